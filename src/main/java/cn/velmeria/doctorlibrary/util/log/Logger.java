package cn.velmeria.doctorlibrary.util.log;

import android.util.Log;

/**
 * Static log helpers over {@link android.util.Log}.
 * <p>
 * Messages without a tag go out under {@link #TAG}; a given tag is prefixed with it, as
 * {@link AppFormatStrategy} does ("Net" becomes "TN_LOGGER-Net"). An int in the tag position is
 * written as its decimal text.
 */
public class Logger {

    /** 默认的tag */
    public static final String TAG = "TN_LOGGER";

    private Logger() {
    }

    private static String tag(String tag) {
        if (tag == null || tag.length() == 0 || TAG.equals(tag)) {
            return TAG;
        }
        return TAG + "-" + tag;
    }

    private static void print(int priority, String tag, Object msg) {
        Log.println(priority, tag(tag), String.valueOf(msg));
    }

    /** info, default tag */
    public static void I(Object msg) {
        print(Log.INFO, null, msg);
    }

    /** info */
    public static void I(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    /** debug, default tag */
    public static void D(Object msg) {
        print(Log.DEBUG, null, msg);
    }

    /** debug */
    public static void D(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    /** error, default tag */
    public static void E(Object msg) {
        print(Log.ERROR, null, msg);
    }

    /** warning, default tag */
    public static void W(Object msg) {
        print(Log.WARN, null, msg);
    }

    /** debug, default tag */
    public static void log(String msg) {
        print(Log.DEBUG, null, msg);
    }

    /** debug */
    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    /** debug, the int is written as the tag */
    public static void log(int tag, String msg) {
        print(Log.DEBUG, String.valueOf(tag), msg);
    }

    /** debug */
    public static void logD(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    /** info, default tag */
    public static void logI(String msg) {
        print(Log.INFO, null, msg);
    }

    /** info */
    public static void logI(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    /** info, the int is written as the tag */
    public static void logI(int tag, String msg) {
        print(Log.INFO, String.valueOf(tag), msg);
    }

    /** error */
    public static void logE(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    /** info, default tag */
    public static void logInfo(String msg) {
        print(Log.INFO, null, msg);
    }
}
