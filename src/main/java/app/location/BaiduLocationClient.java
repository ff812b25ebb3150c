/*
 * Wraps one Baidu LocationClient per instance, configured at construction with a lazily built,
 * cached default option. Start and stop take the lock and check isStarted first, so repeated calls
 * do nothing. applyOption stops a running client before swapping options and leaves restarting to
 * the caller.
 */
package app.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationClient {
    /**
     * Created in the constructor, so once construction succeeds the other methods use it without a
     * null check.
     */
    private LocationClient client = null;

    /**
     * Only the constructor, start and stop synchronize on this; listener, option and isStarted
     * calls run unlocked.
     */
    private Object lock = new Object();

    public BaiduLocationClient(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                client.setLocOption(getLocationOption());
            }
        }
    }

    /**
     * Built on the first getLocationOption call and then returned as the same object, so callers
     * that modify it also change the client's default.
     */
    private LocationClientOption locationOption;

    public LocationClientOption getLocationOption() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            //设置定位模式：高精度
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
            locationOption.setCoorType("bd09ll");

            //设置发起定位请求的间隔，单位ms
            locationOption.setScanSpan(3000);

            locationOption.setIsNeedLocationDescribe(true);

            locationOption.setNeedDeviceDirect(false);

            //设置是否当卫星定位有效时按照1S/1次频率输出卫星定位结果
            locationOption.setLocationNotify(false);

            /*
             * 设置是否在stop的时候杀死这个进程
             */
            locationOption.setIgnoreKillProcess(true);

            // Runs after the earlier true setting, so the built option ends with location
            // description off.
            locationOption.setIsNeedLocationDescribe(false);

            locationOption.setIsNeedLocationPoiList(true);

            locationOption.setOpenGps(true);

            locationOption.SetIgnoreCacheException(false);

            /*
             * 设置是否需要返回地址信息
             */
            locationOption.setIsNeedAddress(true);

            locationOption.setIsNeedAltitude(false);

            locationOption.setEnableSimulateGps(true);
        }
        return locationOption;
    }

    public boolean isStarted() {
        return client.isStarted();
    }

    /**
     * Returns true only when a non-null listener was handed to the client; null is ignored and
     * yields false.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isRegistered = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isRegistered = true;
        }
        return isRegistered;
    }

    /**
     * Ignores a null option. Otherwise a running client is stopped first, and it stays stopped
     * until start is called.
     */
    public boolean applyOption(LocationClientOption option) {
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return false;
    }

    public void start() {
        synchronized (lock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

}
