/*
 * Binds patients into read-only rows of name, gender, age, main diagnosis and filing time, with no
 * check icon or click handling, so the items' checked flags are neither shown nor changed here.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRPatientManagerAdapter extends BaseQuickAdapter<EMRPatientInfo,BaseViewHolder> {
  
  public EMRPatientManagerAdapter(int layoutResId, List<EMRPatientInfo> data) {
    super(layoutResId, data);
  }


  @Override
  protected void convert(BaseViewHolder helper, EMRPatientInfo item) {


    helper.setText(R.id.item_emr_patient_manager_patient_name_tv,item.getPatientName());

    helper.setText(R.id.item_emr_patient_manager_patient_gender_tv,item.getGender());

    helper.setText(R.id.item_emr_patient_manager_patient_age_tv,item.getAge());

    // Labels are prefixed in code; a null getDiagDesc or getInsertDt value renders as the text
    // null after the prefix.
    helper.setText(R.id.item_emr_patient_manager_patient_attending_disease_tv,"主要诊断:" + item.getDiagDesc());

    helper.setText(R.id.item_emr_patient_manager_patient_createdt_tv,"建档时间:" + item.getInsertDt());
  }
}
