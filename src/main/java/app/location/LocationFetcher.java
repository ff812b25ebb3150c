/*
 * Runs Baidu location updates for a caller. The Builder creates a BaiduLocationClient from an
 * activity. start registers an internal listener, rewrites the client's cached option with the
 * chosen scan span and GPS flag, applies it and starts the client, and each fix is passed on to
 * the OnLocationListener. A scan span of zero makes the first callback stop the client, giving a
 * single fix; stop unregisters the listener and stops the client.
 */
package app.location;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.utils.Preconditions;
import cn.velmeria.utils.Utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public final class LocationFetcher {

    private static final String TAG = "TAG_" + LocationFetcher.class.getSimpleName();
    private BaiduLocationClient locationService;
    private OnLocationListener listener;
    private int scanSpan;
    private boolean openGps;

    static {
        // Runs once when the class loads, before any instance exists, so the map SDK gets the
        // application context and BD09LL coordinates, matching the bd09ll option set in start.
        SDKInitializer.initialize(Utils.getApp());
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    private LocationFetcher(Builder builder) {
        // The activity is checked but not kept; it matters because Builder.setActivity is what
        // creates locationService.
        Preconditions.requireNonNull(builder.activity, "activity can not be null");
        this.locationService = Preconditions.requireNonNull(builder.locationService, "locService can not be null");
        this.listener = Preconditions.requireNonNull(builder.listener, "onAddressLoadListener can not be null");
        this.scanSpan = builder.scanSpan;
        this.openGps = builder.openGps;
    }

    /**
     * Stops the client before the null check, so in one-shot mode even a null result ends updates.
     * Exceptions from the caller's callback are caught and logged rather than thrown back into the
     * SDK callback.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 间隔为 0 时只定位一次
            if (scanSpan == 0) {
                locationService.stop();
            }
            if (bdLocation != null) {
                try {
                    int errorCode = bdLocation.getLocType();
                    Logger.I(TAG + "#bdLocation locType:" + errorCode);
                    listener.onLocationReceived(bdLocation);
                } catch (Exception e) {
                    Log.e(TAG, "onLocationReceived failed", e);
                }

            }

        }
    };

    public void start() {
        Logger.I(TAG + "#start");
        locationService.registerListener(locationListener);
        // This is the client's cached option object, so the changes below stay on it for later
        // starts.
        LocationClientOption mOption = locationService.getLocationOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setCoorType("bd09ll");//坐标类型
        mOption.setIsNeedLocationPoiList(true);
        mOption.setLocationPurpose(LocationClientOption.BDLocationPurpose.SignIn);
        mOption.setScanSpan(scanSpan);
        mOption.setOpenGps(openGps);//是否打开GPS
        mOption.setLocationNotify(true);
        // Stops the client first if it is running, so the new option takes effect on the following
        // start.
        locationService.applyOption(mOption);
        if (!locationService.isStarted()) {
            locationService.start();
        }
    }

    public void stop() {
        Logger.I(TAG +"#stop");
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            if (locationService.isStarted()) {
                locationService.stop();
            }
        }
    }

    /**
     * setActivity must be called before build because it creates the BaiduLocationClient, and each
     * call creates a new one. scanSpan defaults to 0 (a single fix) and openGps to true.
     */
    public static class Builder {

        OnLocationListener listener;
        FragmentActivity activity;
        BaiduLocationClient locationService;
        int scanSpan = 0;
        boolean openGps = true;

        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            locationService = new BaiduLocationClient(activity);
            return this;
        }

        public Builder setScanSpan(int scanSpan) {
            this.scanSpan = scanSpan;
            return this;
        }

        public Builder setListener(OnLocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationFetcher build() {
            return new LocationFetcher(this);
        }
    }

    public interface OnLocationListener {

        /**
         * 定位结果回调
         *
         * @param bdLocation 定位信息
         */
        void onLocationReceived(BDLocation bdLocation);

    }
}
