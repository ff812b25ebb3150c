package cn.velmeria.hospital.doctor.core.manager;

import app.config.ServerConfig;
import app.transfer.FileDownloader;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;

/**
 * 预约语音文件下载
 * <p>
 * Downloads one voice file of an appointment from the file service into the appointment's voice
 * folder (the same path {@link SdManager#getOrderVoicePath(String, String)} gives for the file
 * name), on its own thread. The listener hears only of a download that succeeded.
 */
public class VoiceDownloader extends Thread {

    private static final String TAG = "VoiceDownloader";

    private final String fileName;
    private final int appointmentId;
    private final OnDownloadFinishedListener listener;

    /**
     * @param fileName      the voice file's name on the server, also its local name
     * @param appointmentId the appointment the voice belongs to
     * @param listener      told when the file is saved
     */
    public VoiceDownloader(String fileName, int appointmentId, OnDownloadFinishedListener listener) {
        this.fileName = fileName;
        this.appointmentId = appointmentId;
        this.listener = listener;
    }

    @Override
    public void run() {
        String savePath = SdManager.getInstance().getOrderVoicePath(fileName, "" + appointmentId);
        String url = ServerConfig.getDfs3004Base() + fileName;
        Logger.logI(2, TAG + "->download:" + url + " -> " + savePath);
        new FileDownloader(savePath, url, new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(String savePath, int total, int current) {
            }

            @Override
            public void onFinished(String savePath, FileDownloader.DownloadState state) {
                if (state == FileDownloader.DownloadState.SUCCESSFUL && listener != null) {
                    listener.onFinished();
                }
            }
        }).run();
    }

    public interface OnDownloadFinishedListener {
        /**
         * 语音文件下载完成
         */
        void onFinished();
    }
}
