package cn.velmeria.hospital.doctor.util;

import android.content.Context;
import android.widget.ImageView;

import cn.velmeria.utils.DisplayUtil;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Adds 16dp of horizontal padding. path must be a String, or the cast throws.
        imageView.setPadding(DisplayUtil.dp2px(16.0F), 0, DisplayUtil.dp2px(16.0F), 0);

        PicassoUtils.showBannerView(imageView, context, (String) path);
    }
}
