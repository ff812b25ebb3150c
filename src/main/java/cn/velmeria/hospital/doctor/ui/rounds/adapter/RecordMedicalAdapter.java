/*
 * Lists the medical records linked to a round, showing id, cure time, doctor name and status
 * remark per row.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAssociatedMedicalInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecordMedicalAdapter extends BaseQuickAdapter<RoundsAssociatedMedicalInfo, BaseViewHolder> {


    public RecordMedicalAdapter(int layoutResId, List<RoundsAssociatedMedicalInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoundsAssociatedMedicalInfo item) {
        // Concatenating with an empty string turns the id into a String before it goes to setText.
        helper.setText(R.id.item_rounds_record_medical_num_tv, "" + item.getMedicalId());
        helper.setText(R.id.item_rounds_record_medical_time_tv, item.getCureDt());
        helper.setText(R.id.item_rounds_record_medical_experts_tv, item.getDoctorName());
        helper.setText(R.id.item_rounds_record_medical_state_tv, item.getAppointmentStatRemark());
        // Only the details link is clickable; the host finds the record from the position in its
        // child-click callback.
        helper.addOnClickListener(R.id.item_rounds_record_medical_details_tv);
    }
}
