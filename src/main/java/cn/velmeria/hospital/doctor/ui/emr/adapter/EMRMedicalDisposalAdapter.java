/*
 * Binds handling records as a timeline: the first entry gets a distinct marker icon, every entry
 * but the last draws the connecting line, and each row shows a type label, the insert date and a
 * combined hospital, department and name line.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalHandleInfo;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRMedicalDisposalAdapter extends BaseQuickAdapter<EMRMedicalHandleInfo, BaseViewHolder> {

    public EMRMedicalDisposalAdapter(int layoutResId, List<EMRMedicalHandleInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRMedicalHandleInfo item) {
        helper.setImageResource(R.id.item_emr_disposal_circular, helper.getAdapterPosition() == 0 ? R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular : R.drawable.bg_o_solid_999999_7x7);
        // setVisible hides the line without removing it, so the last row keeps its layout while
        // the timeline ends there.
        helper.setVisible(R.id.item_emr_disposal_left_line_view, helper.getAdapterPosition() != getItemCount() - 1);
        helper.setText(R.id.item_emr_disposal_type_desc_tv, getHandleTypeDesc(item.getHandleType()));
        // insert_dt is parsed as a date-time and reformatted with a year, month and day pattern
        // written in Chinese units.
        helper.setText(R.id.item_emr_disposal_dt_tv, DateUtils.formatDate(DateUtils.parseDateTime(item.getInsert_dt()),"yyyy年MM月dd日"));
        // Empty parts are dropped and each non-empty part except the name gets a trailing space,
        // e.g. hospital "A", no department and name "B" give "A B".
        helper.setText(R.id.item_emr_disposal_hospital_tv,
                (StringUtils.isEmpty(item.getRecordHospital())?"":item.getRecordHospital()+" ")
                +( StringUtils.isEmpty(item.getRecordDepartment())?"": item.getRecordDepartment() + " ")
                +( StringUtils.isEmpty(item.getRecordUname())?"": item.getRecordUname() + ""));
    }

    /**
     * Maps handle types 1 to 5 to fixed labels; any other value, including 0 or a negative number,
     * yields an empty string.
     */
    private String getHandleTypeDesc(int type) {
        return type == 1 ? "会诊记录" :
                type == 2 ? "查房记录" :
                        type == 3 ? "复诊记录" :
                                type == 4 ? "随访记录" :
                                        type == 5 ? "一般医疗处置记录" :"";
    }
}
