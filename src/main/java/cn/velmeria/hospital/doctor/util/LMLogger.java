/*
 * Static front for a native logging library: level constants, start-up that prepares a log file
 * under the doctor storage root, and one-line wrappers that forward messages through JNI. The
 * no-argument initLmLog chooses levels. The two-argument form builds the file path and folder. The
 * five-argument form hands everything to both native loggers.
 */
package cn.velmeria.hospital.doctor.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.IntDef;
import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.utils.Utils;

import com.velmeria.log.LMLogJNIInterface;
import com.velmeria.video.VideoPortJni;

import java.io.File;

public class LMLogger {

    private static final String TAG = "LMLogger";
    public static final int NO_LOG = -1;
    public static final int FATAL = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int FINE = 5;
    public static final int FINEST = 6;
    /**
     * Computed once at class load, so SdManager must be ready the first time LMLogger is touched.
     */
    public static final String logPath = SdManager.getInstance().getDoctorRootPath() + "lmlog";

    @IntDef({NO_LOG, FATAL, ERROR, WARNING, INFO, DEBUG, FINE, FINEST})
    public @interface LMLogLevel {

    }

    /**
     * File settings go only to the log JNI library; the video library receives just the console
     * level.
     */
    public static void initLmLog(@LMLogLevel int nConsoleLogLevel,
                                 @LMLogLevel int nFileLogLevel, String szPathName,
                                 int nFileMaxSize, int nMaxCount) {

        Logger.I(TAG + "#initLmLog consoleLevel:" + nConsoleLogLevel + ",logFileLevel:" + nFileLogLevel);
        LMLogJNIInterface.initLog(nConsoleLogLevel, nFileLogLevel, szPathName,
                nFileMaxSize, nMaxCount);
        VideoPortJni.InitLog(nConsoleLogLevel, "", 0);
        Logger.I(TAG + "#initLmLog end");
    }

    public static void initLmLog(@LMLogLevel int nConsoleLogLevel,
                                 @LMLogLevel int nFileLogLevel) {
        // The file is logPath plus a separator and log.log, and its folder is created when
        // missing.
        String log = File.separator + "log.log";
        String fileLogPath = logPath + log;
        if (!FileUtil.isFolderExist(logPath)) {
            FileUtil.makeDirs(logPath);
        }

        if (!FileUtil.isFileExist(fileLogPath)) {
            FileUtil.makeFolders(fileLogPath);
        }
        Logger.I(TAG + "#initLmLog init dir");

        // Passes a file size of 1024 * 1024 bytes (1 MiB) and a count of 10.
        initLmLog(nConsoleLogLevel, nFileLogLevel, fileLogPath, 1024 * 1024, 10);
    }

    public static void initLmLog() {
        // Console output is on only in debug mode. File logging uses DEBUG only when both storage
        // read and write permissions are held, otherwise NO_LOG.
        int consoleLevel = AppConfig.IS_DEBUG_MODE ? DEBUG : NO_LOG;
        int fileLogLevel = hasPermission() ? DEBUG : NO_LOG;
        initLmLog(consoleLevel, fileLogLevel);

    }

    public static void fatal(String data) {
        LMLogJNIInterface.fatal(data);
    }

    public static void warn(String data) {
        LMLogJNIInterface.warn(data);
    }

    public static void info(String data) {
        LMLogJNIInterface.info(data);
    }

    public static void debug(String data) {
        LMLogJNIInterface.debug(data);
    }

    public static void fine(String data) {
        LMLogJNIInterface.fine(data);
    }

    public static void error(String data) {
        LMLogJNIInterface.error(data);
    }

    private static boolean hasPermission() {
        return isGranted("android.permission.READ_EXTERNAL_STORAGE") && isGranted("android.permission.WRITE_EXTERNAL_STORAGE");

    }

    private static boolean isGranted(final String permission) {
        // Below Android 6.0 (API 23) permissions are granted at install, so this returns true
        // without a runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(Utils.getApp(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }
}
