/*
 * Loads an image off the main thread and shows it, trying in order the shared memory cache, the
 * local file and then a download from the server address. loadImage checks the memory cache on the
 * calling thread and hands the rest to a pool of three threads, and the result is posted back
 * through a main-looper handler. currentKey is written on each call and compared when the result
 * arrives, so only the latest request on a view updates it.
 */
package cn.velmeria.doctorlibrary.util.imageloader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片的ImageView
 * <p>
 * {@link #loadImage(String, String)} shows the image of a local file; when the file is missing it
 * downloads the server address, keeps the bytes in that local file (the disk cache) and shows
 * them. Decoded images are kept in a memory cache shared by all views. Both caches can be turned
 * off per view. When nothing can be shown, the load-failed drawable is set.
 */
public class AsyncImageView extends AppCompatImageView {

    /** 解码图片的最长边 */
    private static final int MAX_SIDE = 1280;
    /**
     * The budget is in bytes, an eighth of the heap the runtime allows, because each entry is
     * weighed by its pixel byte count.
     */
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * Shared by all views, so at most three loads run at once and further ones queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private boolean diskCacheEnable = true;
    private boolean memoryCacheEnable = true;
    private Drawable imageLoadFailedDrawable;
    /** the image this view should show now; results of older loads are dropped */
    private String currentKey;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDiskCacheEnable(boolean diskCacheEnable) {
        this.diskCacheEnable = diskCacheEnable;
    }

    public void setMemoryCacheEnable(boolean memoryCacheEnable) {
        this.memoryCacheEnable = memoryCacheEnable;
    }

    public void setImageLoadFailedDrawable(Drawable drawable) {
        this.imageLoadFailedDrawable = drawable;
    }

    /**
     * 加载图片
     *
     * @param localPath  the local file of the image (read first, and where a download is kept)
     * @param serverPath the address to download from when the local file is missing; may be empty
     */
    public void loadImage(final String localPath, final String serverPath) {
        // The local path is the cache key when given, else the server address.
        final String key = isEmpty(localPath) ? serverPath : localPath;
        currentKey = key;
        if (isEmpty(key)) {
            showFailed();
            return;
        }
        if (memoryCacheEnable) {
            Bitmap cached = MEMORY_CACHE.get(key);
            if (cached != null) {
                setImageBitmap(cached);
                return;
            }
        }
        // The flags are read now, so a setter called while this load runs does not change how it
        // uses the caches.
        final boolean useDisk = diskCacheEnable;
        final boolean useMemory = memoryCacheEnable;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(localPath, serverPath, useDisk);
                if (bitmap != null && useMemory) {
                    MEMORY_CACHE.put(key, bitmap);
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer loadImage on this view changed currentKey (e.g. the view was
                        // reused in a list), so this result is dropped, though the memory cache
                        // has still kept it.
                        if (!key.equals(currentKey)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else {
                            showFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Without a failed drawable the view keeps whatever it showed before.
     */
    private void showFailed() {
        if (imageLoadFailedDrawable != null) {
            setImageDrawable(imageLoadFailedDrawable);
        }
    }

    private static Bitmap load(String localPath, String serverPath, boolean useDisk) {
        // A local file that exists but fails to decode falls through to the download, which then
        // overwrites it when the disk cache is on.
        if (!isEmpty(localPath) && new File(localPath).isFile()) {
            Bitmap bitmap = decode(localPath);
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (isEmpty(serverPath)) {
            return null;
        }
        byte[] data = download(serverPath);
        if (data == null) {
            return null;
        }
        if (useDisk && !isEmpty(localPath)) {
            save(localPath, data);
        }
        return decode(data);
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so the sample size is chosen before any pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        // Doubles the sample while halving again still leaves the longer side at least 1280; e.g.
        // a 4000 x 3000 image: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 stops, so it
        // decodes at 2000 x 1500. If the bounds could not be read the sizes are -1 and the sample
        // stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] download(String address) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 yields null, which ends in the failed drawable.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads to end of stream in 8 KB chunks; the whole body is held in memory before
            // decoding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status, so the stream
            // and connection are released.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void save(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        // Creates missing parent directories so the local path can point into a new cache folder.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file so a later load does not find a truncated copy.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
