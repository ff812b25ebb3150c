/*
 * Binds each surgery record to one list row through BaseQuickAdapter, which calls convert once per
 * item shown. Each call writes the doctor line, surgery name, date and getAnesTypeDesc text, then
 * a title that is numbered only when the list does not hold exactly one item.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalSurgeryInfo;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRMedicalSurgeryAdapter extends BaseQuickAdapter<EMRMedicalSurgeryInfo,BaseViewHolder> {

  public EMRMedicalSurgeryAdapter(int layoutResId, List<EMRMedicalSurgeryInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, EMRMedicalSurgeryInfo item) {

    // When StringUtils.isEmpty is true for the hospital or department name, that part and its trailing space are
    // dropped; the doctor name always ends the text.
    holder.setText(R.id.item_emr_medical_detail_surgery_doctor_info_tv, (StringUtils.isEmpty(item.getDoctorHospitalName()) ? "" : item.getDoctorHospitalName() + " ") +
            (StringUtils.isEmpty(item.getDoctorDepartmentName()) ? "" : item.getDoctorDepartmentName() + " ") + item.getDoctorName());

    holder.setText(R.id.item_emr_medical_detail_surgery_name_tv,item.getSurgeryName());

    holder.setText(R.id.item_emr_medical_detail_surgery_date_tv,item.getSurgeryDt());

    holder.setText(R.id.item_emr_medical_detail_surgery_anes_type_tv,item.getAnesTypeDesc());

    // Adapter position is zero-based, hence the +1: with three items the second row reads 手术记录2,
    // while a lone item gets the bare 手术记录.
    holder.setText(R.id.item_emr_medical_detail_surgery_title_tv,getItemCount() != 1 ? "手术记录" + (holder.getAdapterPosition() + 1) : "手术记录");

  }
}
