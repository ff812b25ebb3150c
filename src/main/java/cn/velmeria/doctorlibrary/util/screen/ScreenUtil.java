package cn.velmeria.doctorlibrary.util.screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕相关
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * dip转px, rounded to the nearest pixel
     */
    public static int dipTopx(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * @return 屏幕宽度 in pixels
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 屏幕高度 in pixels
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
