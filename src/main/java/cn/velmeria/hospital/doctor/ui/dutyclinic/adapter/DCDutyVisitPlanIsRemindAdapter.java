/*
 * Shows each follow-up plan entry as a date plus five fixed reminder rows, one for each detail
 * type from 1 to 5. convert formats the date, then asks hasRemindType for each type whether any
 * detail carries it, shows or hides the matching row, and fills its text from getRemindText.
 * getRemindText uses the first detail of that type and puts the label from getRemindPrefix in
 * front of it, so later details of the same type are not shown.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempDetailItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyVisitPlanIsRemindAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempItem, BaseViewHolder> {


    public DCDutyVisitPlanIsRemindAdapter(int layoutResId, List<DCDutyVisitPlantTempItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        // An empty or null date gets blank text instead of being reformatted.
        if (StringUtils.isEmpty(item.getListDt())) {
            helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_date_time_tv, "");
        } else {
            helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_date_time_tv, DateUtils.reformatDateTime(item.getListDt(), "yyyy年MM月dd日"));
        }

        // Each flag scans the detail list on its own. A null list gives false for all five, which
        // hides every reminder row.
        boolean followup = hasRemindType(1, item);
        boolean drug = hasRemindType(2, item);
        boolean upload = hasRemindType(3, item);
        boolean doctor = hasRemindType(4, item);
        boolean task = hasRemindType(5, item);


        // Each row is shown when its flag is true and gone otherwise. For example, a list with
        // types 2 and 5 shows only the medicine and task rows.
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_revisit_doctor_ll, followup);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_use_medicine_ll, drug);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_upload_note_ll, upload);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_visit_plan_ll, doctor);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_task_template_ll, task);

        // Hidden rows get empty text, so a recycled holder shows no stale content.
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_revisit_doctor_tv, followup ? getRemindText(1, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_use_medicine_tv, drug ? getRemindText(2, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_upload_note_tv, upload ? getRemindText(3, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_visit_plan_tv, doctor ? getRemindText(4, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_task_template_tv, task ? getRemindText(5, item) : "");
    }

    /**
     * Returns true at the first detail whose type equals the argument; a null list or no match
     * gives false.
     */
    private boolean hasRemindType(int type, DCDutyVisitPlantTempItem item) {
        if (item.getFollowupTempDetailList() != null) {
            for (DCDutyVisitPlantTempDetailItem detailItem : item.getFollowupTempDetailList()) {
                if (detailItem.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same scan as hasRemindType but returns the first match's label plus its content.
     * For example, type 3 with content X gives the upload label followed by X; with no match it
     * returns an empty string.
     */
    private String getRemindText(int type, DCDutyVisitPlantTempItem item) {
        if (item.getFollowupTempDetailList() != null) {
            for (DCDutyVisitPlantTempDetailItem detailItem : item.getFollowupTempDetailList()) {
                if (detailItem.getType() == type) {
                    return getRemindPrefix(type) + detailItem.getContent();
                }
            }
        }
        return "";
    }

    /**
     * Types 1 to 5 each have their own label. Any other type falls through to the follow-up
     * reminder label.
     */
    private String getRemindPrefix(int type) {
        if (type == 4) {
            return "医生回访:";
        }
        if (type == 1) {
            return "复诊提醒:";
        }
        if (type == 2) {
            return "用药提醒:";
        }
        if (type == 3) {
            return "资料上传提醒:";
        }
        if (type == 5) {
            return "任务模板:";
        }
        return "随访提醒:";
    }
}
