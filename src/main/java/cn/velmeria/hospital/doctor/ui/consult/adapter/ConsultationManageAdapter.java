/*
 * Turns each ScheduingListInfo into one row. The schedule number goes into a format string, and
 * the attending doctors' names follow a fixed prefix string.
 */
package cn.velmeria.hospital.doctor.ui.consult.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.AttDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ScheduingListInfo;

import java.util.List;

/**
 * 会诊排班列表适配器
 * <p>
 * One row per schedule: its number and its attending doctors, joined by commas.
 */
public class ConsultationManageAdapter extends BaseQuickAdapter<ScheduingListInfo, BaseViewHolder> {

    public ConsultationManageAdapter(int layoutResId, @Nullable List<ScheduingListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScheduingListInfo item) {
        // The id is concatenated with an empty string before it goes into the format.
        holder.setText(R.id.item_consultation_manage_id_tv,
                mContext.getString(R.string.consult_payment_confirm_schedule_id, "" + item.getScheduingId()));
        // Names are joined with a comma and no space, so doctors A and B give the prefix followed
        // by "A,B". A null or empty list leaves just the prefix.
        StringBuilder doctors = new StringBuilder(mContext.getString(R.string.advance_d));
        List<AttDoctorInfo> attDoctors = item.getAttDoctorList();
        if (attDoctors != null) {
            for (int i = 0; i < attDoctors.size(); i++) {
                if (i > 0) {
                    doctors.append(",");
                }
                doctors.append(attDoctors.get(i).getAttDoctorName());
            }
        }
        holder.setText(R.id.item_consultation_manage_doctor_tv, doctors.toString());
    }
}
