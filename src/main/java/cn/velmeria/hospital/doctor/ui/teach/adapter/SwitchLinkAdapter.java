/*
 * Lists the links a session can switch to, drawing the selected one with a blue background and
 * white text and the rest with a grey background and dark text. The selection lives in a map from
 * item id to flag, rebuilt by setSelectedId and read by convert on each bind, so a row's look
 * follows the map as it stands at bind time.
 */
package cn.velmeria.hospital.doctor.ui.teach.adapter;

import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 切换环节适配器
 */
public class SwitchLinkAdapter extends BaseQuickAdapter<SwitchLinkItem, BaseViewHolder> {

    /**
     * Keyed by item id, not by list position; an id with no entry reads as false.
     */
    private SparseBooleanArray selectedMap = new SparseBooleanArray();

    public SwitchLinkAdapter(int layoutResId, @Nullable List<SwitchLinkItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchLinkItem item) {
        // Items the map has no entry for, such as those added after the last setSelectedId, draw
        // as unselected.
        boolean isLinkSelected = selectedMap.get(item.getId());
        if (isLinkSelected) {
            helper.setBackgroundRes(R.id.item_dialog_switch_link_name_tv, R.drawable.bg_solid_049eff_radius_45);
            helper.setTextColor(R.id.item_dialog_switch_link_name_tv, ContextCompat.getColor(mContext,
                    R.color.color_white));
        } else {
            helper.setBackgroundRes(R.id.item_dialog_switch_link_name_tv, R.drawable.bg_solid_e5e5e5_radius_45);
            helper.setTextColor(R.id.item_dialog_switch_link_name_tv, ContextCompat.getColor(mContext,
                    R.color.color_333333));
        }

        //名称
        helper.setText(R.id.item_dialog_switch_link_name_tv, item.getName());
    }

    /**
     * Replaces the whole map with one entry per current item, keyed by item id and true where the
     * item's id equals id. Rows are not redrawn here, and items added later have no entry.
     */
    public void setSelectedId(int id) {
        selectedMap = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            SwitchLinkItem item = getItem(i);

            if (item != null) {
                selectedMap.put(item.getId(), item.getId() == id);
            }
        }
    }
}
