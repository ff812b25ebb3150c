/*
 * Holds one media file's download. The record id and file name are fixed at construction.
 * FileDownloader.start stores the object under its file name and sets state 1. It then copies the
 * sizes from each progress callback and ends with state 2 or 3. Being Serializable, every field is
 * written out, sizes and state included.
 */
package download;

import java.io.Serializable;

/**
 * Download state of a media file of a medical record. States: 0 not downloaded, 1 downloading,
 * 2 downloaded, 3 failed, 4 paused.
 */
public class MediaDownloadInfo implements Serializable {

    private int medicalId;
    private String fileName;
    private int state;
    /**
     * Both sizes stay 0 until the first progress callback, so a ratio of downloaded to total must
     * guard against dividing by zero.
     */
    private long totalSize;
    private long downloadedSize;

    public MediaDownloadInfo(int medicalId, int state, String fileName) {
        this.medicalId = medicalId;
        this.state = state;
        this.fileName = fileName;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Same value as {@link #getState()}.
     */
    public int getStatus() {
        return state;
    }

    @Override
    public String toString() {
        return "MediaDownloadInfo{" +
                "medicalId=" + medicalId +
                ", fileName='" + fileName + '\'' +
                ", state=" + state +
                ", totalSize=" + totalSize +
                ", downloadedSize=" + downloadedSize +
                '}';
    }
}
