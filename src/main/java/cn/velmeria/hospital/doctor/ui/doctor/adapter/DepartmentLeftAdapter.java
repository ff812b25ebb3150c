/*
 * Binds first-level departments into a single-select list. convert shows each row's
 * parent-department name and colors it by comparing the row's adapter position with
 * selectedPosition, and selectPosition moves that marker and redraws the list. The selection is
 * kept by position rather than by item, so after new data is set, whichever row sits at that index
 * is the one highlighted.
 */
package cn.velmeria.hospital.doctor.ui.doctor.adapter;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 一级科室列表适配器：单选，选中的科室白底高亮，其余灰底。
 */
public class DepartmentLeftAdapter extends BaseQuickAdapter<DepartmentItemInfo, BaseViewHolder> {

    /**
     * -1 means no department is selected.
     */
    private int selectedPosition = -1;

    public DepartmentLeftAdapter(int layoutResId, List<DepartmentItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentItemInfo item) {
        helper.setText(R.id.item_double_click_branch_big_tv, item.getParentDepartment());
        // -1 matches no real adapter position, so no row is highlighted until selectPosition is
        // called.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.item_double_click_branch_big_tv, ContextCompat.getColor(mContext, R.color.color_0096ff));
            helper.setBackgroundRes(R.id.item_double_click_branch_big_tv, R.color.white);
        } else {
            helper.setTextColor(R.id.item_double_click_branch_big_tv, ContextCompat.getColor(mContext, R.color.color_333333));
            helper.setBackgroundRes(R.id.item_double_click_branch_big_tv, R.color.color_F7F7F7);
        }
    }

    /**
     * 选中某一行，之前选中的行恢复普通样式
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        // A full refresh redraws both the old and the new row; passing -1 or any position with no
        // row clears every highlight.
        notifyDataSetChanged();
    }
}
