package cn.velmeria.doctorlibrary.util.common;

import android.content.Context;

/**
 * App-wide helpers.
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * dip转px, rounded to the nearest pixel
     */
    public static int dipTopx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
