/*
 * Binds auxiliary materials to rows. Each row shows an image loaded from the 3004 file-server base
 * plus the item's picture path, and a label taken from the material name.
 */
package cn.velmeria.hospital.doctor.ui.user.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.config.ServerConfig;

import app.common.ImageLoader;

import java.util.List;

public class PatientDataPicManagerAdapter extends BaseQuickAdapter<AuxiliaryMaterialInfo, BaseViewHolder> {
    public PatientDataPicManagerAdapter(int layoutResId, List<AuxiliaryMaterialInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuxiliaryMaterialInfo item) {
        //加载影像图片
        ImageLoader.loadImage((ImageView) helper.getView(R.id.item_patient_data_manager_pics_iv),
                mContext, ServerConfig.getDfs3004Base() + item.getMaterialPic());
        // An empty name falls back to a fixed prefix plus the layout position. Positions start at
        // 0, so an unnamed third row with no header reads "未命名-2".
        helper.setText(R.id.item_patient_data_manager_pics_tv,
                StringUtils.isEmpty(item.getMaterialName()) ?
                        "未命名-" + helper.getLayoutPosition() : item.getMaterialName());
    }
}
