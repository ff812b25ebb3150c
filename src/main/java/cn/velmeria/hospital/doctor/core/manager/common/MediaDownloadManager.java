/*
 * Fetches a URL with HttpURLConnection on the network executor into a path derived from the URL's
 * last segment, writing to a .tmp file that is renamed once complete. A shared set of URLs in
 * flight drops repeat requests until the first one ends. Callbacks are posted to the main thread:
 * onProgress on each change of whole percent, and onComplete once with the path or an empty
 * string.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import android.app.Activity;
import android.net.Uri;

import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import storage.StorageManager;

/**
 * 媒体文件下载
 * <p>
 * Downloads a file shared in a room page into the download folder (or a folder given), one
 * download per URL at a time. Progress and the end are reported on the main thread; a failed
 * download ends with an empty path.
 */
public class MediaDownloadManager {

    private static final String TAG = "MediaDownloadManager";

    /**
     * Synchronized because download adds from the caller's thread and the worker removes from the
     * network thread.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    /**
     * 下载进度回调
     */
    public interface DownloadCallback {
        void onProgress(String url, int percent);

        void onComplete(String url, String path);
    }

    /**
     * The file a URL is saved to in the download folder.
     */
    public String getLocalPath(String url) {
        return getLocalPath(url, StorageManager.getInstance().getDownloadDir());
    }

    private static String getLocalPath(String url, String dir) {
        String name = Uri.parse(url == null ? "" : url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (StringUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            // Names that are empty, "." or ".." are replaced by the URL's hash in hex, so such
            // URLs still get a stable name in dir.
            name = Integer.toHexString(String.valueOf(url).hashCode());
        }
        return new File(dir, name).getPath();
    }

    /**
     * True unless the URL's file is already in the download folder.
     */
    public boolean isDownloadNeeded(String url) {
        // Only existence is checked; because save writes under .tmp first, the final name appears
        // only after a complete download.
        return !new File(getLocalPath(url)).exists();
    }

    /**
     * 下载到下载目录
     */
    public void download(Activity activity, String url, String title, DownloadCallback callback) {
        downloadToDirectory(activity, url, title, StorageManager.getInstance().getDownloadDir(), callback);
    }

    /**
     * 下载到指定目录
     */
    public void downloadToDirectory(Activity activity, final String url, String title, String dir, final DownloadCallback callback) {
        // add returns false when the URL is already in flight, so a second request for it is
        // dropped without any callback.
        if (StringUtils.isEmpty(url) || !downloading.add(url)) {
            return;
        }
        Logger.I(TAG, "download " + title + ": " + url);
        final String path = getLocalPath(url, dir);
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
            boolean success = save(url, path, callback);
            // Removed before onComplete is posted, so the callback can start the same URL again.
            downloading.remove(url);
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> callback.onComplete(url, success ? path : ""));
        });
    }

    private static boolean save(final String url, String path, final DownloadCallback callback) {
        File file = new File(path);
        File temp = new File(path + ".tmp");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength is -1 when the length is unknown; then only completion is reported,
            // with no progress.
            long length = connection.getContentLength();
            long total = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (length > 0) {
                        // Example: with length 200000, after 8192 bytes percent is 4. Because
                        // lastPercent starts at -1 the first value is always posted, and repeated
                        // values are skipped.
                        final int percent = (int) (total * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> callback.onProgress(url, percent));
                        }
                    }
                }
            }
            // A failed rename returns false, which becomes an empty path in onComplete.
            return temp.renameTo(file);
        } catch (IOException e) {
            Logger.logE(TAG, "download failed: " + e.getMessage());
            // Removes the partial temp file so that a retry starts fresh.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
