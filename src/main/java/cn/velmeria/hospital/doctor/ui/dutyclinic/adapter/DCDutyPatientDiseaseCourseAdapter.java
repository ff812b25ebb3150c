package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import app.doctor.util.DoctorSectionUtil;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyTreatType;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 病程列表: one row per disease course record on a timeline. The row title is the treatment type
 * named by the record's attr, and the text is the first value the record holds for that type.
 */
public class DCDutyPatientDiseaseCourseAdapter extends BaseQuickAdapter<DCDutyPatientDiseaseItemInfo, BaseViewHolder> {

    /**
     * 诊疗类型 (id to name), built once for all rows.
     */
    private final List<DCDutyTreatType> treatTypes = DoctorSectionUtil.buildTreatTypes();

    public DCDutyPatientDiseaseCourseAdapter(int layoutResId, List<DCDutyPatientDiseaseItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyPatientDiseaseItemInfo item) {
        // The first node of the timeline gets the top circle, the others the bottom one.
        helper.setImageResource(R.id.item_dc_duty_patient_disease_circular_iv, helper.getAdapterPosition() == 0
                ? R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular
                : R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        helper.setText(R.id.item_dc_duty_patient_disease_type_tv, treatTypeName(item.getAttr()));
        String content = DoctorSectionUtil.getFirstDataValue(item, item.getAttr());
        helper.setGone(R.id.item_dc_duty_patient_disease_content_tv, !StringUtils.isEmpty(content));
        helper.setText(R.id.item_dc_duty_patient_disease_content_tv, content);
    }

    /**
     * Unknown types give an empty title.
     */
    private String treatTypeName(int attr) {
        for (DCDutyTreatType treatType : treatTypes) {
            if (treatType.getId() == attr) {
                return treatType.getName();
            }
        }
        return "";
    }
}
