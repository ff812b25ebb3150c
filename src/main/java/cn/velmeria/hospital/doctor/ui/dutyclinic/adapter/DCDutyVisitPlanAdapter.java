/*
 * Draws a vertical timeline of follow-up plan entries, where each row shows a formatted date and a
 * nested list of its detail items. convert first places the connecting line and picks the dot
 * image from the row's adapter position compared with getItemCount, then formats the date. It then
 * calls setupChildList, which builds a fresh ChildAdapter over the row's detail list. ChildAdapter
 * puts a label in front of each detail's content based on its numeric type, and shows an extra
 * label only for type 5.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.view.View;
import android.widget.RelativeLayout;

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
 * Describe：随访方案adapter
 */

public class DCDutyVisitPlanAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempItem, BaseViewHolder> {

    /**
     * Passes the row layout and the backing list to BaseQuickAdapter, which binds each element
     * through convert.
     */
    public DCDutyVisitPlanAdapter(int layoutResId, List<DCDutyVisitPlantTempItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        //根据item位置调整时间线的布局
        View lineView = helper.getView(R.id.item_dc_duty_visit_plan_time_line);
        // The params object is changed in place and written back below, so the line view takes the
        // new margins and rules.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // The first row gets the top dot image, and its line starts 22dp below the top content
        // instead of at the row's top edge.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.item_dc_duty_visit_plan_circular, R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular);
            // With two or more rows, the first row's line runs down to the bottom content so it
            // meets the next row. With a single row, that row is also the last, so its line spans
            // only the top content and keeps a 28dp bottom margin.
            if (getItemCount() >= 2) {
                param.setMargins(DisplayUtils.dip2px(7.0f), DisplayUtils.dip2px(22.0f), 0, 0);
                param.addRule(RelativeLayout.ALIGN_TOP, R.id.item_dc_duty_visit_plan_top_content_rl);
                param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_bottom_content_ll);
            } else {
                param.setMargins(DisplayUtils.dip2px(7.0f), DisplayUtils.dip2px(22.0f), 0, DisplayUtils.dip2px(28.0f));
                param.addRule(RelativeLayout.ALIGN_TOP, R.id.item_dc_duty_visit_plan_top_content_rl);
                param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_top_content_rl);
            }
        } else if (helper.getAdapterPosition() < getItemCount() - 1) {
            param.setMargins(DisplayUtils.dip2px(7.0f), DisplayUtils.dip2px(0.0f), 0, 0);
            param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_bottom_content_ll);
            helper.setImageResource(R.id.item_dc_duty_visit_plan_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        } else {
            param.setMargins(DisplayUtils.dip2px(7.0f), DisplayUtils.dip2px(0.0f), 0, DisplayUtils.dip2px(28.0f));
            param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_visit_plan_top_content_rl);
            helper.setImageResource(R.id.item_dc_duty_visit_plan_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        }
        lineView.setLayoutParams(param);

        // An empty or null date shows blank instead of being sent to the converter. Otherwise the
        // string is read with the first pattern and rewritten as year, month and day.
        helper.setText(R.id.item_dc_duty_visit_plan_date_tv, StringUtils.isEmpty(item.getListDt()) ? "" : DateUtils.convertDatePattern(item.getListDt(), "yyyy-MM-dd HH:ss", "yyyy年MM月dd日"));

        //组织子数据
        setupChildList(helper, item);
    }

    /**
     * setGone(id, true) makes a view visible and false makes it gone. An empty or null detail list
     * hides both the nested list and the tip label.
     */
    private void setupChildList(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        if (!CollectionUtils.isEmpty(item.getFollowupTempDetailList())) {
            helper.setGone(R.id.item_dc_duty_visit_plan_redact_child_rv, true);
            RecyclerView rv = helper.getView(R.id.item_dc_duty_visit_plan_redact_child_rv);
            // The tip starts hidden and is shown only if some detail has type 1 to 4. For example,
            // a list holding only type-5 details keeps it hidden.
            helper.setGone(R.id.item_dc_duty_visit_plan_send_title_tips_tv, false);

            for (DCDutyVisitPlantTempDetailItem followupTempDetailItem : item.getFollowupTempDetailList()) {
                if (followupTempDetailItem.getType() == 1 ||
                        followupTempDetailItem.getType() == 2 ||
                        followupTempDetailItem.getType() == 3 ||
                        followupTempDetailItem.getType() == 4) {
                    helper.setGone(R.id.item_dc_duty_visit_plan_send_title_tips_tv, true);
                    // One match is enough to show the tip, so the scan stops at the first one.
                    break;
                }
            }


            // A new child adapter and layout manager are made on every bind, so a recycled row
            // never keeps the previous row's inner list.
            ChildAdapter childAdapter = new ChildAdapter(R.layout.item_dc_duty_visit_plan_redact_child, item.getFollowupTempDetailList());
            rv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(mContext));
            rv.setAdapter(childAdapter);
        } else {
            helper.setGone(R.id.item_dc_duty_visit_plan_redact_child_rv, false);
            helper.setGone(R.id.item_dc_duty_visit_plan_send_title_tips_tv, false);
        }

    }

    /**
     * Binds one detail line inside a row: a label chosen by type, followed by the detail's
     * content.
     */
    class ChildAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempDetailItem, BaseViewHolder> {

        public ChildAdapter(int resourceId, List<DCDutyVisitPlantTempDetailItem> data) {
            super(resourceId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DCDutyVisitPlantTempDetailItem item) {
            // Any type outside 1 to 5 gets an empty label, so only the content shows.
            helper.setText(R.id.item_dc_duty_visit_plan_details_adapter_child_content, getTypePrefix(item.getType()) + item.getContent());
            // Only type 5 shows the send-task label. Every other type hides it explicitly, so a
            // recycled view does not keep it visible.
            if (item.getType() == 5) {
                helper.getView(R.id.send_title_tips).setVisibility(View.VISIBLE);
                helper.setText(R.id.send_title_tips, "向医生发送任务");
            } else {
                helper.getView(R.id.send_title_tips).setVisibility(View.GONE);
            }
        }

        /**
         * Maps types 1 to 5 to their labels; any other value returns an empty string.
         */
        private String getTypePrefix(int type) {
            switch (type) {
                case 2:
                    return "用药提醒:";
                case 1:
                    return "复诊提醒:";
                case 3:
                    return "资料上传提醒:";
                case 4:
                    return "随访提醒:";
                case 5:
                    return "医生回访:";
                default:
                    return "";
            }
        }
    }

}
