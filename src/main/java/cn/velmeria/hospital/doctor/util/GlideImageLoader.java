/*
 * Banner image loader that adds 16 dp horizontal padding and loads through the app's common
 * loader; path must be a String.
 */
package cn.velmeria.hospital.doctor.util;

import android.content.Context;
import android.widget.ImageView;

import cn.velmeria.utils.DisplayUtils;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setPadding(DisplayUtils.dp2px(16.0F), 0, DisplayUtils.dp2px(16.0F), 0);

        app.common.ImageLoader.load(imageView, context, (String) path);
    }
}
