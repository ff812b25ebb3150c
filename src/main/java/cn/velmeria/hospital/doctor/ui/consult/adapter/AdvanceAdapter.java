package cn.velmeria.hospital.doctor.ui.consult.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDetailsInfo;

import java.util.List;

/**
 * 提前预约结果列表适配器
 * <p>
 * One row per appointment id of the result, shown with the amount of its visit from the list the
 * advance was asked for. Type 1 marks the failed ids (red state), type 2 the successful ones.
 */
public class AdvanceAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private final Context context;
    private final int type;
    private final List<VisitDetailsInfo> visitList;

    public AdvanceAdapter(Context context, int type, int layoutResId, List<Integer> ids, List<VisitDetailsInfo> visitList) {
        super(layoutResId, ids);
        this.context = context;
        this.type = type;
        this.visitList = visitList;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer appointmentId) {
        holder.setText(R.id.item_advance_result_id_tv, context.getString(R.string.advance_num) + appointmentId);
        String payValue = "";
        if (visitList != null) {
            for (VisitDetailsInfo info : visitList) {
                if (info.getAppointmentId() == appointmentId) {
                    payValue = context.getString(R.string.advance_money, info.getPayValue());
                    break;
                }
            }
        }
        holder.setText(R.id.item_advance_result_money_tv, payValue);
        holder.setText(R.id.item_advance_result_state_tv, context.getString(type == 1 ? R.string.advance_result_fail : R.string.advance_result_suc));
        holder.setTextColor(R.id.item_advance_result_state_tv, context.getResources().getColor(type == 1 ? R.color.color_ff2c2c : R.color.color_00b700));
    }
}
