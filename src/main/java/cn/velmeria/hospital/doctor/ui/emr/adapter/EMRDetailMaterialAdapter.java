/*
 * Fills one grid cell for an auxiliary material. An empty path, or a path with no dot, shows the
 * default picture; any other path loads a thumbnail from the server path with "_s" inserted before
 * its extension. A name label under the picture is shown only when the material has a name.
 * EMRHandleSuggestAdapter uses this for each suggestion's pictures.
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

public class EMRDetailMaterialAdapter extends BaseQuickAdapter<AuxiliaryMaterialInfo, BaseViewHolder> {

    public EMRDetailMaterialAdapter(int layoutResId, List<AuxiliaryMaterialInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AuxiliaryMaterialInfo item) {
        ImageView ivPhoto = helper.getView(R.id.item_emr_detail_material_photo_img_iv);
        // An empty path shows the default picture. A path with no dot also shows the default picture.
        if (StringUtils.isEmpty(item.getMaterialPic())) {
            ImageLoader.loadResource(ivPhoto, mContext, R.drawable.ic_default_pic);
        } else {
            if (item.getMaterialPic().contains(".")) {
                String url = item.getMaterialPic();
                // The split is at the last dot, so the extension keeps its dot. For example,
                // a/b.c.png becomes a/b.c_s.png, which is then prefixed with getDfs3004Base.
                String suffix = url.substring(url.lastIndexOf("."));
                url = url.substring(0, url.lastIndexOf(".")) + "_s" + suffix;
                ImageLoader.loadThumbnail(ivPhoto, mContext, ServerConfig.getDfs3004Base() + url, 10);
            } else {
                ImageLoader.loadResource(ivPhoto, mContext, R.drawable.ic_default_pic);
            }
        }
        helper.setText(R.id.item_emr_detail_material_photo_name_tv, item.getMaterialName());
        // setGone with a true flag keeps the label visible. An empty name therefore hides the
        // label row entirely instead of leaving a blank line.
        helper.setGone(R.id.item_emr_detail_material_photo_name_tv, !StringUtils.isEmpty(item.getMaterialName()));
    }
}
