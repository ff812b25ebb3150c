/*
 * Loads a message's text payload by url, trying an in-memory cache first, then a file under the
 * message directory, then a server download that writes that file. A cache hit is answered at once
 * on the calling thread. Otherwise loadFromFile reads the file on an AsyncTask and reports back in
 * onPostExecute, which runs on the main thread. download runs a FileDownloader on the network
 * executor and then reads whatever file it left. Non-empty payloads read from disk are put into
 * the memory cache.
 */
package app.consult;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

import app.transfer.FileDownloader;

import app.executor.AppExecutors;

import app.config.ServerConfig;

import storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import app.cache.MemoryCache;

public class MsgPayloadCache {

    /**
     * Payload text keyed by the url or uuid passed in. It is constructed with the argument 30.
     */
    private MemoryCache<String, String> memoryCache;

    public MsgPayloadCache() {
        memoryCache = new MemoryCache<>(30);
    }

    /**
     * The file path is the message directory with the url appended directly. For example,
     * directory "/m/" and url "a.txt" give "/m/a.txt".
     */
    public void load(final String url, final MsgInfo info, final PayloadCallback callback) {
        final String cachedPayload = memoryCache.get(url);
        final String messageDir = StorageManager.getInstance().getMessageDir();
        final String path = messageDir + url;
        if (!TextUtils.isEmpty(cachedPayload)) {
            callback.onLoaded(url, cachedPayload);
        } else if (!isInsideDir(messageDir, path)) {
            callback.onLoaded(url, "");
        } else {
            File f = new File(path);
            if (f.exists()) {
                loadFromFile(url, f, new PayloadCallback() {
                    @Override
                    public void onLoaded(String uuid, String payload) {
                        // An existing but empty file is treated as a miss, and the payload is
                        // downloaded again from the message's own "p" value.
                        if (TextUtils.isEmpty(payload)) {
                            String realUrl = info.getMsgPayload().getString("p");
                            download(realUrl, path, info.getSenderId(), new PayloadCallback() {
                                @Override
                                public void onLoaded(String realUuid, String realPayload) {
                                    if (!TextUtils.isEmpty(realPayload)) {
                                        // The downloaded payload is cached under the original url
                                        // rather than the uuid the inner callback reports, so a
                                        // later load with the same url hits the cache.
                                        memoryCache.put(url, realPayload);
                                    }
                                    callback.onLoaded(url, realPayload);
                                }
                            });
                        } else {
                            callback.onLoaded(uuid, payload);
                        }
                    }
                });
            } else {
                // With no file on disk, the url itself is the uuid that download turns into a
                // server address.
                download(url, path, info.getSenderId(), callback);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved before the check. Adding a trailing
     * separator to the base stops a sibling such as "/data/msg2/x" from matching base "/data/msg".
     * A null base is treated as "", and an IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the whole file off the main thread. A file that cannot be opened reports a null
     * payload.
     */
    public void loadFromFile(final String uuid, File f, final PayloadCallback callback) {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(f);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    return null;
                }
                try {
                    return readStream(inputStream);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPostExecute(String payload) {
                super.onPostExecute(payload);
                // Only non-empty text is cached, so an empty file never fills the cache and a
                // later load reads the disk again.
                if (payload != null && !TextUtils.isEmpty(payload)) {
                    memoryCache.put(uuid, payload);
                }
                callback.onLoaded(uuid, payload);
            }
        }.execute("");

    }

    /**
     * The uuid and senderId are turned into the server address by ServerConfig. Whatever state the
     * download finishes in, the file at filePath is then read, so a failed download reaches the
     * callback as a null or partial payload.
     */
    public void download(final String uuid, final String filePath, int senderId, final PayloadCallback callback) {
        String url = ServerConfig.getTxtDownloadUrl(uuid, senderId);
        FileDownloader downloader = new FileDownloader(filePath, url, new FileDownloader.DownloadListener() {
            @Override
            public void onFinished(String url, FileDownloader.DownloadState state) {
                loadFromFile(uuid, new File(filePath), callback);
            }

            @Override
            public void onProgress(String url, int progress, int secondaryProgress) {

            }
        });
        // 提交异步执行
        AppExecutors.getInstance().getNetworkExecutor().execute(downloader);
    }

    /**
     * Decodes the stream as UTF-8 and reads it in chunks, so line breaks are kept: "a\nb" comes
     * back as "a\nb".
     */
    public String readStream(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        char[] buffer = new char[1024];
        int count;
        try {
            // An IOException partway through stops reading, and the text read so far is returned.
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public interface PayloadCallback {

        void onLoaded(String uuid, String payload);
    }
}
