/*
 * Static image helpers over files and the media store: shrinking a file in place, rewriting one as
 * JPEG, decoding one sized to the screen and saving a bitmap to the gallery. Decoding goes through
 * decodeSampled, which picks a power-of-two sample from the bounds, and scaleDown, which then
 * scales to an exact longest side. File output goes through write, which fills a sibling ".tmp"
 * file and renames it onto the target.
 */
package cn.velmeria.doctorlibrary.util.img;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;
    /** 压缩后图片的最大字节数 */
    private static final int MAX_BYTES = 300 * 1024;

    private BitmapUtil() {
    }

    /**
     * 压缩图片文件 in place: an image whose longer side exceeds 1280 px is scaled down, then it is
     * written as JPEG, lowering the quality step by step (not below 40) until it fits 300 KB.
     * A file that cannot be decoded is left alone.
     */
    public static void compressImageFile(String path) {
        // Both sampling and scaling use 1280, so the sample alone may leave the longer side just
        // under 2560 before scaleDown trims it.
        Bitmap bitmap = decodeSampled(path, MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        Bitmap scaled = scaleDown(bitmap, MAX_SIDE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality steps through 90, 80, 70, 60, 50, 40; e.g. 500 KB at 90, 380 KB at 80 and 280 KB
        // at 70 ends at 70. At 40 the loop stops and the result is written even if still above 300
        // KB.
        while (bytes.size() > MAX_BYTES && quality > 40) {
            quality -= 10;
            bytes.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // A failed write keeps the original image.
        write(path, bytes.toByteArray());
        // scaleDown returns the same instance when no scaling was needed, so it is recycled only
        // once, below.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        bitmap.recycle();
    }

    /**
     * 把图片另存为JPEG: decodes the source (PNG or JPEG) and writes it as a JPEG to the target,
     * which may be the same path.
     */
    public static void savePNG2JPEG(String sourcePath, String targetPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The JPEG bytes are already in memory, so the pixels are freed before the file write.
        bitmap.recycle();
        write(targetPath, bytes.toByteArray());
    }

    /**
     * Decodes an image file no larger than the screen needs; null when it cannot be decoded.
     */
    public static Bitmap decodeFitScreenFile(String path) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Uses the longer screen side for either orientation; a zero side from the system metrics
        // falls back to 1280.
        int side = Math.max(metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = decodeSampled(path, side > 0 ? side : MAX_SIDE);
        return bitmap == null ? null : scaleDown(bitmap, side > 0 ? side : MAX_SIDE);
    }

    /**
     * 保存图片到相册 as a JPEG in the media store's pictures.
     *
     * @return whether it was saved
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The media store row is created first to get a destination URI; null means nothing was
        // inserted.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        OutputStream out = null;
        boolean saved = false;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every failing path, including an exception, so no empty entry is left in the
            // gallery.
            if (!saved) {
                context.getContentResolver().delete(uri, null, null);
            }
        }
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        // Already small enough: returns the same instance, which callers compare against to decide
        // on recycling.
        if (longer <= maxSide || longer == 0) {
            return bitmap;
        }
        // E.g. 2000 x 1500 with maxSide 1280: ratio 0.64 gives 1280 x 960; the max with 1 keeps a
        // thin image such as 3000 x 1 from rounding to a zero side.
        float ratio = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }

    private static void write(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getAbsolutePath() + ".tmp");
        boolean written = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(data);
            out.flush();
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A close failure may mean buffered bytes were lost, so the temp file is
                    // treated as incomplete.
                    written = false;
                    e.printStackTrace();
                }
            }
        }
        // If writing or the rename failed, the temp file is removed and the target keeps its
        // earlier contents.
        if (!written || !temp.renameTo(file)) {
            temp.delete();
        }
    }
}
