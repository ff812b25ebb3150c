/*
 * Scans the device's external images, newest first, on a new thread and groups them by bucket id.
 * getPhotoDirs starts the thread and queryDirectories builds the list, which reaches the callback
 * through a main-looper handler. Rows whose path is null or whose file no longer exists are
 * skipped. The list always starts with a directory holding every kept image, followed by one
 * directory per bucket in the order its newest image was met.
 */
package cn.velmeria.doctorlibrary.util.photo;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store.
 */
public class MediaStoreHelper {

    private MediaStoreHelper() {
    }

    /**
     * Loads the image folders on a background thread and hands them to the callback on the UI
     * thread. The first directory holds every image; the folders follow in the order
     * their newest image appears. Images are listed newest first.
     */
    public static void getPhotoDirs(final Context context, final PhotosResultCallback callback) {
        final Context appContext = context.getApplicationContext();
        // Bound to the main looper, so the callback runs on the UI thread whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Never null: a failed or empty query still gives a list holding the all-images
                // directory.
                final List<PhotoDirectory> dirs = queryDirectories(appContext);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResultCallback(dirs);
                    }
                });
            }
        }, "MediaStoreHelper").start();
    }

    private static List<PhotoDirectory> queryDirectories(Context context) {
        PhotoDirectory all = new PhotoDirectory();
        // Insertion order plus the DATE_ADDED DESC sort gives folders ordered by their newest
        // image.
        Map<String, PhotoDirectory> buckets = new LinkedHashMap<>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                // Indexes follow the projection: 0 is DATA, 1 is BUCKET_ID.
                String path = cursor.getString(0);
                String bucketId = cursor.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // One Photo object is shared by the all list and its bucket, so setSelect through
                // either shows in both.
                Photo photo = new Photo(path);
                all.addPhoto(photo);
                PhotoDirectory dir = buckets.get(bucketId);
                if (dir == null) {
                    dir = new PhotoDirectory();
                    buckets.put(bucketId, dir);
                }
                dir.addPhoto(photo);
            }
        } catch (RuntimeException e) {
            // Stops the scan but keeps the images read so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<PhotoDirectory> dirs = new ArrayList<>();
        dirs.add(all);
        dirs.addAll(buckets.values());
        return dirs;
    }

    /**
     * 图片目录回调
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> dirs);
    }
}
