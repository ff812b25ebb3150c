/*
 * Binds the user-center menu grid. Type 2 and type 3 entries take their icon URL and title from
 * attached remote info; any other type uses a local name and image. A pending message shows a
 * special icon on the duty-clinic entry and a dot on every other entry. The single-item addData
 * overloads drop an entry the list already contains, and clearMsg and showMsg flip the message
 * flag by menu id and redraw the list.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.user.UsercenterMenu;
import cn.velmeria.utils.CollectionUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class UsercenterMenuAdapter extends BaseQuickAdapter<UsercenterMenu, BaseViewHolder> {

    public UsercenterMenuAdapter(int layoutResId, List<UsercenterMenu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UsercenterMenu item) {
        // At most one indicator is shown. setVisible(true) makes the chosen one visible, and the
        // other is removed with setGone(false).
        if(item.isHasMsg()){
            if(item.getId() == R.string.user_center_menu_duty_clinic){
                holder.setVisible(R.id.item_user_center_menu_dutying_iv, true);
                holder.setGone(R.id.item_user_center_menu_msg_v, false);
            }else {
                holder.setVisible(R.id.item_user_center_menu_msg_v, true);
                holder.setGone(R.id.item_user_center_menu_dutying_iv, false);
            }
        }else{
            holder.setGone(R.id.item_user_center_menu_msg_v, false);
            holder.setGone(R.id.item_user_center_menu_dutying_iv, false);
        }
        // Type 2 reads from the project info and type 3 from the group info. Both load the icon
        // from a URL rather than a local image.
        if(item.getType() == 2) {
            ImageLoader.loadImage((ImageView) holder.getView(R.id.item_user_center_menu_iv), AppApplication.getInstance(), item.getdCProjectInfo().getEntryIconUrl());
            holder.setText(R.id.item_user_center_menu_tv, item.getdCProjectInfo().getEntryTitle());
        }else if(item.getType() == 3){
            ImageLoader.loadImage((ImageView) holder.getView(R.id.item_user_center_menu_iv), AppApplication.getInstance(), item.getDcGroupInfo().getGroupIcon());
            holder.setText(R.id.item_user_center_menu_tv, item.getDcGroupInfo().getGroupTitle());
        }
        else{
            holder.setText(R.id.item_user_center_menu_tv, item.getName());
            ImageLoader.loadLocalImage((ImageView) holder.getView(R.id.item_user_center_menu_iv), item.getPic());
        }
    }

    @Override
    public void addData(UsercenterMenu data) {
        // Duplicates are detected with List.contains, so the UsercenterMenu equals method decides.
        // A duplicate is dropped without notice.
        if(getData().contains(data)){
            return;
        }
        super.addData(data);
    }

    @Override
    public void addData(int position, UsercenterMenu data) {
        if(getData().contains(data)){
            return;
        }
        super.addData(position, data);
    }

    public void clearMsg(int menu){
        updateMsgState(menu, false);
    }

    public void showMsg(int menu){
        updateMsgState(menu, true);
    }

    private void updateMsgState(int menu, boolean hasMsg){
        List<UsercenterMenu> datas = getData();
        // Updates every entry whose id equals menu, then redraws the whole list even when no entry
        // matched.
        for (int i = 0; i < CollectionUtils.getSize(datas); i++) {
            UsercenterMenu info = datas.get(i);
            if(info.getId() == menu){
                info.setHasMsg(hasMsg);
            }
        }
        notifyDataSetChanged();
    }
}
