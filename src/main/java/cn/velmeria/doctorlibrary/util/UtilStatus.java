package cn.velmeria.doctorlibrary.util;

import android.app.Application;

import cn.velmeria.utils.Utils;

/**
 * Global state the library's utilities share: the running application.
 */
public class UtilStatus {

    private UtilStatus() {
    }

    /**
     * @return the application that {@link Utils#init(Application)} was given
     */
    public static Application getApplication() {
        return Utils.getApp();
    }
}
