/*
 * Binds each order member row to an avatar and the member's real name.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderMemberInfo;

import app.common.ImageLoader;
import app.common.ImageUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YHBYMemberAdapter extends BaseQuickAdapter<YHBYOrderMemberInfo, BaseViewHolder> {

    public YHBYMemberAdapter(int layoutResId, List<YHBYOrderMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YHBYOrderMemberInfo item) {
        // The avatar URL comes only from the member's user id through ImageUrls.buildPngUrl, and
        // the other two arguments are the same for every row.
        ImageLoader.loadAvatar(helper.getView(R.id.item_yhby_im_member_avatar_civ), mContext, ImageUrls.buildPngUrl(false, item.getUserId(), "0"));
        // The name is set on every bind, so a recycled row always shows the member now bound to
        // it.
        helper.setText(R.id.item_yhby_im_member_name_tv, item.getRealName());
    }
}
