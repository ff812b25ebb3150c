/*
 * Fills an image cell for an auxiliary material, without a name label. An empty path shows the
 * default picture. Otherwise the thumbnail path is built by inserting "_s" before the last
 * extension and loaded under getDfs3004Base, so stored paths are expected to be relative to that
 * base.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;
import app.config.ServerConfig;

public class EMRMaterialAdapter extends BaseQuickAdapter<AuxiliaryMaterialInfo, BaseViewHolder> {

    public EMRMaterialAdapter(int layoutResId, List<AuxiliaryMaterialInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AuxiliaryMaterialInfo item) {
        ImageView ivPhoto = helper.getView(R.id.item_emr_material_photo_img_iv);
        if (StringUtils.isEmpty(item.getMaterialPic())) {
            ImageLoader.loadResource(ivPhoto, mContext, R.drawable.ic_default_pic);
        } else {
            // Only paths with a dot load: a/b.png becomes a/b_s.png behind getDfs3004Base. A path
            // with no dot shows the default picture.
            if (item.getMaterialPic().contains(".")) {
                String url = item.getMaterialPic();
                // The suffix starts at the dot, so the dot is carried over into the rebuilt path.
                String suffix = url.substring(url.lastIndexOf("."));
                url = url.substring(0, url.lastIndexOf(".")) + "_s" + suffix;
                ImageLoader.loadThumbnail(ivPhoto, mContext, ServerConfig.getDfs3004Base() + url, 10);
            } else {
                ImageLoader.loadResource(ivPhoto, mContext, R.drawable.ic_default_pic);
            }
        }
    }
}
