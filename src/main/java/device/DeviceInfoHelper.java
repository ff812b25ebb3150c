package device;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.utils.StringUtils;

/**
 * 设备信息
 */
public class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    /**
     * The device's id (Android id) with its maker and model, e.g. "Xiaomi MI 9/3f2a...". It is
     * sent with the location when a room opens.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(AppApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return Build.MANUFACTURER + " " + Build.MODEL + "/" + (StringUtils.isEmpty(androidId) ? "" : androidId);
    }
}
