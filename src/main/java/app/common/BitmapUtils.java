/*
 * Saves a bitmap as a JPEG file and makes it known to the media store, and draws views into new
 * bitmaps. The capture methods return bitmaps that saveToGallery can take as they are.
 */
package app.common;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.velmeria.utils.Utils;

/**
 * 截图与保存图片
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 保存到相册: writes the bitmap as a JPEG into the app's pictures folder and registers it
     * with the media store so galleries list it.
     *
     * @return the file path, "" when it could not be saved
     */
    public static String saveToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // getExternalFilesDir gives null when shared storage is not available; the app's internal
        // files folder is used then.
        File dir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), "pictures");
        }
        // A folder that neither exists nor can be made ends the save with "".
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = Utils.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If the media store gives back no row, a scan request for the file is broadcast
            // instead, so the picture can still be listed.
            if (uri == null) {
                Utils.getApp().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 截取View as it is drawn now.
     */
    public static Bitmap captureView(View view) {
        // Bitmap.createBitmap throws on a zero size, so a view not yet laid out yields a 1x1
        // bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 截取滚动视图的全部内容 (also the part scrolled out of sight), on white.
     */
    public static Bitmap captureScrollView(ViewGroup scrollView) {
        // The height is the sum of the children's heights, which for a scroll view covers content
        // below the visible area.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so transparent parts of the content come out white in the
        // JPEG.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }
}
