/*
 * Binds patient records to rows showing name, gender, age, main diagnosis and archive date.
 */
package cn.velmeria.hospital.doctor.ui.dualref.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DRPatientChoiceAdapter extends BaseQuickAdapter<DRPatientInfo, BaseViewHolder> {

    public DRPatientChoiceAdapter(int layoutResId, List<DRPatientInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DRPatientInfo item) {
        helper.setText(R.id.drpatient_list_patient_name_tv,item.getPatientName());
        helper.setText(R.id.drpatient_list_patient_gender_tv,item.getGenderStr());
        helper.setText(R.id.drpatient_list_patient_age_tv,item.getAge());
        // The label prefixes are added in code, so a null diagnosis shows as the prefix followed
        // by "null".
        helper.setText(R.id.drpatient_list_patient_attending_disease_tv,"主要诊断:"+item.getAttendingDisease());
        helper.setText(R.id.drpatient_list_patient_createdt_tv,"建档时间:"+item.getInsertDtYMD());
    }
}
