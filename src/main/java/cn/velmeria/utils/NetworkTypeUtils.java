/*
 * Translates the network type reported by NetworkUtils into the integer codes noted in the method
 * comment; any enum value without a case falls through the switch to 255.
 */
package cn.velmeria.utils;

import com.blankj.utilcode.util.NetworkUtils;

public final class NetworkTypeUtils {

    // 1 WiFi，2/3/4 对应2G/3G/4G，128 未知，其他情况 255
    public static int getNetworkType(){
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_WIFI:
                return 1;
            case NETWORK_4G:
                return 4;
            case NETWORK_3G:
                return 3;
            case NETWORK_2G:
                return 2;
            case NETWORK_UNKNOWN:
                return 128;
        }
        return 255;
    }
}
