/*
 * Integer codes 0 to 4 for a download's state, from not started through downloading, success,
 * failure and pause.
 */
package cn.velmeria.hospital.doctor.core.download;

/**
 * 下载状态
 */

public class DownloadState {
    public static final int NOT_DOWNLOAD = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_SUCCESS = 2;
    public static final int DOWNLOAD_FAILED = 3;
    public static final int DOWNLOAD_PAUSE = 4;
}
