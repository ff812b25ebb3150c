/*
 * Callbacks for an audio download that report byte progress and a final outcome for the local file
 * path.
 */
package cn.velmeria.hospital.doctor.core.manager.im;

public interface AudioDownloadListener {
    void onDownloadFinish(String audioLocalPath, DownloadResult result);

    void onProgressChange(String audioLocalPath, int totalByte, int downloadByte);

    public enum DownloadResult {
        SUCCESSFUL,
        FAILED,
        URL_EMPTY,
        FILE_EXISTS
    }
}
