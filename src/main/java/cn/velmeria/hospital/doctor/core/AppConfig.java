/*
 * Passes static address lookups through to ServerConfig, so each call returns what ServerConfig
 * gives at that moment. Most methods delegate one to one. Three build on the file service base by
 * adding a fixed type segment, and the audio one also adds the file name and the sender.
 */
package cn.velmeria.hospital.doctor.core;

import app.config.ServerConfig;

/**
 * Older names of the server addresses; each answers from {@link ServerConfig}.
 */
public class AppConfig {

    /**
     * Copied once, when this class is initialised, unlike the methods below, which ask
     * ServerConfig on every call.
     */
    public static final boolean IS_DEBUG_MODE = ServerConfig.DEBUG;

    public static String getServerAddress() {
        return ServerConfig.getEntryHost();
    }

    public static int getServerPort() {
        return ServerConfig.getEntryPort();
    }

    /**
     * 文件下载服务：其后为 类型/尺寸/文件名
     */
    public static String getDfsUrl() {
        return ServerConfig.getDfsBase();
    }

    /**
     * 资料文件（类型3010）
     */
    public static String getMaterialDownloadUrl() {
        // The 0 fills the size segment, so callers add only the file name.
        return getDfsUrl() + "3010/0/";
    }

    /**
     * Banner pictures (type 3003); callers add the size and the file name.
     */
    public static String getBannerDownloadUrl() {
        return getDfsUrl() + "3003/";
    }

    public static String getEpwsDoctorUrl() {
        return ServerConfig.getEpBase();
    }

    public static String getInquiryMessageUrl() {
        return ServerConfig.getHlwyyApi39Base();
    }

    public static String getNginxUploadUrl() {
        return ServerConfig.getUploadUrl();
    }

    public static String getMsgImageUrl(String name, int senderId, int size, boolean thumb, boolean isSelf) {
        return ServerConfig.getImageDownloadUrl(name, senderId, size, thumb, isSelf);
    }

    public static String getMsgAudioUrl(String fileName, int senderId) {
        // Built here rather than delegated: for name a.mp3 and sender 7 the result is the file
        // base followed by 3015/0/a.mp3?sender_id=7, with the name joined as given.
        return ServerConfig.getDfsBase() + "3015/0/" + fileName + "?sender_id=" + senderId;
    }

    public static String getMsgLongTextUrl(String fileName, int senderId) {
        return ServerConfig.getTxtDownloadUrl(fileName, senderId);
    }

    public static String getPatientAvatarUrl(String patientId) {
        return ServerConfig.getPatientAvatarUrl(patientId);
    }

    public static String getHlwyyDetailUrl(String name) {
        return ServerConfig.getSymptomDetailUrl(name);
    }
}
