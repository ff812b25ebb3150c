/*
 * Binds city names into a single-choice list. The row whose adapter position equals the stored
 * selection is drawn in the highlight color and every other row in the normal color. Callers pick
 * or clear the selection by position, and each change rebinds the whole list.
 */
package cn.velmeria.hospital.doctor.ui.hospital.adaprer;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 城市列表适配器：单选，选中的城市高亮显示。
 */
public class CityAdapter extends BaseQuickAdapter<ProvinceInfo.CityListBean, BaseViewHolder> {

    /**
     * -1 means no city is selected.
     */
    private int selectedPosition = -1;

    public CityAdapter(int layoutResId, List<ProvinceInfo.CityListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceInfo.CityListBean item) {
        helper.setText(R.id.item_double_click_city_tv, item.getCity());
        // The comparison is by position, so the highlight follows the row index, not the city. A
        // list replaced without clearSelection keeps highlighting the same index.
        boolean selected = selectedPosition == helper.getAdapterPosition();
        helper.setTextColor(R.id.item_double_click_city_tv, ContextCompat.getColor(mContext, selected ? R.color.color_0096ff : R.color.color_333333));
    }

    /**
     * 选中某一行，之前选中的行恢复普通样式
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row because the previously selected row is not remembered, and it must
        // also return to the normal color.
        notifyDataSetChanged();
    }

    /**
     * 清除选中
     */
    public void clearSelection() {
        setSelectedPosition(-1);
    }
}
