/*
 * Loads each file's rpFileUrl into a rounded image view in its row. The same fallback picture
 * serves as both the placeholder and the load-failure image.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.doctor.view.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class PreDetailsPicAdapter extends BaseQuickAdapter<PreCheckDetails.FileInfo, BaseViewHolder> {

    public PreDetailsPicAdapter(int layoutResId, List<PreCheckDetails.FileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreCheckDetails.FileInfo item) {
        ImageLoader.loadWithPlaceholder((RoundImageView)helper.getView(R.id.item_pre_detail_pic_iv), R.mipmap.bg_banner_load_fail_default_pic, R.mipmap.bg_banner_load_fail_default_pic, item.getRpFileUrl());
    }
}
