package cn.velmeria.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * 文件上传器
 * <p>
 * POSTs the bytes of one local file as the request body (application/octet-stream) to the URL it
 * is given; the upload parameters are already in that URL's query. Progress, the server's answer
 * (HTTP status and body), a failure or a cancel are reported to the
 * {@link OnNginxUploadStateCallback} from the uploading thread.
 */
public class NginxUploader {

    private static final int BLOCK_SIZE = 8 * 1024;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final String url;
    private final String localPath;
    private final OnNginxUploadStateCallback callback;
    private volatile boolean cancelled;

    /**
     * @param url       upload address including its query parameters
     * @param localPath file to upload
     * @param callback  receives the upload's states
     */
    public NginxUploader(String url, String localPath, OnNginxUploadStateCallback callback) {
        this.url = url;
        this.localPath = localPath;
        this.callback = callback;
    }

    /**
     * Starts the upload on a background thread.
     */
    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /**
     * Stops the upload; the callback gets onUploadCancle instead of a result.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Uploads on the calling thread.
     */
    public void upload() {
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            callback.onUploadException(localPath, new IOException("no file to upload: " + localPath));
            return;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            long total = file.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(total);
            OutputStream out = connection.getOutputStream();
            in = new FileInputStream(file);
            byte[] buffer = new byte[BLOCK_SIZE];
            long sent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    callback.onUploadCancle(localPath);
                    return;
                }
                out.write(buffer, 0, read);
                callback.onUploadProgresssChange(localPath, sent, read, total);
                sent += read;
            }
            out.flush();
            out.close();
            int code = connection.getResponseCode();
            if (cancelled) {
                callback.onUploadCancle(localPath);
                return;
            }
            callback.onUploadComplete(localPath, code, readBody(connection, code));
        } catch (IOException e) {
            if (cancelled) {
                callback.onUploadCancle(localPath);
            } else {
                callback.onUploadException(localPath, e);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // the file was only read
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readBody(HttpURLConnection connection, int code) throws IOException {
        InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (body == null) {
            return "";
        }
        String encoding = connection.getContentEncoding();
        if (encoding != null && encoding.contains("gzip")) {
            body = new GZIPInputStream(body);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[BLOCK_SIZE];
            int read;
            while ((read = body.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } finally {
            body.close();
        }
    }
}
