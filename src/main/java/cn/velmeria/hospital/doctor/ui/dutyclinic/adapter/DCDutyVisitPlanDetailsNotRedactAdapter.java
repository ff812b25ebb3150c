package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempDetailItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 随访计划详情（不可编辑）：one row per follow-up node of a plan template, on a vertical
 * timeline, with the node's date and its reminders in a nested list. Nothing in a row can be
 * changed or tapped.
 */
public class DCDutyVisitPlanDetailsNotRedactAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempItem, BaseViewHolder> {

    public DCDutyVisitPlanDetailsNotRedactAdapter(int layoutResId, @Nullable List<DCDutyVisitPlantTempItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        //根据item位置调整时间线的布局
        View timeLine = helper.getView(R.id.item_dc_duty_visit_plan_details_adapter_time_line);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeLine.getLayoutParams();
        // The first row starts the line 22dp down at its node, middle rows run from the row top to
        // the bottom content, and the last row stops at its own node, 28dp short of the row end.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.item_dc_duty_visit_plan_details_adapter_circular, R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular);
            if (getItemCount() >= 2) {
                params.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(22.0F), 0, 0);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_bottom_content_ll);
            } else {
                // A lone row is first and last at once, so its line stays inside the top block.
                params.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(22.0F), 0, DisplayUtils.dip2px(28.0F));
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
            }
        } else if (helper.getAdapterPosition() < getItemCount() - 1) {
            params.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(0.0F), 0, 0);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_bottom_content_ll);
            helper.setImageResource(R.id.item_dc_duty_visit_plan_details_adapter_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        } else {
            params.setMargins(DisplayUtils.dip2px(7.0F), DisplayUtils.dip2px(0.0F), 0, DisplayUtils.dip2px(28.0F));
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_details_adapter_top_content_rl);
            helper.setImageResource(R.id.item_dc_duty_visit_plan_details_adapter_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        }
        // The params are edited in place, so they are set back for the view to lay out again.
        timeLine.setLayoutParams(params);

        // An empty date is shown blank; otherwise only year, month and day are shown.
        helper.setText(R.id.item_dc_duty_visit_plan_details_adapter_date_tv,
                StringUtils.isEmpty(item.getListDt()) ? "" : DateUtils.convertDatePattern(item.getListDt(),
                        "yyyy-MM-dd HH:ss", "yyyy年MM月dd日"));

        //组织子数据
        bindChildList(helper, item);
    }

    /**
     * A null or empty detail list hides the nested list, so a recycled row does not keep the
     * previous node's reminders.
     */
    private void bindChildList(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        if (CollectionUtils.isNotEmpty(item.getFollowupTempDetailList())) {
            helper.setGone(R.id.item_dc_duty_visit_plan_details_adapter_redact_child_rv, true);
            RecyclerView childRv = helper.getView(R.id.item_dc_duty_visit_plan_details_adapter_redact_child_rv);
            ChildAdapter childAdapter = new ChildAdapter(R.layout.item_dc_duty_visit_plan_details_adapter_redact_child_layout, item.getFollowupTempDetailList());
            childRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(mContext));
            childRv.setAdapter(childAdapter);
        } else {
            helper.setGone(R.id.item_dc_duty_visit_plan_details_adapter_redact_child_rv, false);
        }
    }

    /**
     * One reminder line, prefixed by the label of its type.
     */
    class ChildAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempDetailItem, BaseViewHolder> {

        ChildAdapter(int layoutResId, @Nullable List<DCDutyVisitPlantTempDetailItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, DCDutyVisitPlantTempDetailItem item) {
            helper.setText(R.id.item_dc_duty_visit_plan_details_adapter_child_content, getRemindPrefix(item.getType()) + item.getContent());
            // Only a task (type 5) shows the send-to-doctor label.
            if (item.getType() == 5) {
                helper.getView(R.id.send_title_tips).setVisibility(View.VISIBLE);
                helper.setText(R.id.send_title_tips, "向医生发送任务");
            } else {
                helper.getView(R.id.send_title_tips).setVisibility(View.GONE);
            }
        }

        /**
         * Types 1 to 5 map to a label; any other type gets no prefix.
         */
        private String getRemindPrefix(int type) {
            switch (type) {
                case 1:
                    return "复诊提醒:";
                case 2:
                    return "用药提醒:";
                case 3:
                    return "资料上传提醒:";
                case 4:
                    return "随访提醒:";
                case 5:
                    return "任务模板:";
                default:
                    return "";
            }
        }
    }
}
