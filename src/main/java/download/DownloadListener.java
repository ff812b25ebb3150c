/*
 * Callbacks for a keyed download: any number of progress counts, then a final status from the four
 * values below.
 */
package download;

public interface DownloadListener {

    void onProgress(String key, int total, int downloaded);

    void onFinished(String key, DownloadStatus status);

    enum DownloadStatus {
        SUCCESSFUL,
        FAILED,
        URL_EMPTY,
        FILE_EXISTS
    }
}
