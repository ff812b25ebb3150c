package app.upload.request;

import app.http.HttpClientHolder;
import app.transfer.TextFileUtil;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads one file to the upload server, on a thread of its own. The params (the session fields,
 * op_type from getBizType, task_id from getBizTypeName, and those of addParams) travel as one JSON
 * object in the "json" query parameter of getUploadUrl(); the body is the raw file.
 * <p>
 * The callback runs on the upload thread: onUploadProgresssChange(path, sent, block, total) as
 * the file goes out, then onUploadComplete(path, httpStatus, body) once the server answers (the
 * caller checks status 200 and the body's code and file_name), or onUploadException(path, e) when
 * the file cannot be read or the server cannot be reached.
 */
public abstract class BaseUploadRequest {

    private static final int BLOCK_SIZE = 8 * 1024;

    private final OnNginxUploadStateCallback callback;

    public BaseUploadRequest(OnNginxUploadStateCallback callback) {
        this.callback = callback;
    }

    public void upload() {
        final String filePath = getFilePath();
        final Map<String, Object> params = new HashMap<>();
        HttpClientHolder.putCommonParams(params, getBizType(), getBizTypeName());
        addParams(params);
        final String url = getUploadUrl() + "?json=" + encode(new JSONObject(params).toString());
        new Thread(() -> send(url, filePath), "upload-" + getBizType()).start();
    }

    public void start() {
        upload();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String url, String filePath) {
        HttpURLConnection connection = null;
        try {
            File file = new File(filePath);
            long total = file.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(total);
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[BLOCK_SIZE];
                long sent = 0;
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    sent += length;
                    callback.onUploadProgresssChange(filePath, sent, length, total);
                }
                out.flush();
            }
            int status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String content = TextFileUtil.readAll(body);
            callback.onUploadComplete(filePath, status, content);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onUploadException(filePath, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected abstract String getFilePath();

    /**
     * Operation id of the upload, which tells the server what kind of file it is.
     */
    protected abstract int getBizType();

    protected abstract String getBizTypeName();

    protected abstract String getUploadUrl();

    protected abstract void addParams(Map<String, Object> params);
}
