/*
 * Binds each image string in the list to an ImageView in a horizontal preview row and loads it
 * through ImageLoader. The first data item gets a 5dp left margin, and every item gets a 5dp right
 * margin.
 */
package cn.velmeria.hospital.doctor.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.DisplayUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class PreviewBottomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PreviewBottomAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_preview_bottom_photo_aiv);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Compared by position, so only the first item gets the left margin.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == 0) {
            // Subtracting the header count keeps this test on the first data item even when
            // headers take the earliest layout positions. dp2px turns 5dp into pixels for the
            // current display.
            params.setMargins(DisplayUtils.dp2px(5.0F), 0, DisplayUtils.dp2px(5.0F), 0);
        } else {
            params.setMargins(0, 0, DisplayUtils.dp2px(5.0F), 0);
        }
        // Margins are reset on every bind because recycled views keep the params from the item
        // they showed before.
        imageView.setLayoutParams(params);
        ImageLoader.loadImage(imageView, mContext, item);

    }
}
