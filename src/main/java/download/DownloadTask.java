/*
 * Downloads one URL into one file path over HTTP GET, reporting progress and a single final status
 * to one listener through UIThreadTask subclasses. run first checks the cancelled flag, then
 * reports FILE_EXISTS without touching the network if the file exists, or URL_EMPTY for a blank
 * URL. Otherwise it streams the body into the file. setListener must be called before run for
 * callbacks to be delivered, because each report is dropped while the listener is null.
 */
package download;

import cn.velmeria.doctorlibrary.util.thread.UIThreadTask;
import cn.velmeria.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {

    /**
     * Static, so it is shared by every task: parent directory and file creation from concurrent
     * downloads happen one at a time.
     */
    public static final Object FILE_LOCK = new Object();
    private final Object stateLock = new Object();
    private String filePath;
    private String url;
    /**
     * Checked once under stateLock at the start of run; a task already past that check keeps
     * going.
     */
    private boolean cancelled = false;
    private DownloadListener listener;

    public DownloadTask(String filePath, String url) {
        super();
        this.cancelled = false;
        this.filePath = filePath;
        this.url = url;
    }

    /**
     * Ignores null and prints any Throwable from close instead of rethrowing, so cleanup in
     * finally cannot replace the chosen status.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (stateLock) {
            if (cancelled) {
                return;
            }
        }
        File saveFile = new File(filePath);
        // An existing file ends the run here with its own completion report, so the CompleteTask
        // at the end is not reached.
        if (saveFile.exists()) {
            new CompleteTask(DownloadListener.DownloadStatus.FILE_EXISTS).execute();
            return;
        }
        DownloadListener.DownloadStatus response;
        // A blank URL skips the network and falls through to the shared completion report with
        // URL_EMPTY.
        if (StringUtils.isBlank(url)) {
            response = DownloadListener.DownloadStatus.URL_EMPTY;
        } else {
            URL myURL;
            HttpURLConnection conn = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                myURL = new URL(url);
                conn = (HttpURLConnection) myURL.openConnection();
                // 5000 ms for connecting and for each read; a stalled read throws
                // SocketTimeoutException, an IOException, and ends in FAILED.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                // Only exactly 200 is treated as success; any other code, including other 2xx
                // codes, gives FAILED without reading the body.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    // Creates missing parent directories and an empty file before the stream opens
                    // it.
                    synchronized (FILE_LOCK) {
                        saveFile.getParentFile().mkdirs();
                        saveFile.createNewFile();
                    }
                    fos = new FileOutputStream(saveFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    // getContentLength returns -1 when the length is unknown, so listeners may
                    // receive a total of -1.
                    int total = conn.getContentLength();
                    int downLoadCount = 0;
                    long lastNotifyTime = System.currentTimeMillis();
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        // Running count in bytes; reads fill a 1024-byte buffer at most, so a
                        // 3000-byte body arrives as 1024, 1024 and 952.
                        downLoadCount += len;
                        // report progress at most every 200 ms
                        if (System.currentTimeMillis() - lastNotifyTime > 200) {
                            // Over a one-second download this gives at most about five timed
                            // reports before the final one.
                            new ProgressTask(total, downLoadCount).execute();
                            lastNotifyTime = System.currentTimeMillis();
                        }
                    }

                    fos.flush();
                    // The final report guarantees listeners see the full count even when the last
                    // timed report was earlier; a body read within 200 ms produces only this
                    // report.
                    new ProgressTask(total, downLoadCount).execute();

                    response = DownloadListener.DownloadStatus.SUCCESSFUL;

                } else {
                    // The body is never read on this path, and the status is FAILED.
                    saveFile.deleteOnExit();
                    response = DownloadListener.DownloadStatus.FAILED;
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.flush();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                saveFile.delete();
                response = DownloadListener.DownloadStatus.FAILED;
            } finally {
                closeQuietly(fos);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        // The single completion report for the URL_EMPTY, SUCCESSFUL and FAILED outcomes.
        new CompleteTask(response).execute();
    }

    /**
     * Copies total and downloaded at construction, so later increments in the read loop do not
     * change the values this report delivers.
     */
    private class ProgressTask extends UIThreadTask {
        int total, downloaded;

        public ProgressTask(int total, int downloaded) {
            super();
            this.total = total;
            this.downloaded = downloaded;
        }

        @Override
        protected void runOnUIThread() {
            // With no listener set, the progress report is dropped.
            if (listener != null) {
                listener.onProgress(filePath, total, downloaded);
            }
        }
    }

    /**
     * Carries the final status to listener.onFinished from its runOnUIThread hook; each run that
     * gets past the cancel check creates exactly one.
     */
    private class CompleteTask extends UIThreadTask {
        DownloadListener.DownloadStatus status;

        public CompleteTask(DownloadListener.DownloadStatus status) {
            super();
            this.status = status;
        }

        @Override
        protected void runOnUIThread() {
            // As with progress, the status is dropped when no listener was set.
            if (listener != null) {
                listener.onFinished(filePath, status);
            }
        }

    }
}
