/*
 * Lists online service projects, each with a name, an abstract and a colored review-status label
 * derived from its check state. The hideStatus flag can hide the status label for the whole list,
 * and convert reads it on every bind. A divider separates the rows.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionApplyOnlineListAdapter extends BaseQuickAdapter<PreProjectItem, BaseViewHolder> {

    /**
     * setHideStatus only stores the flag, so rows already on screen keep their old state until
     * they are rebound, for example after notifyDataSetChanged.
     */
    private boolean hideStatus = false;

    public PrescritionApplyOnlineListAdapter(int layoutResId, @Nullable List<PreProjectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreProjectItem item) {
        // setVisible switches between VISIBLE and INVISIBLE rather than GONE, so a hidden status
        // label still takes up its space in the row.
        helper.setVisible(R.id.item_pre_electronic_project_status_tv, !hideStatus);
        // The divider shows for every row except the last, judged by adapter position against the
        // item count.
        helper.setGone(R.id.item_pre_electronic_project_line_view, helper.getAdapterPosition() != getItemCount() - 1);
        helper.setText(R.id.item_pre_electronic_project_name_tv, item.getItemName());
        bindStatus(item, helper);
        helper.setText(R.id.item_pre_electronic_project_content_tv, item.getAbstractDesc());

    }

    private void bindStatus(PreProjectItem item, BaseViewHolder helper) {
        int color = R.color.color_999999;
        String content = "";
        // State -1 shows "not opened" in grey, 0 "under review", 1 "approved" in blue and 2
        // "rejected" in red. Any other value keeps the grey color with an empty label.
        switch (item.getCheckState()) {
            case -1:
                color = R.color.color_999999;
                content = "未开通";
                break;
            case 0:
                color = R.color.refunding_color;
                content = "审核中";
                break;
            case 1:
                color = R.color.color_049eff;
                content = "审核成功";
                break;
            case 2:
                color = R.color.color_f74646;
                content = "审核失败";
                break;
            default:
                break;
        }
        helper.setTextColor(R.id.item_pre_electronic_project_status_tv, ContextCompat.getColor(mContext, color));
        helper.setText(R.id.item_pre_electronic_project_status_tv, content);
    }

    public boolean getHideStatus() {
        return hideStatus;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }
}
