/*
 * Binds each project row of a group list by loading the item's cover image into the row's image
 * view.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

import app.common.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YHBYGroupItemListAdapter extends BaseQuickAdapter<DCProjectInfo, BaseViewHolder> {

    public YHBYGroupItemListAdapter(int layoutResId, List<DCProjectInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCProjectInfo item) {
        // The same default picture is used as the placeholder and as the image shown when loading
        // fails, so a row never stays blank.
        ImageLoader.loadWithPlaceholder(helper.getView(R.id.item_yhby_group_item_list_iv), R.mipmap.bg_fillet_default_pic, R.mipmap.bg_fillet_default_pic, item.getItemCover());
    }
}
