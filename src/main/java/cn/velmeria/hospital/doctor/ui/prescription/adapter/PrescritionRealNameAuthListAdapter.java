/*
 * Fills each real-name authentication row with the item's icon resource, title and content text.
 * The caller supplies the layout id and the list, and no click handling is added.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import auth.AuthItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionRealNameAuthListAdapter extends BaseQuickAdapter<AuthItem, BaseViewHolder> {
    public PrescritionRealNameAuthListAdapter(int layoutResId, @Nullable List<AuthItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthItem item) {
        helper.setImageResource(R.id.item_pre_auth_head_img, item.getIconRes());
        helper.setText(R.id.item_pre_auth_head_tv, item.getTitle());
        helper.setText(R.id.item_pre_auth_head_content_tv, item.getContent());

    }
}
