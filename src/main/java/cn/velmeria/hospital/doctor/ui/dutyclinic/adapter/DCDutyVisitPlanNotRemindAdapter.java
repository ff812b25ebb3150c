/*
 * Renders follow-up plan template items as a vertical timeline, one row per item. For each row,
 * convert stretches or trims a connecting line view depending on whether the row is first, in the
 * middle or last, picks the marker image and writes the item's date. It then calls bindChildList,
 * which fills a nested RecyclerView with the item's detail entries through the inner child
 * adapter. The child adapter labels each entry by its type code and shows an extra tip only for
 * type 5.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempDetailItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyVisitPlanNotRemindAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempItem, BaseViewHolder> {
    public DCDutyVisitPlanNotRemindAdapter(int layoutResId, @Nullable List<DCDutyVisitPlantTempItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        View timeLine = helper.getView(R.id.item_dc_duty_visit_plan_not_remind_time_line);
        // The line view's existing layout params are edited in place and applied again by
        // setLayoutParams at the end; margins go through dip2px, so the numbers are in dp.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) timeLine.getLayoutParams();
        // The row's role comes from its adapter position compared with getItemCount(): with three
        // items, positions 0, 1 and 2 take the first, middle and last branches; with one item,
        // position 0 takes the single-row branch below.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.item_dc_duty_visit_plan_top_diagnostic_circular, R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular);
            if (getItemCount() >= 2) {
                // When later rows exist, the line starts 22dp down and runs from the top content
                // block to the bottom content block with no bottom margin, so it reaches the next
                // row.
                relativeLayoutParams.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(22.0F), 0, 0);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_bottom_content_ll);
            } else {
                // For the only row, both ends of the line are aligned to the top content block and
                // a 28dp bottom margin is kept, so the line does not run past the single entry.
                relativeLayoutParams.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(22.0F), 0, DisplayUtils.dip2px(28.0F));
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
            }
        } else if (helper.getAdapterPosition() < getItemCount() - 1) {
            // Middle rows start the line at the row's top edge and extend it to the bottom content
            // block, so it joins the segments above and below.
            relativeLayoutParams.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(0.0F), 0, 0);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_bottom_content_ll);
            // Every row after the first shows the bottom marker; the first row sets the top one.
            helper.setImageResource(R.id.item_dc_duty_visit_plan_top_diagnostic_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        } else {
            // On the last row the line ends at the top content block with a 28dp bottom margin,
            // which closes the timeline.
            relativeLayoutParams.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(0.0F), 0, DisplayUtils.dip2px(28.0F));
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
            helper.setImageResource(R.id.item_dc_duty_visit_plan_top_diagnostic_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        }
        timeLine.setLayoutParams(relativeLayoutParams);
        // An empty date leaves the text blank instead of being passed to the converter; any other
        // value is rewritten into a year-month-day form.
        helper.setText(R.id.item_dc_duty_visit_plan_not_remind_date_tv,
                StringUtils.isEmpty(item.getListDt()) ? "" : DateUtils.convertDatePattern(item.getListDt(),
                        "yyyy-MM-dd HH:ss", "yyyy年MM月dd日"));
        bindChildList(helper, item);
    }

    /**
     * Binds the detail entries of one plan item; each entry's text is its type label followed by
     * its content.
     */
    class DCDutyVisitPlanNotRemindChildAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempDetailItem, BaseViewHolder> {
        public DCDutyVisitPlanNotRemindChildAdapter(int layoutResId, @Nullable List<DCDutyVisitPlantTempDetailItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, DCDutyVisitPlantTempDetailItem item) {
            helper.setText(R.id.item_dc_duty_visit_plan_details_adapter_child_content, getRemindPrefix(item.getType()) + item.getContent());
            // The tip view belongs to the child row and is set both ways on every bind, so a
            // recycled row never keeps the tip from an earlier type 5 entry.
            if (item.getType() == 5) {
                helper.getView(R.id.send_title_tips).setVisibility(View.VISIBLE);
                helper.setText(R.id.send_title_tips,"向医生发送任务");
            } else {
                helper.getView(R.id.send_title_tips).setVisibility(View.GONE);
            }
        }

        /**
         * Maps type codes 1 to 5 to fixed labels; any other code returns an empty string, so only
         * the content is shown.
         */
        private String getRemindPrefix(int type) {
            String prefix = "";
            if (type == 4) {
                prefix = "随访提醒:";
            } else if (type == 1) {
                prefix = "复诊提醒:";
            } else if (type == 2) {
                prefix = "用药提醒:";
            } else if (type == 3) {
                prefix = "资料上传提醒:";
            } else if (type == 5) {
                prefix = "任务模板:";
            }
            return prefix;
        }
    }

    /**
     * Runs at the end of each convert, so a new child adapter and layout manager are created on
     * every bind, backed directly by the item's own detail list.
     */
    private void bindChildList(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        if (!CollectionUtils.isEmpty(item.getFollowupTempDetailList())) {
            // Here setGone with true makes the view visible. The tips header is hidden first and
            // shown again only by the loop below, which resets it for recycled rows.
            helper.setGone(R.id.item_dc_duty_visit_plan_not_remind_adapter_redact_child_rv, true);
            RecyclerView rv_child_list = helper.getView(R.id.item_dc_duty_visit_plan_not_remind_adapter_redact_child_rv);
            helper.setGone(R.id.send_title_tips, false);
            // Show the tips header as soon as one reminder-type entry (1-4) is present
            for (DCDutyVisitPlantTempDetailItem duty : item.getFollowupTempDetailList()) {
                if (duty.getType() == 1 ||
                        duty.getType() == 2 ||
                        duty.getType() == 3 ||
                        duty.getType() == 4) {
                    helper.setGone(R.id.send_title_tips, true);
                    break;
                }
            }
            DCDutyVisitPlanNotRemindChildAdapter dcDutyVisitPlanNotRemindChildAdapter = new DCDutyVisitPlanNotRemindChildAdapter(R.layout.item_dc_duty_visit_plan_details_adapter_redact_child_layout, item.getFollowupTempDetailList());
            rv_child_list.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(mContext));
            rv_child_list.setAdapter(dcDutyVisitPlanNotRemindChildAdapter);
        } else {
            // A null or empty detail list hides both the nested list and the tips header.
            helper.setGone(R.id.item_dc_duty_visit_plan_not_remind_adapter_redact_child_rv, false);
            helper.setGone(R.id.send_title_tips, false);
        }
    }
}
