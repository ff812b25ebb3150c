/*
 * Binds one patient row with name, gender and age, plus a labelled main diagnosis and record
 * creation time.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRLaunchPatientAdapter extends BaseQuickAdapter<EMRPatientInfo, BaseViewHolder> {
    public EMRLaunchPatientAdapter(int layoutResId, List<EMRPatientInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRPatientInfo item) {
        helper.setText(R.id.item_emr_launch_patient_name_tv, item.getPatientName());
        helper.setText(R.id.item_emr_launch_patient_gender_tv, item.getGender());
        helper.setText(R.id.item_emr_launch_patient_age_tv, item.getAge());

        helper.setText(R.id.item_emr_launch_patient_diagnosis_tv, "主要诊断：" + item.getDiagDesc());
        helper.setText(R.id.item_emr_launch_patient_create_dt_tv, "建档时间：" + item.getInsertDt());
        // The delete icon is registered as a child click. Taps on it go to the owner's item-child
        // click listener, not to the row's item click.
        helper.addOnClickListener(R.id.item_emr_launch_patient_delete_iv);
    }
}
