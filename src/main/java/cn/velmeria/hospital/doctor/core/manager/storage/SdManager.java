/*
 * Builds the app's storage paths under "doctor" in the files directory. Every getter goes through
 * dir, which creates a missing folder with mkdirs and returns its absolute path with a trailing
 * separator. Because of that separator, callers append names directly, and the file getters add
 * the given file name to such a folder. The root is recomputed on each call.
 */
package cn.velmeria.hospital.doctor.core.manager.storage;

import cn.velmeria.hospital.doctor.core.AppApplication;

import java.io.File;

/**
 * 本地文件目录
 * <p>
 * The app's local folders, all under "doctor" in the app's files directory. Folder getters create
 * the folder when missing and return its path ending in "/"; file getters return the path of a
 * file in such a folder.
 */
public class SdManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SdManager instance;

    private SdManager() {
    }

    public static SdManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (SdManager.class) {
                if (instance == null) {
                    instance = new SdManager();
                }
            }
        }
        return instance;
    }

    private static String dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parents, such as imgtx for imgtx/pic. Its result is not
            // checked, so the path is returned either way.
            dir.mkdirs();
        }
        // The trailing separator lets callers concatenate. For example, root ".../doctor/" plus
        // "temp" becomes ".../doctor/temp/".
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 应用根目录
     */
    public String getDoctorRootPath() {
        return dir(AppApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "doctor");
    }

    /**
     * 临时文件目录
     */
    public String getTempPath() {
        return dir(getDoctorRootPath() + "temp");
    }

    /**
     * 启动页等图片目录
     */
    public String getPicturePath() {
        return dir(getDoctorRootPath() + "picture");
    }

    /**
     * 首页轮播图目录
     */
    public String getBannerPath() {
        return dir(getDoctorRootPath() + "banner");
    }

    /**
     * 图文问诊图片目录
     */
    public String getImgTxPicPath() {
        return dir(getDoctorRootPath() + "imgtx" + File.separator + "pic");
    }

    /**
     * 图文问诊语音目录
     */
    public String getImgTxAudioPath() {
        return dir(getDoctorRootPath() + "imgtx" + File.separator + "audio");
    }

    /**
     * 图文问诊长文本目录
     */
    public String getSmsTextPath() {
        return dir(getDoctorRootPath() + "imgtx" + File.separator + "text");
    }

    /**
     * 科室图片
     */
    public String getDepartmentPath(String fileName) {
        // Only the folder is created. For example, "a.png" gives ".../doctor/department/a.png".
        return dir(getDoctorRootPath() + "department") + fileName;
    }

    /**
     * 预约（订单）资料图片
     */
    public String getOrderPicPath(String fileName, String orderId) {
        return orderDir(orderId, "pic") + fileName;
    }

    /**
     * 预约（订单）语音
     */
    public String getOrderVoicePath(String fileName, String orderId) {
        return orderDir(orderId, "voice") + fileName;
    }

    /**
     * 预约（订单）视频
     */
    public String getOrderVideoPath(String fileName, String orderId) {
        return orderDir(orderId, "video") + fileName;
    }

    /**
     * One folder per order and kind. For example, orderId "42" and kind "pic" give
     * ".../doctor/order/42/pic/".
     */
    private String orderDir(String orderId, String kind) {
        return dir(getDoctorRootPath() + "order" + File.separator + orderId + File.separator + kind);
    }
}
