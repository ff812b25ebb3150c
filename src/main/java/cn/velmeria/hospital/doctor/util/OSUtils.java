/*
 * Detects vendor ROMs: four checks read a ROM-specific system property through getProperty and
 * count any non-empty value as a match, while isFlyme looks for flyme in Build.DISPLAY, ignoring
 * case. The checks are independent, so more than one can be true.
 */
package cn.velmeria.hospital.doctor.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 手机系统（ROM）判断
 * <p>
 * Tells the vendor ROM from the system properties each ROM sets.
 */
public class OSUtils {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";

    public static boolean isEmui() {
        return !getProperty(KEY_EMUI_VERSION).isEmpty();
    }

    public static boolean isMiui() {
        return !getProperty(KEY_MIUI_VERSION).isEmpty();
    }

    public static boolean isVivo() {
        return !getProperty(KEY_VIVO_VERSION).isEmpty();
    }

    public static boolean isOppo() {
        return !getProperty(KEY_OPPO_VERSION).isEmpty();
    }

    /**
     * 魅族系统的版本号以Flyme开头
     */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * A system property's value, empty when it is not set.
     */
    private static String getProperty(String key) {
        // SystemProperties is a hidden platform class, so it is reached by reflection; its
        // get(key, default) returns the given empty default for an unset key, and any failure of
        // the lookup also yields "", which makes the property checks false.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
