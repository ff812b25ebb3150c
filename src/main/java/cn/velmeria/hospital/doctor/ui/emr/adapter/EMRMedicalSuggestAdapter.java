/*
 * Lists consultation advice items, each with the reviewing doctor's hospital, department and name,
 * the advice text and a title.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalSuggestInfo;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能：会诊建议
 **/
public class EMRMedicalSuggestAdapter extends BaseQuickAdapter<EMRMedicalSuggestInfo, BaseViewHolder> {
    public EMRMedicalSuggestAdapter(int layoutResId, List<EMRMedicalSuggestInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRMedicalSuggestInfo item) {
        // An empty hospital or department name is skipped along with its trailing space, so only
        // the known parts come before the doctor's name.
        helper.setText(R.id.item_emr_medical_detail_suggest_audit_doctor_info_tv,
                (StringUtils.isEmpty(item.getAuditHospitalName()) ? "" : item.getAuditHospitalName() + " ") +
                        (StringUtils.isEmpty(item.getAuditDepartmentName()) ? "" : item.getAuditDepartmentName() + " ") + item.getAuditUname());
        helper.setText(R.id.item_emr_medical_detail_suggest_content_tv, item.getContent());
        // A lone item is titled "医嘱" with no number. When there are more, each title is numbered
        // from its position, so the second row reads "医嘱2".
        helper.setText(R.id.item_emr_medical_detail_suggest_title_tv, getItemCount() == 1 ? "医嘱" : "医嘱" + (helper.getAdapterPosition() + 1));
    }
}
