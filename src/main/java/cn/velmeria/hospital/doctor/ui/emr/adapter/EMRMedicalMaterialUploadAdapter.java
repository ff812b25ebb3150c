/*
 * Binds picture tiles for an upload grid. Each item is either the add slot, which shows no image,
 * or a picture whose upload state picks an overlay and decides whether the image comes from the
 * local path or the server. A long press reveals a delete button, and taps on the picture, retry
 * and delete views go to the adapter's child-click listener.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;
import app.config.ServerConfig;

public class EMRMedicalMaterialUploadAdapter extends BaseQuickAdapter<FirstJourneyPicInfo, BaseViewHolder> {

    public EMRMedicalMaterialUploadAdapter(int layoutResId, List<FirstJourneyPicInfo> info) {
        super(layoutResId, info);
    }

    @Override
    public void convert(BaseViewHolder helper, FirstJourneyPicInfo item) {
        // Holders are recycled, so all four overlays are removed first; only the one that matches
        // the state is shown again.
        helper.setGone(R.id.item_emr_medical_material_upload_success_tv, false);
        helper.setGone(R.id.item_emr_medical_material_upload_uploading_rl, false);
        helper.setGone(R.id.item_emr_medical_material_upload_fail_rl, false);
        helper.setGone(R.id.item_emr_medical_material_upload_delete_iv, false);

        ImageView imageView = helper.getView(R.id.item_emr_medical_material_upload_pic_iv);

        if (item.isAdd()) {

            ImageLoader.clearImage(imageView);

        } else {

            // States 0 and 1 show the uploading overlay, 2 the failure overlay and 3 a finished
            // upload; any other state keeps only the reset views. A state-3 item marked as old
            // data loads from the server base plus getServiceUrl and gets no success label.
            switch (item.getUpLoadState()) {
                case 0:
                case 1:
                    helper.setGone(R.id.item_emr_medical_material_upload_uploading_rl, true);
                    ImageLoader.displayLocalImage(imageView, item.getPicPath(), 10);
                    break;
                case 2:
                    helper.setGone(R.id.item_emr_medical_material_upload_fail_rl, true);
                    ImageLoader.displayLocalImage(imageView, item.getPicPath(), 10);
                    break;
                case 3:
                    if (item.isOldData()) {
                        String url = ServerConfig.getDfs3035Base() + item.getServiceUrl();
                        ImageLoader.displayImage(imageView, mContext, url, 10);
                    } else {
                        helper.setGone(R.id.item_emr_medical_material_upload_success_tv, true);
                        ImageLoader.displayLocalImage(imageView, item.getPicPath(), 10);
                    }
                    break;
                default:
                    break;
            }
        }

        // Returning true consumes the long press so no click follows it. The delete button stays
        // visible until the row is bound again, when the reset hides it.
        imageView.setOnLongClickListener(v -> {
            if (item.isAdd()) {
                return true;
            } else {
                helper.setGone(R.id.item_emr_medical_material_upload_delete_iv, true);
                return true;
            }
        });


        helper.addOnClickListener(R.id.item_emr_medical_material_upload_pic_iv,
                R.id.item_emr_medical_material_upload_fail_retry_iv,
                R.id.item_emr_medical_material_upload_delete_iv);
    }
}
