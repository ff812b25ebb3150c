/*
 * Shows home-page menu entries as rows of a name and an icon resource, and ignores any entry the
 * list already holds so no menu appears twice.
 */
package cn.velmeria.hospital.doctor.ui.main;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.HomePageMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 首页页面菜单adapter
 */
public class HomePageAdapter extends BaseQuickAdapter<HomePageMenu, BaseViewHolder> {

    protected HomePageAdapter() {
        super(R.layout.item_user_center_menu);
    }

    @Override
    public void addData(int position, HomePageMenu data) {
        // contains uses HomePageMenu's equals, and a duplicate is dropped silently along with its
        // requested position.
        if (!getData().contains(data)) {
            super.addData(position, data);
        }
    }

    @Override
    public void addData(HomePageMenu data) {
        if (!getData().contains(data)) {
            super.addData(data);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageMenu item) {
        helper.setText(R.id.item_user_center_menu_tv, item.getName());
        // getPic must supply a drawable resource id, not a URL.
        helper.setImageResource(R.id.item_user_center_menu_iv, item.getPic());
    }

}
