package cn.velmeria.doctorlibrary.util.common;

import android.provider.Settings;

import cn.velmeria.doctorlibrary.util.UtilStatus;

/**
 * Device identity helpers.
 */
public class OsUtil {

    private OsUtil() {
    }

    /**
     * The text that identifies this device: its Android id for the app's user, "" when the device
     * reports none.
     */
    public static String getIMEI() {
        String androidId = Settings.Secure.getString(UtilStatus.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
