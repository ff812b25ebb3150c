/*
 * Plugs the app's own image loading into the banner library's loader hook, casting each banner
 * path to a String and loading it with the application instance.
 */
package cn.velmeria.hospital.doctor.util;

import android.content.Context;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.core.AppApplication;

import com.youth.banner.loader.ImageLoader;

public class ProjectDetailsGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        app.common.ImageLoader.load(imageView, AppApplication.getInstance(), (String) path);
    }
}
