/*
 * Stand-in for the video SDK's log helper (com.velmeria.video, a native vendor SDK that no registry
 * serves): only the members this app calls, written from its callers. The native log of the SDK is
 * not available here, so the lines go to logcat under one tag.
 */
package com.velmeria.video;

import android.util.Log;

public final class LMVLog {

    private static final String TAG = "LMVideo";

    private LMVLog() {
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void fine(String msg) {
        Log.v(TAG, msg);
    }
}
