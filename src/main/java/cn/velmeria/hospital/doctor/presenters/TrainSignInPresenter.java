/*
 * Runs a daily sign-in at a training place, checked against the user's location. setTrainDetails
 * supplies the place's clock info. onCreate then builds the location client, starts a clock that
 * ticks once a second, and checks whether today already has a sign record. If there is none, it
 * asks for location permission and starts the location client. The first fix is compared with the
 * place's coordinates and valid scope to set inSignRange. signIn turns that fix into a
 * SignLocation and submits it, and the signed flag blocks any later submission.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.location.LocationFetcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.controllers.TrainSignInController;
import cn.velmeria.hospital.doctor.core.entity.train.SignLocation;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignLockInfo;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;
import cn.velmeria.hospital.doctor.mvp.PresenterLifecycleHelper;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TrainSignInPresenter implements TrainSignInController.Presenter, LocationFetcher.OnLocationListener {

    private final String tag = TrainSignInPresenter.class.getSimpleName();

    private TrainSignInController.View view;
    private TrainService repository;
    /**
     * The last fix from onLocationReceived; it is null until the first fix arrives, and signIn
     * waits for it.
     */
    private BDLocation location;
    private LocationFetcher locationClient;
    private TrainDetails trainDetails;
    private TrainSignLockInfo lockInfo;
    /**
     * The place's coordinates, set only when a fix arrives while lockInfo is present, so a
     * non-null value also means a range check has run.
     */
    private LatLng targetLatLng;
    /**
     * Result of the latest range check; it also chooses the state sent with the sign-in.
     */
    private boolean inSignRange;
    /**
     * Set by the daily check or by a successful submission, and once true it stops signIn from
     * submitting again.
     */
    private boolean signed;
    private Timer timer;

    public TrainSignInPresenter(TrainSignInController.View view){
        this.view = view;
        repository = TrainRepository.getInstance();
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // One fix is enough, so the client stops as soon as it reports; another fix needs a new
        // start through getLocation.
        locationClient.stop();
        this.location = location;
        Logger.I(tag + "#locationLoad#lat" + location.getLatitude() + "   lon:" + location.getLongitude());
        if (CollectionUtils.isNotEmpty(this.location.getPoiList())) {
            this.location.getPoiList().get(0).getName();
        }
        String address =  this.location.getAddrStr();
        Logger.I(tag + "#locationLoad#address" + address);
        // An empty address leaves the view's location text unchanged.
        if (!StringUtils.isEmpty(address)){
            view.showLocation(address);
        }

        if (lockInfo != null) {
            Logger.I(tag + "#locationLoad#trainSignLockInfo:" + lockInfo.toString());
            Logger.I(tag + "#locationLoad#location:" + this.location.toString());
            targetLatLng = new LatLng(lockInfo.getLatitude(), lockInfo.getLongitude());
            // Example: with a valid scope of 200, a fix 150 away is in range, and so is a fix
            // exactly 200 away, because the check uses <=.
            inSignRange = isInSignRange(targetLatLng, lockInfo.getValidScope(), this.location);
            view.showSignRange(inSignRange);
        } else  {
            view.showNoSignAddress();
        }
    }

    @Override
    public void onCreate() {
        // The scan span is 1000 * 16 = 16000 ms, and the listener is this presenter, which stops
        // the client on the first fix.
        locationClient = new LocationFetcher.Builder().setActivity(view.context())
                .setScanSpan(1000 * 16)
                .setListener(this).build();
        // The clock starts whether or not a sign-in is possible.
        startClockTimer();
        if (lockInfo == null){
            view.showNoSignAddress();
        } else {
            // Location is requested only if this check finds no sign record for today.
            checkTodaySign();
        }
    }

    @Override
    public void destroy() {
        // The view is cleared first, so clock updates still queued on the main thread see null and
        // skip.
        view = null;
        locationClient.stop();
        timer.cancel();
        timer = null;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PresenterLifecycleHelper.pausePresenter(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PresenterLifecycleHelper.resumePresenter(this);
    }

    public void setTrainDetails(TrainDetails trainDetails){
        if (trainDetails != null){
            this.trainDetails = trainDetails;
            this.lockInfo = trainDetails.getPlaceClockInfo();
        }
    }

    @Override
    public void signIn(boolean ignoreRange) {
        // Signing needs a target from onLocationReceived, a current fix, and no sign-in yet today.
        if (targetLatLng != null && location != null && !signed){
            if (!ignoreRange){
                if (!inSignRange) {
                    view.showNoSignRangeNote();
                    return;
                }
            }

            SignLocation signLocation = new SignLocation();
            signLocation.setProvince(this.location.getProvince());
            signLocation.setCity(this.location.getCity());
            signLocation.setCounty(this.location.getDistrict());
            signLocation.setAddress(this.location.getAddrStr());
            signLocation.setLatitude(this.location.getLatitude());
            signLocation.setLongitude(this.location.getLongitude());

            // State 1 is sent when the fix was in range, and 2 when the range check was bypassed
            // through ignoreRange.
            submitSign(signLocation, inSignRange ? 1 : 2);
        }
    }

    private void submitSign(SignLocation signLocation, int state) {
        if (lockInfo != null){
            repository.submitSignIn(lockInfo.getPlaceId(), signLocation, state, new ResultCallback<TrainSignResult>() {
                @Override
                public void onFail(ResponseStatus responseStatus) {
                    super.onFail(responseStatus);
                    // A failure shows the server's message and leaves signed false, so the user
                    // can try again.
                    ToastUtils.showShort(responseStatus.getMessage());
                }

                @Override
                public void onSuccess(TrainSignResult trainSignResult, ResponseStatus responseStatus) {
                    // signed is set before the view check, so even a reply that arrives after
                    // destroy blocks any further submission.
                    signed = true;
                    if (view == null) {
                        return;
                    }
                    trainSignResult.setAddress(signLocation.getAddress());
                    view.onSignSuccess(trainSignResult);
                    // After a successful sign-in, no more fixes or clock ticks are needed.
                    locationClient.stop();
                    timer.cancel();
                }
            });
        }
    }

    private String formatCurrentTime() {
        return TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()));
    }

    private void checkTodaySign() {
        // from today's midnight to near the end of the day
        long currentDate = TimeUtils.string2Millis(TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")), "yyyy-MM-dd");
        String startTime = TimeUtils.millis2String(currentDate);
        // endTime adds a fixed millisecond offset to that start, and both strings use TimeUtils'
        // default pattern.
        String endTime = TimeUtils.millis2String(currentDate + 86313600L);
        repository.listSignItems(trainDetails.getPlaceClockInfo().getPlaceId(), startTime, endTime,
                new ResultCallback<List<TrainSignItem>>() {
                    @Override
                    public void onSuccess(List<TrainSignItem> trainSignItems, ResponseStatus responseStatus) {
                        if (view == null) {
                            return;
                        }
                        // Only the first item is checked; the day counts as signed when that item
                        // has a non-empty clock time.
                        signed = CollectionUtils.isNotEmpty(trainSignItems) && !StringUtils.isEmpty(trainSignItems.get(0).getClockDt());
                        if (signed) {
                            // A stored record is shown through the same view call as a fresh
                            // sign-in.
                            TrainSignResult result = new TrainSignResult();
                            result.setClockDt(trainSignItems.get(0).getClockDt());
                            result.setClockState(trainSignItems.get(0).getClockState());
                            result.setAddress(trainSignItems.get(0).getAddress());
                            view.onSignSuccess(result);
                        } else {
                            getLocation();
                        }
                    }
                });
    }

    private boolean isInSignRange(LatLng target, int validScope, BDLocation location) {
        return DistanceUtil.getDistance(target, new LatLng(location.getLatitude(), location.getLongitude())) <= validScope;
    }

    @Override
    public void getLocation() {
        // The rationale handler always asks again, so a request that needs a rationale is repeated
        // at once.
        PermissionUtils.permission("LOCATION")
                .rationale((activity, callback) -> grantLocationPermission(activity, callback))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        // The view shows a loading state until onLocationReceived reports the fix.
                        view.showIsLoadLocation();
                        locationClient.start();
                    }

                    @Override
                    public void onDenied(List<String> granted, List<String> denied) {
                        view.showNoPermissionDialog();
                    }
                })
                .request();

    }

    // always continue with the permission request after the rationale
    private static void grantLocationPermission(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest callback) {
        callback.again(true);
    }

    private void startClockTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {

            private void refreshTimeView() {
                if (view != null) {
                    view.showCurrentTime(currentTimeOf(TrainSignInPresenter.this));
                }
            }

            @Override
            public void run() {
                // The formatted time here only decides whether to post; the string the view shows
                // is formatted again on the main thread.
                if (currentTimeOf(TrainSignInPresenter.this) == null) {
                    return;
                }

                // The Timer runs on a background thread, so the view update is posted to the
                // main-thread executor.
                AppExecutors.getInstance()
                        .getMainThreadExecutor()
                        .execute(this::refreshTimeView);
            }
        };
        // The first tick comes after one second, and later ticks follow every second at a fixed
        // rate.
        timer.scheduleAtFixedRate(task, 1000, 1000);
    }

    /**
     * Gives the current time as HH:mm:ss in the default locale, using the instance passed in.
     */
    static String currentTimeOf(TrainSignInPresenter self) {
        return self.formatCurrentTime();
    }
}
