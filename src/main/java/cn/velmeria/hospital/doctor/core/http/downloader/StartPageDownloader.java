/*
 * Runs as a background thread that fetches a start page picture from a URL built from a saved
 * token and the file name. It saves the picture under the picture path only when the server
 * answers OK with code "0" and either reports a token different from the saved one or the local
 * file is missing. The body is streamed to a shared temp file, copied to the final name, then the
 * temp file is deleted. Failures are printed, never rethrown.
 */
package cn.velmeria.hospital.doctor.core.http.downloader;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.AppPreference;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StartPageDownloader extends Thread {
    private static final String TAG = StartPageDownloader.class.getSimpleName();

    private String mFileName;

    public StartPageDownloader(String fileName) {
        mFileName = fileName;
    }

    /**
     * Falls back to defValue when the header is absent, so later equals calls never see null.
     */
    private String getHeader(HttpURLConnection conn, String field, String defValue) {
        String value = conn.getHeaderField(field);
        if (value != null) {
            return value;
        } else {
            return defValue;
        }
    }

    @Override
    public void run() {
        try {
            HttpURLConnection httpConn = null;
            OutputStream os = null;
            InputStream is = null;
            try {
                // Set once the saved token is overwritten, so the catch knows to delete the final
                // file.
                boolean hasDeleteFile = false;

                // With no saved token and file name "a.jpg", the URL becomes the DFS base followed
                // by "3002/0/a.jpg/1".
                final String savedToken = AppPreference.getStringValue("token_app_start_picture", "0");
                String requestUrl = AppConfig.getDfsUrl() + "3002" + "/" + savedToken + "/" + mFileName + "/1";

                Logger.log(0, TAG + "->url:" + requestUrl);

                final String fileName = SdManager.getInstance().getPicturePath() + mFileName;
                final File file = new File(fileName);
                final String tempFileName = SdManager.getInstance().getPicturePath() + "temp.jpg";
                final File tempFile = new File(tempFileName);

                try {
                    URL url = new URL(requestUrl);
                    httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(false);
                    httpConn.setRequestMethod("GET");

                    int responseCode = httpConn.getResponseCode();
                    String result = getHeader(httpConn, "code", "");

                    Logger.log(0, TAG + "->result:" + result);
                    // Both HTTP 200 and a "code" header of "0" are required; otherwise nothing is
                    // written.
                    if (responseCode == HttpURLConnection.HTTP_OK && result.equals("0")) {
                        String serverToken = getHeader(httpConn, "token", "");

                        Logger.log(0, TAG + "->serverToken:" + serverToken);
                        // A missing local file forces a download even when the tokens match.
                        if (serverToken.equals(savedToken) && file.exists()) {
                            Logger.log(0, TAG + "->服务器和本地token相等");
                        } else {
                            // The new token is stored before the body is read. If reading fails,
                            // the catch deletes the final file so the next run's exists check
                            // fails and it downloads again.
                            AppPreference.setStringValue("token_app_start_picture", serverToken);
                            hasDeleteFile = true;

                            // get the imageInputStream from server
                            os = new FileOutputStream(tempFile, false);
                            is = httpConn.getInputStream();

                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }

                            os.flush();
                            // Runs only after the whole body is flushed, so the final file is
                            // never left half written by this copy.
                            FileUtil.copyFile(tempFileName, fileName);
                            tempFile.delete();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (os != null) {
                        os.flush();
                    }
                    if (hasDeleteFile) {
                        file.delete();
                    }
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
            } finally {
                // Cleanup runs on success and failure alike; a close that throws is caught by the
                // outer handler.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
