/*
 * Shows the uploaded pictures followed by one extra "add" tile. The item count is the data size
 * plus one, and the position equal to the data size is typed TYPE_ADD. Picture tiles load from the
 * file server URL and show a delete icon; the add tile shows the add icon with no delete icon.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.config.ServerConfig;
import app.common.ImageLoader;

/**
 * @description: 上传图片 适配
 */
public class PreDoctorAdviceChoosePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private static final int TYPE_PIC = 2;
    private static final int TYPE_ADD = 4;

    public PreDoctorAdviceChoosePicAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.item_pre_doctor_advice_up_load_pic_del_iv);

        ImageView upLoadPic = helper.getView(R.id.item_pre_doctor_advice_up_load_pic_iv);
        // The type comes from the position, not from the item, so only the trailing slot becomes
        // the add tile.
        if (getItemViewType(helper.getAdapterPosition()) == TYPE_ADD) {
            ImageLoader.loadResource(upLoadPic, mContext, R.mipmap.ic_pre_pic_add);
            helper.setGone(R.id.item_pre_doctor_advice_up_load_pic_del_iv, false);
        } else {
            // Each stored string is appended to the server base and the fixed path segment to form
            // the image URL.
            ImageLoader.loadUrl(upLoadPic, mContext, ServerConfig.getDfsBase() + "3041/0/" + item);
            helper.setGone(R.id.item_pre_doctor_advice_up_load_pic_del_iv, true);
        }
    }

    // the position after the last picture is the "add" item
    private boolean isAddItem(int position) {
        return position == getData().size();
    }

    @Override
    public int getItemCount() {
        // The extra slot means an empty list still shows the add tile. Two pictures give a count
        // of 3, with position 2 as the add tile.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isAddItem(position) ? TYPE_ADD : TYPE_PIC;
    }

    @Override
    public void setNewData(List<String> data) {
        super.setNewData(data);
    }
}
