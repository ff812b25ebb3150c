package storage;

import java.io.File;

import cn.velmeria.utils.Utils;

/**
 * 本地存储目录
 * <p>
 * The app's local folders, all under "doctor" in the app's files directory (the same root the
 * SdManager folders use). Folder getters create the folder when missing and return its path
 * ending in "/" (the log folder without it); file getters return the path of a file in such a
 * folder, one sub-folder per record id.
 */
public class StorageManager {

    private static volatile StorageManager instance;

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    private static String dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 根目录
     */
    public String getRootPath() {
        return dir(Utils.getApp().getFilesDir().getAbsolutePath() + File.separator + "doctor");
    }

    /**
     * 图片目录 (pictures the user picked or took, copied before upload)
     */
    public String getImageDir() {
        return dir(getRootPath() + "image");
    }

    public String getImageDirPath() {
        return getImageDir();
    }

    /**
     * 资料图片目录
     */
    public String getPicDir() {
        return dir(getRootPath() + "pic");
    }

    public String getPicDirPath() {
        return getPicDir();
    }

    public String getPicDirectory() {
        return getPicDir();
    }

    /**
     * 图片缓存目录
     */
    public String getPicCacheDir() {
        return dir(getRootPath() + "cache" + File.separator + "image");
    }

    public String getImageCacheDir() {
        return getPicCacheDir();
    }

    public String getImageCachePath() {
        return getPicCacheDir();
    }

    /**
     * 拍照目录
     */
    public String getPhotoDir() {
        return dir(getRootPath() + "photo");
    }

    /**
     * 语音目录 (recorded and received voice messages)
     */
    public String getAudioDir() {
        return dir(getRootPath() + "audio");
    }

    public String getVoiceDir() {
        return getAudioDir();
    }

    /**
     * 长文本目录 (the message folder, where the bubble reads long texts)
     */
    public String getTextDir() {
        return getMessageDir();
    }

    public String getLongTextDir() {
        return getTextDir();
    }

    /**
     * 消息内容缓存目录
     */
    public String getMessageDir() {
        return dir(getRootPath() + "message");
    }

    /**
     * 下载目录
     */
    public String getDownloadDir() {
        return dir(getRootPath() + "download");
    }

    public String getDownloadDirPath() {
        return getDownloadDir();
    }

    /**
     * 日志目录, without a trailing "/"
     */
    public String getLogDir() {
        String path = dir(getRootPath() + "log");
        return path.substring(0, path.length() - 1);
    }

    /**
     * 资料文件的本地路径: the file of a record's material, in the record's own folder.
     *
     * @param fileName the material's file name on the server
     * @param recordId id of the record (appointment, order or medical record) it belongs to
     */
    public String getLocalFilePath(CharSequence fileName, String recordId) {
        return dir(getRootPath() + "material" + File.separator + recordId) + fileName;
    }

    public String getLocalPath(CharSequence fileName, String recordId) {
        return getLocalFilePath(fileName, recordId);
    }

    public String getMediaPath(CharSequence fileName, String recordId) {
        return getLocalFilePath(fileName, recordId);
    }
}
