/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): only the members this app
 * calls, written from its callers. The real player decodes media on the device; this one plays
 * nothing and shows no picture.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * The player's log; silent unless debugging is turned on.
 */
public class Debuger {

    private static final String LOG_TAG = "GSYVideoPlayer";
    private static boolean DEBUG_TAG = false;

    public static void printfLog(String log) {
        if (DEBUG_TAG && log != null) {
            Log.i(LOG_TAG, log);
        }
    }

    public static void printfWarning(String log) {
        if (DEBUG_TAG && log != null) {
            Log.w(LOG_TAG, log);
        }
    }

    public static void printfError(String log) {
        if (DEBUG_TAG && log != null) {
            Log.e(LOG_TAG, log);
        }
    }
}
