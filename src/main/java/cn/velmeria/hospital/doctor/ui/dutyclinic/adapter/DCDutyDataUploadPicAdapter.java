/*
 * Binds uploaded material pictures into a list. Each image is loaded from a fixed server base plus
 * the item's picture path. A delete icon is shown only while deletion is enabled, and taps on it
 * are reported through the adapter's child-click callback.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.widget.ImageView;

import app.common.ImageLoader;
import app.config.ServerConfig;
import cn.velmeria.hospital.doctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyDataUploadPicAdapter extends BaseQuickAdapter<cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo, BaseViewHolder> {
    
    /**
     * Starts false. setDeleteEnabled issues no refresh itself, so the change appears only on rows
     * bound afterwards.
     */
    private boolean deleteEnabled = false;

    public DCDutyDataUploadPicAdapter(int layoutResId, List<cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo item) {
        // The item's picture value is appended to the base as is.
        ImageLoader.loadImage((ImageView) helper.getView(R.id.item_dc_duty_data_up_load_pic_iv), mContext, ServerConfig.getDfs3035Base() + item.getMaterialPic());
        helper.setGone(R.id.item_dc_duty_data_up_load_pic_del_iv, !deleteEnabled);
        helper.addOnClickListener(R.id.item_dc_duty_data_up_load_pic_del_iv);
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }
}
