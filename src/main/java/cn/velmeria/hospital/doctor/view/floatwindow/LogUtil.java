/*
 * Sends every debug and error message to android.util.Log under one shared FloatWindow tag.
 */
package cn.velmeria.hospital.doctor.view.floatwindow;

import android.util.Log;

class LogUtil {

    private static final String TAG = "FloatWindow";
    static void e(String msg) {
        Log.e(TAG, msg);
    }

    static void d(String msg) {
        Log.d(TAG,msg);
    }
}
