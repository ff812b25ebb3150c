/*
 * Lists patients for selection, showing name, gender, age, main diagnosis and filing time with a
 * check icon on each row. Tapping the icon flips that item's own checked flag and rebinds the
 * list, so the selection lives in the EMRPatientInfo objects, and several can be checked at once.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRPatientChoiceAdapter extends BaseQuickAdapter<EMRPatientInfo,BaseViewHolder> {

  public EMRPatientChoiceAdapter(int layoutResId, List<EMRPatientInfo> data) {
    super(layoutResId, data);
  }

  /**
   * The flag is changed on the data object itself, and notifyDataSetChanged makes convert redraw
   * every icon from it.
   */
  private void toggleChecked(EMRPatientInfo patientInfo,View v){
    patientInfo.setChecked(!patientInfo.isChecked());
    notifyDataSetChanged();
  }

  @Override
  protected void convert(BaseViewHolder holder, EMRPatientInfo item) {

    holder.setText(R.id.item_emr_patient_choice_patient_name_tv,item.getPatientName());

    holder.setText(R.id.item_emr_patient_choice_patient_gender_tv,item.getGender());

    holder.setText(R.id.item_emr_patient_choice_patient_age_tv,item.getAge());

    // Plain string concatenation, so a null diagnosis shows as 主要诊断:null.
    holder.setText(R.id.item_emr_patient_choice_patient_attending_disease_tv,"主要诊断:" + item.getDiagDesc());

    holder.setText(R.id.item_emr_patient_choice_patient_createdt_tv,"建档时间:" + item.getInsertDt());

    holder.setImageResource(R.id.item_emr_patient_choice_patient_check_iv,
            item.isChecked() ?
                    R.mipmap.ic_emr_check_type_checked :
                    R.mipmap.ic_emr_check_type_uncheck);

    holder.getView(R.id.item_emr_patient_choice_patient_check_iv).setOnClickListener(v->{
      toggleChecked(item,v);
    });
  }
}
