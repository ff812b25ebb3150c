/*
 * Converts dp and sp values to pixels and reads the default display's metrics, all through the
 * application context from Utils.getApp.
 */
package cn.velmeria.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Describe: 尺寸相关Utils
 */
public final class DisplayUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        final float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        final float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(float spValue) {
        final float fontScale = Utils.getApp().getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the result follows the user's font size setting; rounding works
        // as in dip2px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Get the metrics of the screen
     */
    public static DisplayMetrics getScreenMetrics() {
        WindowManager windowMgr = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a window service, a DisplayMetrics that was never filled is returned rather than
        // null.
        if (windowMgr != null) {
            windowMgr.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }
}
