package cn.velmeria.doctorlibrary.util.imageloader.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.velmeria.doctorlibrary.util.imageloader.ImageloadListener;

/**
 * 图片处理接口
 *
 */
public interface ImageProcesser {
    /**
     * 图片处理
     *
     * @param source 图片的来源
     * @param bitmap 图片
     * @return 处理好的图片
     */
    Drawable onProcessImage(ImageloadListener.BitmapSource source, Bitmap bitmap);
}
