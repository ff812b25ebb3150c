package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 值班项目列表: one row per duty project with its duty state, a button that starts or ends the
 * duty shift and an entry to the duty-time page. Row taps on those two views go to the listeners
 * set by the screen; with no listener set they do nothing.
 */
public class DCDutyListAdapter extends BaseQuickAdapter<DCProjectInfo, BaseViewHolder> {

    private OnDutyClickListener dutyClickListener;
    private OnTimeClickListener timeClickListener;

    public DCDutyListAdapter(int layoutResId, List<DCProjectInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCProjectInfo item) {
        helper.setText(R.id.item_dcduty_list_temp_name_tv, item.getItemName());
        // 0 非值班，1 值班: the button offers the opposite of the current state.
        boolean onDuty = item.getDutyState() != 0;
        helper.setText(R.id.item_dcduty_list_temp_state_tv, onDuty ? "值班中" : "未值班");
        helper.setTextColor(R.id.item_dcduty_list_temp_state_tv, ContextCompat.getColor(mContext,
                onDuty ? R.color.color_049eff : R.color.color_9a9a9a));
        helper.setText(R.id.item_dcduty_list_temp_duty_btn, onDuty ? "结束值班" : "开始值班");
        helper.getView(R.id.item_dcduty_list_temp_duty_btn).setOnClickListener(v -> {
            if (dutyClickListener != null) {
                dutyClickListener.onDutyClick(item);
            }
        });
        // The duty-time page is opened for the project's own type.
        helper.getView(R.id.item_dcduty_list_temp_time_tv).setOnClickListener(v -> {
            if (timeClickListener != null) {
                timeClickListener.onTimeClick(item, item.getItemType());
            }
        });
    }

    public void setDutyClickListener(OnDutyClickListener dutyClickListener) {
        this.dutyClickListener = dutyClickListener;
    }

    public void setTimeClickListener(OnTimeClickListener timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    /**
     * 开始/结束值班
     */
    public interface OnDutyClickListener {
        void onDutyClick(DCProjectInfo info);
    }

    /**
     * 值班时间
     */
    public interface OnTimeClickListener {
        void onTimeClick(DCProjectInfo info, int type);
    }
}
