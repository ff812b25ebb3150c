/*
 * Second-level department list with single selection by adapter position. convert shows each
 * department name in the highlight color when its row is selected and in the normal color
 * otherwise, and selectPosition moves the marker and redraws every row. Only the text color
 * changes; convert sets no background.
 */
package cn.velmeria.hospital.doctor.ui.doctor.adapter;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 二级科室列表适配器：单选，选中的科室高亮显示。
 */
public class DepartmentRightAdapter extends BaseQuickAdapter<DepartmentInfo, BaseViewHolder> {

    /**
     * -1 means no department is selected.
     */
    private int selectedPosition = -1;

    public DepartmentRightAdapter(int layoutResId, List<DepartmentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentInfo item) {
        helper.setText(R.id.item_double_click_branch_small_tv, item.getDepartmentName());
        // The initial -1 matches no row, so every name starts in the normal color.
        boolean selected = selectedPosition == helper.getAdapterPosition();
        helper.setTextColor(R.id.item_double_click_branch_small_tv, ContextCompat.getColor(mContext, selected ? R.color.color_0096ff : R.color.color_333333));
    }

    /**
     * 选中某一行，之前选中的行恢复普通样式
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        // Redraws every row so the old selection loses its color; -1 clears the selection.
        notifyDataSetChanged();
    }
}
