/*
 * Shows the patient list with the same fields and toggleable check icon as the choice screen,
 * bound to its own row layout ids. Checked state is kept on each EMRPatientInfo, and nothing here
 * limits how many are checked.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRPatientListAdapter extends BaseQuickAdapter<EMRPatientInfo,BaseViewHolder> {


  public EMRPatientListAdapter(int layoutResId, List<EMRPatientInfo> data) {
    super(layoutResId, data);
  }

  /**
   * Rebinding all rows through notifyDataSetChanged lets convert pick the checked or unchecked
   * icon for this item.
   */
  private void toggleChecked(EMRPatientInfo patientInfo,View v){
    patientInfo.setChecked(!patientInfo.isChecked());
    notifyDataSetChanged();
  }

  @Override
  protected void convert(BaseViewHolder holder, EMRPatientInfo item) {

    holder.setText(R.id.item_emr_patient_list_patient_name_tv,item.getPatientName());

    holder.setText(R.id.item_emr_patient_list_patient_gender_tv,item.getGender());

    holder.setText(R.id.item_emr_patient_list_patient_age_tv,item.getAge());

    holder.setText(R.id.item_emr_patient_list_patient_attending_disease_tv,"主要诊断:" + item.getDiagDesc());

    holder.setText(R.id.item_emr_patient_list_patient_createdt_tv,"建档时间:" + item.getInsertDt());

    holder.setImageResource(R.id.item_emr_patient_list_patient_check_iv,
            item.isChecked() ?
            R.mipmap.ic_emr_check_type_checked :
                    R.mipmap.ic_emr_check_type_uncheck);

    // The listener is replaced on each bind and captures the item bound at that moment, so a
    // recycled row toggles its current patient.
    holder.getView(R.id.item_emr_patient_list_patient_check_iv).setOnClickListener(v->{
      toggleChecked(item,v);
    });
  }
}
