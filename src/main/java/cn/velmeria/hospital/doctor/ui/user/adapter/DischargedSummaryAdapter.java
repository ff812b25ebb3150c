/*
 * Shows one discharge-summary image per row, with a URL built from the file-server base, the fixed
 * "3037/0/" segment and the item's file name.
 */
package cn.velmeria.hospital.doctor.ui.user.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.config.ServerConfig;

import app.common.ImageLoader;

import java.util.List;

public class DischargedSummaryAdapter extends BaseQuickAdapter<DischargedSummaryInfo, BaseViewHolder> {
    public DischargedSummaryAdapter(int layoutResId, List<DischargedSummaryInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Only the image is bound. A file name "a.jpg" gives base + "3037/0/a.jpg".
     */
    @Override
    protected void convert(BaseViewHolder helper, DischargedSummaryInfo item) {
        //加载出院小结影像图片
        ImageLoader.loadImage((ImageView) helper.getView(R.id.item_patient_data_summary_manager_pics_iv),
                mContext, ServerConfig.getDfsBase() + "3037/0/" + item.getFileName());
    }
}
