/*
 * Reads and writes single values in the default preference store. Every call fetches
 * SpUtils.getDefault() anew, so nothing is cached here. A missing key yields the default the
 * caller passes in.
 */
package cn.velmeria.hospital.doctor.core;

import cn.velmeria.utils.SpUtils;

/**
 * Static access to the app's default preferences (the same store as {@link SpUtils#getDefault()}).
 */
public class AppPreference {

    public static boolean getBooleanValue(String key, boolean defValue) {
        return SpUtils.getDefault().getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        SpUtils.getDefault().putBoolean(key, value);
    }

    /**
     * Only a setter exists for int values here; reading them back goes through SpUtils directly.
     */
    public static void setIntValue(String key, int value) {
        SpUtils.getDefault().putInt(key, value);
    }

    public static String getStringValue(String key, String defValue) {
        return SpUtils.getDefault().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        SpUtils.getDefault().putString(key, value);
    }
}
