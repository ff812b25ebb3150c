/*
 * Base screen for the video-room activities. It runs the entry checks and permission request,
 * joins and rejoins the room through the room manager, and drives the media engine for capture,
 * display and statistics. It keeps one registry of stream entries keyed by user and video type,
 * plus seat, ratio and leave maps that subclasses read and update through the helpers here.
 * Network, phone-call, headset and foreground changes feed shared flags such as isConnected,
 * isPaused and disconnectedOnBg, which decide whether to rejoin at once, later or through a
 * dialog. Room operation codes are turned into calls on abstract or overridable hooks, so each
 * subclass supplies its own views and room-specific reactions.
 */
package cn.velmeria.hospital.doctor.ui.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import user.UserSession;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoTagInfo;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.CameraOrMicOperationResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfVideoSubscribeResult;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.event.H5ToRoomEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.manager.common.MessageNotifier;
import cn.velmeria.hospital.doctor.core.manager.common.UnreadManager;
import cn.velmeria.hospital.doctor.core.receiver.PhoneStateReceiver;
import cn.velmeria.hospital.doctor.data.repositories.CommonRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoomRepository;
import cn.velmeria.hospital.doctor.ui.consult.video.KickOffActivity;
import cn.velmeria.hospital.doctor.ui.room.RejoinRoomDialog;
import cn.velmeria.hospital.doctor.ui.teach.TeachRoomActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.view.dialog.CommonNewDialog;
import cn.velmeria.hospital.doctor.view.dialog.CustomPermissionDialog;
import cn.velmeria.hospital.doctor.view.dialog.InformedConsentDialog;
import cn.velmeria.utils.BusUtils;
import cn.velmeria.utils.HeadsetUtils;
import cn.velmeria.utils.NetworkTypeUtils;
import cn.velmeria.utils.SnackbarBuilder;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velmeria.video.LMVideoMgr;
import com.velmeria.video.VideoRendererGui;

import device.DeviceInfoHelper;

import app.executor.AppExecutors;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.location.LocationFetcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.permissionx.guolindev.PermissionX;

import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.ExplainScope;

import request.Request;

import roomevent.RoomViewCallback;
import roomevent.VideoEventHelper;

import app.roomjoin.QuickerJoinRoomHelper;

import app.doctor.util.VideoRoomHelper;

import storage.StorageManager;

import video.VideoFrameCapturer;

import videoroom.RoomEventReporter;
import app.videoroom.callback.RoomMessageCallback;
import app.videoroom.callback.SelfOperationCallback;
import app.videoroom.callback.VideoRoomListener;
import app.videoroom.callback.VideoRoomManager;

/**
 * Subclasses supply the views, the self tag and the room callbacks through the abstract hooks. The
 * base class owns the shared stream registry and the lifecycle wiring.
 */
public abstract class BaseRoomActivity extends NewBaseActivity implements RoomViewCallback {
    /**
     * Held only through setSelfVideoInfo and getSelfVideoInfo; nothing else in this class reads
     * it.
     */
    private VideoInfo selfVideoInfo;
    protected int roomId;
    protected int selfUserId;
    protected int userType;
    /**
     * 是否连接成功
     */
    protected boolean isConnected = false;
    protected boolean isSpecialUser = false;
    protected boolean isEnabled = true;
    protected boolean isVideoMuted = false;
    protected boolean isLocalAudioOn = false;
    protected boolean isCameraAvailable = true;
    protected boolean isMicAvailable = true;
    protected boolean isCaptureReady = true;
    protected boolean isNetworkRetryEnabled = true;
    protected int mediaMode = 1;
    protected boolean isCaptureError = false;
    protected boolean cameraSendEnabled = true;
    protected boolean isVideoFrozen = false;
    protected boolean isKickedOff = false;
    protected boolean isShareVideo = false;
    protected boolean isSeatIdle = true;
    protected boolean isVideoReady = true;
    protected boolean needResetVideoSize = false;
    protected boolean isMuted = false;
    /**
     * Starts at -1 so the first computed state always differs. onCaptureStats updates it only
     * while connected, with audioMode 0 and a known network type.
     */
    protected int networkState = -1;
    /**
     * A value of 1 makes toggleCamera2 refuse with a voice-mode toast. Only 0 lets onCaptureStats
     * update networkState.
     */
    protected int audioMode = 0;
    protected int sessionType = 0;
    /**
     * Used by isSameUser as a wildcard user id: a tag holding it matches any member with the same
     * video type.
     */
    protected int invalidUserId = -100;
    protected int extraState = 0;
    protected int roomUserType = 0;
    protected String roomTitle;
    protected int roomStatus;
    protected float playLossRate;
    private CommonNewDialog noNetworkDialog;
    private CommonNewDialog networkDisconnectDialog;
    private CommonNewDialog micOpenDialog;
    private CommonNewDialog cameraOpenDialog;
    private CommonNewDialog h5ToRoomDialog;
    private int h5RoomId;
    protected CommonNewDialog tipDialog;
    private ProgressDialog rejoinProgressDialog;
    private RejoinRoomDialog rejoinRoomDialog;
    private ProgressDialog exitProgressDialog;
    protected int roomFlagA, roomFlagB, roomFlagC;
    private AsyncTask<String, String, String> timerTask;
    /**
     * Advanced once per timer tick in onProgressUpdate. stopTimer does not reset it, so a
     * restarted timer keeps counting from the last value.
     */
    private long elapsedSeconds = 0;
    /**
     * Polled by the timer's background loop and by its progress callback; only stopTimer sets it
     * back to false.
     */
    private Boolean timerFlag = false;
    private boolean inCall;
    private LMVideoMgr videoManager;
    protected boolean isInitialized;
    private boolean rejoining = false;
    protected int roomLockState = 0;
    protected boolean localVideoFlag = true;
    //应用是否在后台,true在后台
    private boolean inBackground = false;
    protected boolean speakRequested = false;
    /**
     * Maps a user id to a seat number. refreshSeatStates turns seat n into bit n-1 of the seat
     * mask, and findAvailableSeat looks for numbers 1 to 9 not yet present as values.
     */
    private final SparseArray<Byte> seatStates = new SparseArray<>();
    /**
     * Stream registry keyed by (user id, video type) tags. Lookups scan the entries and compare
     * fields instead of building a key. removeVideoInfo first finds the stored key instance and
     * then removes that.
     */
    private final Map<VideoTagInfo, VideoInfo> videoInfoMap = new HashMap<>();
    @AppApplication.Inject
    protected UserSession loginManager;
    @AppApplication.Inject
    protected RoomEventReporter eventReporter;
    @AppApplication.Inject
    protected VideoEventHelper videoEventHelper;
    /**
     * Only the presence of a key matters here. onMemberLeft checks hasLeaveStatus before it adds
     * the entry, so for non-type-8 users the leave toast appears only when an entry already
     * exists, for example from an earlier leave.
     */
    private final Map<Integer, Integer> leaveStatusMap = new HashMap<>();
    /**
     * Last width/height ratio seen per stream ssrc, rounded to four decimals. It is cleared when a
     * rejoin starts and an entry is dropped when its member is removed, so the next size report
     * forces a resize.
     */
    private final Map<Long, Double> ssrcRatioMap = new HashMap<>();
    protected boolean retryJoin = true;
    /**
     * Set by the connectivity callbacks. onResume rejoins only while this is true, and onShutDown
     * uses it to choose between retrying and showing the disconnect dialog.
     */
    private boolean hasNetwork = true;
    /**
     * Counts consecutive zero-fps render reports per ssrc. A report with nonzero fps resets the
     * count to 0.
     */
    protected Map<Long, Integer> renderCountMap = new HashMap<>();
    /**
     * Receives the headset and room-finish broadcasts registered in registerHeadsetReceiver. Both
     * wired and Bluetooth changes call the same plug and unplug hooks, and the finish action asks
     * the subclass to exit.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The wired-headset "state" extra is 0 for unplugged and 1 for plugged. A missing
                // extra gives -1 and falls into default, so nothing happens.
                int intExtra = intent.getIntExtra("state", -1);
                switch (intExtra) {
                    case 0: {
                        Logger.I(tag + "->拔出耳机");
                        onHeadsetUnplugged();
                        break;
                    }
                    case 1: {
                        Logger.I(tag + "->插耳机");
                        onHeadsetPlugged();
                        break;
                    }
                    default:
                        break;
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Only the connected and disconnected states are acted on; transitional states
                // such as connecting fall into default.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                Logger.I("tag_room", tag + "->监听到蓝牙耳机状态发生改变:" + state);
                switch (state) {
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        onHeadsetUnplugged();
                        break;
                    case BluetoothHeadset.STATE_CONNECTED:
                        onHeadsetPlugged();
                        break;
                    default:
                        break;
                }
            } else if (BluetoothHeadset.EXTRA_STATE.equals(intent.getAction())) {
                Logger.I("广播：android.bluetooth.profile.extra.STATE");
            } else if ("action_broadcast_receiver_finish_video_room".equals(intent.getAction())) {
                exitRoom();
            }
        }
    };
    /**
     * Set to true when a call ends, so onResume schedules rejoinAfterCallRetry two seconds later.
     * It is cleared when a call is answered and by both post-call runnables.
     */
    private boolean canGetInterrupted = false;
    /**
     * Keeps setHeartbeatTimer from posting networkBadRunnable twice while the self network state
     * stays bad.
     */
    private boolean networkBadPosted = false;
    /**
     * Runs on the main looper. handleMessage only logs; the handler is used for its postDelayed
     * queue.
     */
    private Handler networkBadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Logger.I(tag + "#selfNetworkBadHandler#msg" + msg.toString());
        }
    };
    /**
     * Reposts itself every 120 seconds, so the unstable-network toast repeats every two minutes
     * until setHeartbeatTimer(..., false) or onDestroy removes it.
     */
    private Runnable networkBadRunnable = new Runnable() {
        @Override
        public void run() {
            showToast("当前网络不稳定，建议更换网络");
            networkBadHandler.postDelayed(networkBadRunnable, 120 * 1000);
        }
    };
    /**
     * Created with the constructing thread's looper. statisticRunnable re-posts itself every 3
     * seconds once onSelfJoinVideoRoom starts it, and it stops only when onDestroy removes it.
     */
    private Handler statisticHandler = new Handler();
    private final Runnable statisticRunnable = new Runnable() {
        @Override
        public void run() {
            refreshStreamStatistics();
            statisticHandler.postDelayed(statisticRunnable, 3 * 1000);
        }
    };
    /**
     * Registered with PhoneStateReceiver in registerHeadsetReceiver and removed in onDestroy. It
     * forwards every call-state change to onPhoneStateChanged.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            onPhoneStateChanged(state, incomingNumber);
        }
    };
    /**
     * Set in onPause and cleared in onResume. While it is true, tryResumeRoom defers the rejoin
     * and showJoiningState shows nothing.
     */
    private boolean isPaused = false;
    /**
     * Marks that a disconnect happened while paused. onResume rejoins if the network is back.
     * onSelfJoinVideoRoom clears it and reopens the camera, and onForeground skips its own camera
     * reopen while it is set.
     */
    private boolean disconnectedOnBg = false;

    /**
     * All permissions granted hands control to the subclass. Otherwise a non-cancelable dialog
     * lets the user stay, with a no-op cancel, or leave through finish().
     */
    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            onPermissionGranted();
        } else {
            new CommonDialog.CommonDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("由于您未开启必要的权限,将无法使用完整视频房间功能,是否现在退出?")
                    .setNegativeButton("取消", BaseRoomActivity::noopPermissionCancel)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("退出", this::finishActivity)
                    .show();
        }
    }

    /**
     * Copies title, content, type and session id from the reporter's current request and sends
     * them as an interactive request. It needs eventReporter to be injected before initRoomView
     * runs.
     */
    private void reportDeviceInfo() {
        Request request = eventReporter.getRequest();
        String title = request.getInfo().getTitle();
        String content = request.getInfo().getContent();
        int type = request.getInfo().getType();
        int sessionId = request.getInfo().getSessionId();
        VideoRoomManager.getInstance().sendInteractiveRequest(title, content, type, sessionId);
    }

    /**
     * sendUserStatus(user, 2, 2) reports the microphone as closed. The camera and microphone
     * dialogs use type 1 for camera, 2 for microphone, and status 1 for open, 2 for closed.
     */
    private void closeMicOnRequest() {
        VideoRoomManager.getInstance().sendUserStatus(selfUserId, 2, 2);
    }

    private void openMicOnRequest() {
        VideoRoomManager.getInstance().sendUserStatus(selfUserId, 2, 1);
        speakRequested = true;
        // changeSeatState2 sends nothing while a join or seat change is pending. findAvailableSeat
        // returns 0 when all nine seats are taken.
        changeSeatState2(findAvailableSeat());
    }

    private void showRoomMessage(String msg) {
        showRoomToast(msg);
    }

    /**
     * Sends latitude and longitude as strings plus the address text; the server response is
     * ignored.
     */
    private void uploadLocation(int roomId, String deviceInfo, BDLocation location) {
        RoomRepository.getInstance().saveRoomSetting(roomId, deviceInfo,
                String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()),
                location.getAddrStr(),
                new ResultCallback<Void>() {
                    @Override
                    public void onResult(Void data, ResponseStatus status) {
                    }
                });
    }

    /**
     * Reads the device id on the calling thread, the network executor when reached from
     * locateAndUpload, and then posts the repository call to the main thread.
     */
    private void uploadLocationAsync(int roomId, BDLocation location) {
        String deviceInfo = DeviceInfoHelper.getDeviceId();
        AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                uploadLocation(roomId, deviceInfo, location));
    }

    /**
     * First step of the upload chain: location callback, then network executor, then main thread.
     * This keeps the device-id lookup off the main thread.
     */
    private void locateAndUpload(int roomId, BDLocation location) {
        AppExecutors.getInstance().getNetworkExecutor().execute(() ->
                uploadLocationAsync(roomId, location));
    }

    /**
     * Built once and reused. Declining reports camera status 2, and accepting toggles the local
     * camera state and reports status 1.
     */
    private void showCameraOpenDialog() {
        if (cameraOpenDialog == null) {
            cameraOpenDialog = new CommonNewDialog.Builder(getActivity())
                    .setTitleRes(R.string.video_room_camera_open_dialog_title)
                    .setMessageRes(R.string.video_room_camera_open_dialog_msg)
                    .setCancelable(false)
                    .setNegativeRes(R.string.video_room_camera_open_dialog_close)
                    .setNegativeListener(this::sendCameraClose)
                    .setPositiveRes(R.string.video_room_camera_open_dialog_open)
                    .setPositiveListener(this::sendCameraOpen)
                    .build();
        }
        if (cameraOpenDialog != null && !cameraOpenDialog.isShowing()) {
            cameraOpenDialog.show();
        }
    }

    /**
     * The engine is a singleton. Logging goes to videolog.log under the storage log directory, and
     * init receives the application context rather than the activity.
     */
    private void initVideoMgr() {
        videoManager = LMVideoMgr.getInstance();
        videoManager.initLog(-1, -1,
                StorageManager.getInstance().getLogDir() + "/videolog.log");
        videoManager.init(getApplicationContext());
    }

    /**
     * Camera and audio are always requested, and phone state is added when needReadPhoneState
     * allows it. Reasons are shown before asking, permanently denied ones lead to a settings
     * dialog, and the outcome goes to onPermissionResult. The explanation map has text only for
     * camera and microphone.
     */
    private void requestCameraAndMicPermission() {
        final List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        if (needReadPhoneState()) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        final Map<String, String> messages = new HashMap<>();
        messages.put(Manifest.permission.CAMERA, "摄像头:用于采集摄像头画面,便于视频会议中其他成员能看到您的画面。");
        messages.put(Manifest.permission.RECORD_AUDIO, "麦克风:用于采集麦克风声音,便于视频会议中其他成员能听到您的声音。");
        PermissionX.init(this)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((rationale, dontShowAgainList) -> showPermissionRationale(messages, rationale, dontShowAgainList))
                .onForwardToSettings((rejectedList, dontShowAgainList) -> showPermissionRationaleAgain(messages, rejectedList, dontShowAgainList))
                .request(this::onPermissionResult);
    }

    /**
     * Same lazy single-instance pattern as the camera dialog. Declining reports microphone status
     * 2; accepting reports status 1 and asks for a free seat.
     */
    private void openMicDialogIfNeeded() {
        if (micOpenDialog == null) {
            micOpenDialog = new CommonNewDialog.Builder(getActivity())
                    .setTitleRes(R.string.video_room_mic_open_dialog_title)
                    .setMessageRes(R.string.video_room_mic_open_dialog_msg)
                    .setCancelable(false)
                    .setNegativeRes(R.string.video_room_mic_open_dialog_close)
                    .setNegativeListener(this::closeMicOnRequest)
                    .setPositiveRes(R.string.video_room_mic_open_dialog_open)
                    .setPositiveListener(this::openMicOnRequest)
                    .build();
        }
        if (!micOpenDialog.isShowing()) {
            micOpenDialog.show();
        }
    }

    @Override
    protected void initRoomView() {
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the voice-call stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        initVideoMgr();
        // Runs after initVideoMgr. Everything from here until selfUserId is assigned at the end
        // still sees selfUserId at its default of 0.
        reportDeviceInfo();
        registerHeadsetReceiver();
        AppApplication.getInstance().getManager(MessageNotifier.class).clearNotifications();
        AppApplication.getInstance().setInRoom(true);
        selfUserId = loginManager.getCurrentUser().getUserId();
    }

    /**
     * Despite its name, this also registers the video event helper, both room callbacks, the
     * optional message callback and the phone listener. finish() clears the callbacks and helper,
     * and onDestroy unregisters the receiver and phone listener.
     */
    private void registerHeadsetReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.EXTRA_STATE);
        intentFilter.addAction("action_broadcast_receiver_finish_video_room");
        registerReceiver(headsetReceiver, intentFilter);
        videoEventHelper.register(this);

        VideoRoomManager.getInstance().setRoomListener(getRoomCallback());
        VideoRoomManager.getInstance().setSelfCallback(getRoomListener());
        if (getShareListener() != null) {
            VideoRoomManager.getInstance().setMessageCallback(getShareListener());
        }

        PhoneStateReceiver.addListener(phoneStateListener);
    }

    /**
     * A null result means there is no self tag. isVideoInfoMissing then returns true, the self
     * checks return false, and isOtherUser treats every user as another user.
     */
    protected abstract VideoTagInfo getSelfVideoTag();

    /**
     * Room type 1 routes to the order hook; any other type routes to the appointment hook. Both
     * hooks do nothing unless a subclass overrides them.
     */
    private void onH5ToRoomChoice(AppointmentInfo appointmentInfo, OrderDetailsInfo orderDetailsInfo, int userType) {
        Logger.I(tag + "#onH5toRoom#setNegativeBtnClickListener#appointmentInfo:" + appointmentInfo +
                ",orderDetailsInfo:" + orderDetailsInfo + ",userType:" + userType);
        if (getRoomType() == 1) {
            onOrderChosen(orderDetailsInfo, userType);
        } else {
            onAppointmentChosen(appointmentInfo, userType);
        }
    }

    /**
     * Resets roomUserType to 0 before exiting, so exitRoom sees the cleared value.
     */
    private void clearRoomUserType() {
        roomUserType = 0;
        exitRoom();
    }

    /**
     * A target id of 0 is ignored. Otherwise the quick-join helper gets the current room's id and
     * type, exits this room through clearRoomUserType, and routes any appointment or order choice
     * back through onH5ToRoomChoice.
     */
    private void showH5JoinDialog(int targetRoomId) {
        if (targetRoomId != 0) {
            new QuickerJoinRoomHelper.Builder(getActivity())
                    .setUserId(selfUserId)
                    .setRoom(getSourcePage())
                    .setRoomId(roomId)
                    .setRoomType(getRoomType())
                    .setFinishListener(this::clearRoomUserType)
                    .setRoomFinishListener(this::onH5ToRoomChoice)
                    .build()
                    .joinRoom(targetRoomId);
        }
    }

    /**
     * Subclasses return false to leave READ_PHONE_STATE out of the permission request.
     */
    protected boolean needReadPhoneState() {
        return true;
    }

    /**
     * 房间页面接收外部链接进入房间的事件（{@link #onH5toRoom}）
     */
    @Override
    protected boolean isUseEventBus() {
        // Keeps this activity subscribed so onH5toRoom receives link-to-room events on the main
        // thread.
        return true;
    }

    protected void onAppointmentChosen(AppointmentInfo appointmentInfo, int userType) {

    }

    protected void onOrderChosen(OrderDetailsInfo orderDetailsInfo, int userType) {

    }

    protected abstract int getRoomType();

    protected abstract int getRoomId2();

    public abstract void exitRoom();

    protected abstract View getContentView();

    protected abstract void onExitRequested();

    protected abstract void updateLocalVideo(VideoInfo videoInfo);

    protected abstract void cancelJoining();

    protected abstract void onPermissionGranted();

    protected abstract void addMemberPrepare();

    protected abstract void addMember(VideoRoomMember videoRoomMember);

    protected abstract void onHeadsetUnplugged();

    protected abstract void onHeadsetPlugged();

    protected abstract void showDuration(String duration);

    protected abstract void setRoomVideoVisible(boolean visible);

    protected abstract void setScreenShareVisible(boolean visible);

    /**
     * Default does nothing; operation 57 calls it with the new share flag.
     */
    protected void onVideoShared(boolean isShare) {

    }

    protected abstract void showVideoInfo(VideoInfo videoInfo, int flag);

    public abstract void updateVideoInfo(VideoInfo videoInfo);

    public abstract void onRoomStateChanged();

    public abstract void refreshRoomState();

    public abstract void refreshVideoInfo(VideoInfo videoInfo);

    protected abstract void hideVideo(int avType);

    protected abstract void removeVideoView(int userId, int videoType);

    protected abstract void updateCameraStatus(int avType, boolean cameraOpen);

    protected abstract void updateSeatVideo(VideoInfo videoInfo, int flag);

    protected abstract void updateSelfNetState(int userId, int state);

    protected abstract void updateMemberNetState(int userId, int state);

    protected abstract void updateSelfAudioState(int userId, boolean isOpened);

    protected abstract void updateMemberAudioState(int userId, boolean isOpened);

    protected abstract void updateVideoState(int avType, int videoType);

    protected abstract void resizeVideoView(GLSurfaceView glSurfaceView, int videoWidth, int videoHeight);

    /**
     * When null, the message callback is neither registered in registerHeadsetReceiver nor cleared
     * in finish().
     */
    protected RoomMessageCallback getShareListener() {
        return null;
    }

    protected abstract SelfOperationCallback getRoomListener();

    protected abstract VideoRoomListener getRoomCallback();

    @Override
    protected boolean shouldKeepScreenOn() {
        return true;
    }

    /**
     * Accepts exactly 1 through 6. Types 7 and 8, which other methods here handle specially,
     * return false.
     */
    protected boolean isValidUserType(int userType) {
        return userType == 1 || userType == 2 || userType == 3 || userType == 4
                || userType == 5 || userType == 6;
    }

    /**
     * Answering marks the user in call, reports phone status 2 and sends seat state 1 if
     * connected. Ringing shows a toast and reports 1. Hanging up reports 3, clears unread counts
     * and arms canGetInterrupted, and schedules rejoinAfterCall in two seconds only if the app is
     * in the foreground.
     */
    protected void onPhoneStateChanged(int state, String incomingNumber) {
        Logger.I(tag + "#onPhoneStateChanged->state:" + state);
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 接听
                canGetInterrupted = false;
                setInCall(true);
                VideoRoomManager.getInstance().requestPhoneStatus(2, getRoomListener());
                sendCallState(1);
                break;
            case TelephonyManager.CALL_STATE_RINGING: // 电话进来
                showToastRes(R.string.video_room_phone_state_ringing);
                VideoRoomManager.getInstance().requestPhoneStatus(1, getRoomListener());
                break;
            case TelephonyManager.CALL_STATE_IDLE: // 挂机
                setInCall(false);
                UnreadManager.getInstance().clearUnread(selfUserId);
                VideoRoomManager.getInstance().requestPhoneStatus(3, getRoomListener());
                canGetInterrupted = true;
                if (isForeground()) {
                    AppHandlerProxy.postDelayed(this::rejoinAfterCall, 2000);
                }
                // With no wired or Bluetooth headset connected the reporter gets "speakerOn"; with
                // either one it gets "speakerOff".
                if (!(HeadsetUtils.isWiredHeadsetConnected() || HeadsetUtils.isBluetoothHeadsetConnected())) {
                    eventReporter.report("speakerOn");
                } else {
                    eventReporter.report("speakerOff");
                }
                break;
        }
    }

    /**
     * Short white-on-dark toast centred on screen; showRoomToast differs only in sitting at the
     * top end corner.
     */
    protected void showToast(CharSequence text) {
        ToastUtils.make()
                .setTextSize(16)
                .setTextColor(getColorCompat(R.color.color_white))
                .setGravity(Gravity.CENTER, 0, 0)
                .setBgResource(R.drawable.bg_solid_121415_radius_8)
                .setDurationIsLong(false).show(text);
    }

    protected void showRoomToast(CharSequence text) {
        ToastUtils.make()
                .setTextSize(16)
                .setTextColor(getColorCompat(R.color.color_white))
                .setGravity(Gravity.TOP | Gravity.END, 0, 0)
                .setBgResource(R.drawable.bg_solid_121415_radius_8)
                .setDurationIsLong(false).show(text);
    }

    /**
     * Green background on success, red otherwise, shown on the subclass content view. The -1
     * duration is passed through to SnackbarBuilder unchanged.
     */
    protected void showNoticeBar(String info, boolean isSuccess) {
        int backgroundColor = getColorCompat(
                isSuccess
                        ? R.color.color_008000
                        : R.color.color_ff0000);
        SnackbarBuilder.create(getContentView())
                .setBackgroundColor(backgroundColor)
                .setTextColor(getColorCompat(R.color.color_white))
                .setDuration(-1)
                .setText(info)
                .show();
    }

    protected void showNoticeRes(int resId, boolean isSuccess) {
        showNoticeBar(getString(resId), isSuccess);
    }

    /**
     * No-op while connected, and blocked with a finishing dialog while the speaker is in use.
     * Otherwise it enters rejoin mode so progress uses RejoinRoomDialog, and clears size ratios so
     * the next frame resizes. When logged out it waits for a login result if online, or shows
     * joining and a 30-second timeout if offline. When logged in it cancels any pending join and
     * joins again.
     */
    public void rejoinRoom() {
        if (isConnected) {
            return;
        }
        if (HeadsetUtils.isSpeakerEnabled()) {
            new CommonDialog.CommonDialogBuilder(this)
                    .setMessage("您正在使用手机麦克风，请结束使用后再进入视频房间")
                    .setPositiveButton("我知道了", this::finish)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show();
            return;
        }
        setRejoining(true);
        retryJoin = true;
        clearSsrcRatios();
        Logger.I(tag + "#reJoinRoomWithNetworkConnect#isOnLogin:" + AppApplication.getInstance().isOnLogin());
        if (!AppApplication.getInstance().isOnLogin()) {
            if (NetworkUtils.isConnected()) {
                loginManager.addLoginStateListener(this::onLoginStateChanged);
            } else {
                showJoiningState();
                AppHandlerProxy.postDelayed(this::onNetworkRetryTimeout, 30 * 1000);
            }
        } else {
            cancelJoining();
            joinVideoRoom2(roomId);
        }
    }

    /**
     * The login listener may be called off the main thread, so the result is handled on the
     * main-thread executor.
     */
    private void onLoginStateChanged(int code, int loginStatus) {
        Logger.I(tag + "#reJoinRoomWithNetworkConnect#onLoginStateChanged:code:" + code + ",isLogin:" +
                AppApplication.getInstance().isLogin());
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onRejoinResult(code));
    }

    /**
     * Success needs code 0 and a logged-in state. On failure, isNetworkRetryEnabled picks the
     * dialog: true shows the one with a rejoin button, and false, after the user already pressed
     * rejoin, shows the leave-only dialog.
     */
    private void onRejoinResult(int code) {
        if (code == 0 && AppApplication.getInstance().isLogin()) {
            cancelJoining();
            joinVideoRoom2(roomId);
        } else {
            if (isNetworkRetryEnabled) {
                showNetworkDisconnectDialog();
            } else {
                showNoNetworkDialog();
            }
        }
    }

    /**
     * Clears the registry so the subclass can rebuild it for the new session, re-arms the retry
     * dialog choice and starts the 3-second statistics poll. A disconnect that happened in the
     * background also resends camera-on if local video was on.
     */
    protected void onSelfJoinVideoRoom() {
        clearVideoInfos();
        isNetworkRetryEnabled = true;
        statisticHandler.post(statisticRunnable);
        Logger.I("onSelfJoinVideRoom()#isRoomDisconnectOnBg:" + disconnectedOnBg +
                ",isCurrentIsCameraOpen:" + isLocalVideoOn());
        if (disconnectedOnBg) {
            disconnectedOnBg = false;
            if (isLocalVideoOn()) {
                sendCameraState(true);
            }
        }
    }

    /**
     * Runs 30 seconds after an offline rejoin attempt. It drops the joining dialogs, which also
     * leaves rejoin mode, and then picks the dialog the same way onRejoinResult does.
     */
    private void onNetworkRetryTimeout() {
        dismissRejoinDialogs();
        if (isNetworkRetryEnabled) {
            showNetworkDisconnectDialog();
        } else {
            showNoNetworkDialog();
        }
    }

    private void sendCameraClose() {
        VideoRoomManager.getInstance().sendUserStatus(selfUserId, 1, 2);
    }

    private void sendCameraOpen() {
        toggleCameraSend();
        VideoRoomManager.getInstance().sendUserStatus(selfUserId, 1, 1);
    }

    /**
     * Turns off the retry choice first, so if this attempt also fails the user gets the leave-only
     * dialog instead of another rejoin prompt.
     */
    private void onRejoinClicked() {
        isNetworkRetryEnabled = false;
        rejoinRoom();
    }

    /**
     * isSeatIdle is a busy guard shared with changeSeatState2. This method clears it, and later
     * joins and seat changes are dropped until something sets it back to true. Special users
     * always join with user type 2.
     */
    protected void joinVideoRoom2(int roomId) {
        if (isSeatIdle && !isConnected) {
            isSeatIdle = false;
            showJoiningState();
            if (isSpecialUser) {
                userType = 2;
            }
            Logger.I("joinVideoRoom()#roomId:" + roomId + ",mUserType:" + userType);
            VideoRoomManager.getInstance().joinVideoRoom(getRoomId2(), roomId, userType, "", getRoomListener());
        }
    }

    /**
     * Seat state 1 is sent when a call is answered and 2 after it ends; nothing is sent while
     * disconnected.
     */
    private void sendCallState(int state) {
        if (isConnected) {
            VideoRoomManager.getInstance().requestSeatState(state);
        }
    }

    private void showPermissionRationale(Map<String, String> messages,
                                         ExplainScope perm,
                                         List<String> dontShowList) {
        perm.showRequestReasonDialog(new CustomPermissionDialog(this,
                "为了获得完整体验,\"示例应用\"需要您开启以下权限", dontShowList, messages));
    }

    private static void noopPermissionCancel() {
    }

    private void showPermissionRationaleAgain(Map<String, String> messages,
                                              ForwardScope perm,
                                              List<String> dontShowList) {
        perm.showForwardToSettingsDialog(new CustomPermissionDialog(this,
                "为了获得完整体验,需要您手动开启以下权限", dontShowList, messages));
    }

    private void finishActivity() {
        finish();
    }

    protected void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    /**
     * Sends seat state 2 and clears canGetInterrupted, so the onResume retry is not scheduled
     * again. rejoinAfterCallRetry below does the same when reached from onResume.
     */
    private void rejoinAfterCall() {
        sendCallState(2);
        canGetInterrupted = false;
    }

    protected boolean isInCall() {
        return inCall;
    }

    private void rejoinAfterCallRetry() {
        sendCallState(2);
        canGetInterrupted = false;
    }

    protected boolean isVideoInfoMissing() {
        return getSelfVideoTag() == null;
    }

    /**
     * Only the camera entry (type 0) counts. Users without one, or whose call state is 1 or 4, are
     * reported as not in the room.
     */
    protected boolean isInRoom(int userId) {
        VideoInfo videoInfo = getVideoInfo(userId, 0);
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.getCallState() != 1 &&
                videoInfo.getCallState() != 4;
    }

    /**
     * All four self checks compare against the subclass's self tag rather than selfUserId. With no
     * tag, the self checks return false and isOtherUser returns true.
     */
    protected boolean isSelfUser(int userId) {
        return !isVideoInfoMissing() && userId == getSelfVideoTag().getUserId();
    }

    protected boolean isOtherUser(int userId) {
        return isVideoInfoMissing() || userId != getSelfVideoTag().getUserId();
    }

    /**
     * The camera and screen variants split on the self tag's type: 0 is the camera stream, any
     * other value is a shared stream.
     */
    protected boolean isSelfCameraUser(int userId) {
        return !isVideoInfoMissing() && (userId == getSelfVideoTag().getUserId() &&
                getSelfVideoTag().getType() == 0);
    }

    protected boolean isSelfScreenUser(int userId) {
        return !isVideoInfoMissing() && (userId == getSelfVideoTag().getUserId() &&
                getSelfVideoTag().getType() != 0);
    }

    /**
     * Builds a new GL surface with a frame-capturing renderer for local video. User type 7 gets a
     * fixed display name from resources instead of the login nickname, and the entry starts with
     * call state 2, video type 0 and camera open.
     */
    protected VideoInfo createSelfVideoInfo() {
        GLSurfaceView surfaceView = new GLSurfaceView(this);
        VideoFrameCapturer mRenderGui = new VideoFrameCapturer(surfaceView, this);
        String useName = userType == 7 ? getString(R.string.consult_room_patient_family) :
                loginManager.getCurrentUser().getNickname();
        return createVideoInfo(2, selfUserId, userType, 0, useName, true,
                surfaceView, mRenderGui);
    }

    /**
     * The parameter named avType is stored as the entry's user id; callers pass a user id here.
     */
    protected VideoInfo createVideoInfo(int callState, int avType, int userType, int videoType,
                                        String userName, boolean hasVideo, GLSurfaceView surfaceView, VideoRendererGui rendererGui) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setCallState(callState);
        videoInfo.setUserId(avType);
        videoInfo.setUserType(userType);
        videoInfo.setCameraOpen(hasVideo);
        videoInfo.setUseName(userName);
        videoInfo.setGlSurfaceView(surfaceView);
        videoInfo.setRendererGui(rendererGui);
        videoInfo.setVideType(videoType);
        return videoInfo;
    }

    /**
     * Starts the media session to the given server address and port with local P2P port 0. A new
     * VideoEventListener is attached for each session.
     */
    protected void startVideoSession2(String remoteIp, int remoteVideoPort, int videoOutputSsrc) {
        LMVideoMgr.LMVideoSessionConfig sessionConfig = new LMVideoMgr.LMVideoSessionConfig();
        sessionConfig.mRemoteIP = remoteIp;
        sessionConfig.mRemoteVideoPort = remoteVideoPort;
        sessionConfig.mP2pLocalVideoPort = 0;
        sessionConfig.mVideoOutputSsrc = videoOutputSsrc;
        getVideoMgr().startVideoSession(sessionConfig, new VideoEventListener());
    }

    /**
     * Media-engine listener. Each callback logs and then re-posts its work to the main-thread
     * executor before touching activity fields or views.
     */
    public class VideoEventListener extends video.VideoEventListener {

        @Override
        public void onCapturePlaybackVideoSizeReset(GLSurfaceView mGlSurfaceView, int width, int height) {
            log("onCapturePlaybackVideoSizeReset: width = " + width + ", height = " + height + Thread.currentThread().getName());
            // Reports with a zero width or height are dropped, which also keeps zero out of the
            // ratio divisions further on.
            if (width != 0 && height != 0) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> applyVideoSize(mGlSurfaceView, width, height));
            }
        }

        private void applyVideoSize(GLSurfaceView glSurfaceView, int width, int height) {
            resizeVideoView(glSurfaceView, width, height);
        }

        @Override
        public void onDisplayVideoSizeReset(final GLSurfaceView mGlSurfaceView, final long streamSsrc,
                                            final int width, final int height) {
            log("onDisplayVideoSizeReset:ssrc = " + streamSsrc + " width = "
                    + width + ", height = " + height + Thread.currentThread().getName());
            if (width != 0 && height != 0) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        onDisplayVideoSizeChanged(mGlSurfaceView, streamSsrc, width, height);
                    }
                });
            }
        }

        @Override
        public void onVideoCaptureStarted(final int result) {
            log("onVideoCaptureStarted#error:" + result);
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onCaptureResult(result));
        }

        private void onCaptureResult(int result) {
            log("视频捕获（输出）结果：" + result);
            // Capture failures are handled in two stages. The first result other than 0 or 2 only
            // sets isCaptureError, and result 3 also marks the camera unavailable. Later failures
            // request av type 1, and result 3 then also marks the microphone unavailable. The flag
            // is cleared again in onDisconnected().
            if (isCaptureError) {
                // Worked case: a first result 3 sets isCameraAvailable false and isCaptureError
                // true. A second result 3 sets isMicAvailable false and calls changeSelfAvType(1),
                // which only shows the no-audio toast and returns.
                switch (result) {
                    case 0:
                    case 2:
                        break;
                    case 3:
                        isMicAvailable = false;
                        // fall through
                    default:
                        changeSelfAvType(1);
                        break;
                }
            } else {
                switch (result) {
                    case 0:
                    case 2:
                        break;
                    case 3:
                        isCameraAvailable = false;
                        // fall through
                    default:
                        isCaptureError = true;
                        break;
                }
            }
        }

        @Override
        public void onCaptureStreamStatisticGot(float lossRate, int bitrateKbps) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onCaptureStats(lossRate, bitrateKbps));
        }

        /**
         * When the self tag belongs to selfUserId only upload loss counts; otherwise the worse of
         * upload loss and self play loss is used. Example for the second case: upload 0.03 and
         * play 0.08 give max 0.08, which maps to state 1.
         */
        private void onCaptureStats(float lossRate, int bitrateKbps) {
            int netState = isSelfUser(selfUserId) ? mapNetState(lossRate) : mapNetState(Math.max(lossRate, playLossRate));
            log("onCaptureStreamStatisticGot#uploadLostRate:" + lossRate + ",bitrateKbps:" + bitrateKbps + ",state:" + netState);
            updateNetworkState(selfUserId, netState);
            if (isConnected && audioMode == 0 &&
                    NetworkTypeUtils.getNetworkType() != -1 && networkState != netState) {
                networkState = netState;
            }
        }

        @Override
        public void onPlayStreamStatisticGot(long streamSsrc, float receiveLostRate, int receiveBitrateKbps,
                                             float receiveJitter, int bufferCount, int receivePackageCount, boolean isBuffering) {
            log("onPlayStreamStatisticGot#l:" + streamSsrc + ",v:" + receiveLostRate + ",i:" +
                    receiveBitrateKbps + ",v1:" + receiveJitter + ",i1" + bufferCount + ",i2" + receivePackageCount + ",b" +
                    isBuffering);
            AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                    onPlayStats(streamSsrc, receiveLostRate, receiveJitter));
        }

        /**
         * Finds the first entry whose ssrc matches and ignores unknown streams. Call state 3
         * always reports network state 0. Loss on a stream owned by the self tag's user is kept in
         * playLossRate for the next capture report.
         */
        private void onPlayStats(long streamSsrc, float receiveLostRate, float receiveJitter) {
            VideoInfo playVideoInfo = null;
            for (Map.Entry<VideoTagInfo, VideoInfo> mVideoInfoEntry : getVideoInfoEntries()) {
                if (mVideoInfoEntry.getValue() != null && mVideoInfoEntry.getValue().getSsrc() == streamSsrc) {
                    playVideoInfo = mVideoInfoEntry.getValue();
                    break;
                }
            }
            if (playVideoInfo == null) {
                return;
            }
            int netState = playVideoInfo.getCallState() == 3 ?
                    0 : mapNetState(receiveLostRate);
            updateNetworkState(playVideoInfo.getUserId(), netState);
            VideoTagInfo selfVideoTag = getSelfVideoTag();
            if (selfVideoTag == null) {
                return;
            }
            if (playVideoInfo.getUserId() == selfVideoTag.getUserId()) {
                playLossRate = receiveLostRate;
            }
        }

        @Override
        public void onVideoRenderStatistic(final long streamSsrc, final int fps, boolean isBuffering) {
            log("onVideoRenderStatistic#streamSsrc:" + streamSsrc + ",fps:" + fps + ",isBuffering:" + isBuffering);
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onRenderStats(fps, streamSsrc));
        }

        /**
         * Counts zero-fps reports per stream and flags a camera-open stream as state 3 from the
         * third consecutive one. Example: fps 0, 0, 0 gives counts 1, 2, 3 and the third report
         * flags it; a report with fps 15 in between resets the count to 0.
         */
        private void onRenderStats(int fps, long streamSsrc) {
            boolean hasFps = fps != 0;
            int renderCount = renderCountMap.get(streamSsrc) == null ? 0 : renderCountMap.get(streamSsrc);
            int realRenderCount = hasFps ? 0 : renderCount + 1;
            renderCountMap.put(streamSsrc, realRenderCount);

            List<VideoInfo> videoInfoList = getAllVideoInfos() == null ? new ArrayList<>(0) : getAllVideoInfos();
            for (VideoInfo videoInfo : videoInfoList) {
                log("onVideoRenderStatistic#videoInfo:" + videoInfo);
                if (videoInfo.getSsrc() == streamSsrc && !hasFps && videoInfo.isCameraOpen()) {
                    log("#onVideoRenderStatistic#isCameraOpen:" + videoInfo.isCameraOpen());
                    if (realRenderCount >= 3) {
                        updateNetworkState(videoInfo.getUserId(), 3);
                    }
                }
            }
        }

        @Override
        public void onAlivePacketTimeOut() {
            log("onAlivePacketTimeOut");
            AppExecutors.getInstance().getMainThreadExecutor().execute(this::handleAliveTimeout);
        }

        /**
         * Stops the media session and shows the disconnect dialog, which also sets isConnected to
         * false.
         */
        private void handleAliveTimeout() {
            stopVideoSession2();
            showNetworkDisconnectDialog();
        }

        /**
         * Loss up to 0.05 maps to 0, above that up to 0.1 maps to 1, and anything higher maps to
         * 2. Example: 0.07 gives 1 and 0.2 gives 2.
         */
        private int mapNetState(float lossRate) {
            double rate = lossRate;
            int state;
            if (rate <= 0.05) {
                state = 0;
            } else if (rate <= 0.1) {
                state = 1;
            } else {
                state = 2;
            }
            log("getNetStateNew->v" + lossRate + "#v" + lossRate + "#state:" + state);
            return state;
        }
    }

    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    protected void showToastText(CharSequence text) {
        showToast(text);
    }

    /**
     * Null entries are ignored. The capture config uses the entry's surface, renderer and
     * container with the front camera, portrait orientation, resolution type 2, at most 800
     * bitrate and 15 fps. It is stored on the entry before capture starts.
     */
    protected void startCaptureVideo(VideoInfo videoInfo) {
        Logger.I(tag + "#startCaptureVideo#videoInfo:" + videoInfo);
        if (videoInfo == null) {
            return;
        }
        LMVideoMgr.LMVideoCaptureConfig videoCaptureConfig = new LMVideoMgr.LMVideoCaptureConfig();
        videoCaptureConfig.mVideoView = videoInfo.getGlSurfaceView();
        videoCaptureConfig.mRender = videoInfo.getRendererGui();
        videoCaptureConfig.mSurfaceViewContainer = videoInfo.getParentRl();
        videoCaptureConfig.mVideoResolutionType = 2;
        videoCaptureConfig.mUsingFrontCamera = true;
        videoCaptureConfig.mUIOrientation = LMVideoMgr.UIOrientationType.kUIOrientationPortrait;
        videoCaptureConfig.mRTPCodecType = 96;
        videoCaptureConfig.mMaxBitRate = 800;
        videoCaptureConfig.mMinBitrate = 0;
        videoCaptureConfig.mFps = 15;
        videoInfo.setCaptureConfig(videoCaptureConfig);
        getVideoMgr().startVideoCapture(videoCaptureConfig);
    }

    protected void stopVideoDisplay2(long ssrc) {
        Logger.I(tag+"#stopVideoDisplay#getLMVideoMgr() != null:"+(getVideoMgr() != null)+",ssrc:"+ssrc);
        if (getVideoMgr() != null) {
            getVideoMgr().stopVideoDisplay(ssrc);
        }
    }

    protected void stopVideoSession2() {
        Logger.I(tag+"#stopVideo#getLMVideoMgr() != null:"+(getVideoMgr() != null));
        if (getVideoMgr() != null) {
            getVideoMgr().stopVideoSession();
        }
    }

    /**
     * Ignored while disconnected. Otherwise it removes that video type's entry and resets the
     * user's displayed video type to 0.
     */
    protected void removeScreenShare(VideoRoomResultInfo operationInfo, int videoType) {
        if (isConnected) {
            removeMember2(operationInfo.getUserID(), videoType);
            updateVideoState(operationInfo.getUserID(), 0);
        }
    }

    /**
     * Sends the address as feedback type 2; the response status is only logged.
     */
    protected void submitDomainName(String ip) {
        CommonRepository.getInstance().submitFeedback(ip, 2, new ResultCallback<Void>() {
            @Override
            public void onResult(Void data, ResponseStatus status) {
                Logger.I("tag_common", tag + "->setPesInfo()->SubmitDomainNameRequester:" + status);
            }
        });
    }

    private static void noopCancel() {
    }

    protected void showToastById(int strId) {
        showToastText(getString(strId));
    }

    /**
     * Acts only when the user id is selfUserId. Opening posts the two-minute repeating warning
     * once, guarded by networkBadPosted, and closing cancels it and re-arms the guard.
     */
    protected void setHeartbeatTimer(int avType, boolean isOpen) {
        if (avType == selfUserId) {
            if (isOpen) {
                if (!networkBadPosted) {
                    networkBadPosted = true;
                    networkBadHandler.postDelayed(networkBadRunnable, 120 * 1000);
                }
            } else {
                networkBadPosted = false;
                networkBadHandler.removeCallbacks(networkBadRunnable);
            }
        }
    }

    /**
     * The teach room shows the shared area again only if the user still has a type 1, 2 or 3
     * entry; other rooms always show it. Then, for each type, the view is removed, camera
     * renderers are destroyed, the size ratio is dropped and the entry is deleted. With no types
     * only the visibility step runs.
     */
    protected void removeMember2(int avType, int... videoTypes) {
        if (getClass().getSimpleName().equals(TeachRoomActivity.class.getSimpleName())) {
            if (getVideoInfo(avType, 1) != null) {
                setScreenShareVisible(true);
            } else {
                if (getVideoInfo(avType, 2) != null) {
                    setScreenShareVisible(true);
                } else {
                    if (getVideoInfo(avType, 3) != null) {
                        setScreenShareVisible(true);
                    }
                }
            }
        } else {
            setScreenShareVisible(true);
        }
        Logger.I(tag + "#removeMember()#userId:" + avType + ", types:" + videoTypes);
        for (int videoType : videoTypes) {
            VideoInfo videoInfo;
            removeVideoView(avType, videoType);
            videoInfo = getVideoInfo(avType, videoType);
            if (videoInfo != null) {
                if (videoType == 0) {
                    videoInfo.destoryRendererGui();
                }
                if (videoInfo.getSsrc() != 0) {
                    removeSsrcRatio(videoInfo.getSsrc());
                }
                removeVideoInfo(avType, videoType);
            }
        }
        Logger.I(tag + "#removeMember()#userId:" + avType + ", isMemberInRoom:" + isInRoom(avType));
    }

    /**
     * Returns the lowest seat from 1 to 9 that no user holds, or 0 when all are taken. Example:
     * held seats {1, 2, 4} give 3. SparseArray.indexOfValue compares with ==, which works here
     * because autoboxing reuses cached Byte instances.
     */
    protected byte findAvailableSeat() {
        for (byte seat = 1; seat <= 9; seat++) {
            if (seatStates.indexOfValue(seat) < 0) {
                return seat;
            }
        }
        return 0;
    }

    protected Byte getSeatState(int key) {
        return seatStates.get(key);
    }

    protected void putSeatState(int key, Byte value) {
        seatStates.put(key, value);
    }

    protected void removeSeatState(int key) {
        seatStates.remove(key);
    }

    protected void clearSeatStates() {
        seatStates.clear();
    }

    protected Double getSsrcRatio(long key) {
        return ssrcRatioMap.get(key);
    }

    protected boolean hasSsrcRatio(long key) {
        return ssrcRatioMap.containsKey(key);
    }

    protected void putSsrcRatio(long key, double value) {
        ssrcRatioMap.put(key, value);
    }

    protected void removeSsrcRatio(long key) {
        ssrcRatioMap.remove(key);
    }

    protected void clearSsrcRatios() {
        ssrcRatioMap.clear();
    }

    /**
     * Shown only until the user taps OK, which stores the flag. Leaving any other way shows it
     * again on the next entry.
     */
    protected void showUserProtocolDialog() {
        if (isFinishing()) {
            return;
        }
        boolean isFirstEnter = SpUtils.getDefault().getBoolean("key_is_first_enter_video_room", true);
        if (!isFirstEnter) {
            return;
        }
        new InformedConsentDialog.Builder(getActivity())
                .setMessageRes(R.string.video_dialog_user_protocol_message)
                .setPositiveButton(R.string.video_dialog_user_protocol_ok, () ->
                        SpUtils.getDefault().putBoolean("key_is_first_enter_video_room", false))
                .show();
    }

    /**
     * The fetched location is handed to locateAndUpload, which moves the work to the network
     * executor and then to the main thread.
     */
    protected void getLocationAndUpload(int roomId) {
        new LocationFetcher.Builder()
                .setActivity(getActivity())
                .setListener(location -> locateAndUpload(roomId, location))
                .build()
                .start();
    }

    /**
     * Only notes for selfUserId are handled. An open request with showPrompt 1 asks the user
     * first. Any other note is applied at once: camera notes toggle local video and report the
     * status, and microphone notes report the status and request seat 0 when status is 1, or the
     * first free seat otherwise.
     */
    protected void displayCameraMicNote(CameraOrMicOperationResult cameraOrMicOperationResult) {
        Logger.I(tag + "#displayCameraMicNote#result:" + cameraOrMicOperationResult);

        if (cameraOrMicOperationResult.getUid() == selfUserId) {
            int type = cameraOrMicOperationResult.getType();
            if (type == 1) {
                if (cameraOrMicOperationResult.getShowPrompt() == 1 &&
                        cameraOrMicOperationResult.getStatus() == 1) {
                    showCameraOpenDialog();
                } else {
                    toggleCameraSend();
                    VideoRoomManager.getInstance().sendUserStatus(selfUserId,
                            1, cameraOrMicOperationResult.getStatus());
                }
            } else if (type == 2) {
                if (cameraOrMicOperationResult.getShowPrompt() == 1 &&
                        cameraOrMicOperationResult.getStatus() == 1) {
                    openMicDialogIfNeeded();
                } else {
                    VideoRoomManager.getInstance().sendUserStatus(selfUserId,
                            2, cameraOrMicOperationResult.getStatus());
                    changeSeatState2(
                            cameraOrMicOperationResult.getStatus() == 1 ?
                                    (byte) 0 : findAvailableSeat());
                }
            }
        }
    }

    /**
     * Status 0 dismisses the pending camera or microphone prompt for that type; other statuses are
     * only logged.
     */
    protected void setCameraMicNote(CameraOrMicOperationResult cameraOrMicOperationResult) {
        int type = cameraOrMicOperationResult.getType();
        if (cameraOrMicOperationResult.getStatus() == 0) {
            if (type == 1) {
                if (cameraOpenDialog != null && cameraOpenDialog.isShowing()) {
                    cameraOpenDialog.dismiss();
                }
            } else if (type == 2) {
                if (micOpenDialog != null && micOpenDialog.isShowing()) {
                    micOpenDialog.dismiss();
                }
            }
        }
        Logger.I(tag + "#setCameraMicNote#result:" + cameraOrMicOperationResult);
    }

    protected boolean hasSeatPermission(byte seat, int userType) {
        return VideoRoomHelper.hasFlag(seat, userType);
    }

    @Override
    public void onBackPressed() {
        onExitRequested();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here after onExitRequested has run.
            onExitRequested();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drops keep-screen-on, resets the reporter, unregisters the receiver and phone listener, and
     * stops both repeating runnables before nulling their handlers. Clearing videoManager means a
     * later getVideoMgr call would create the engine again.
     */
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        eventReporter.report("reset");
        unregisterReceiver(headsetReceiver);
        PhoneStateReceiver.removeListener(phoneStateListener);
        videoManager = null;
        if (networkBadHandler != null) {
            networkBadHandler.removeCallbacks(networkBadRunnable);
            networkBadHandler = null;
        }
        if (statisticHandler != null) {
            statisticHandler.removeCallbacks(statisticRunnable);
            statisticHandler = null;
        }
        Logger.I(tag + "#onDestroy()");
        BusUtils.unsubscribe(this);
        super.onDestroy();
    }

    /**
     * Clearing isCaptureError restarts the two-stage capture-failure handling for the next session
     * before a resume is attempted.
     */
    @Override
    public void onDisconnected() {
        hasNetwork = false;
        super.onDisconnected();
        isCaptureError = false;
        tryResumeRoom();
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        hasNetwork = true;
        super.onConnected(networkType);
        tryResumeRoom();
    }

    protected boolean isLocalVideoOn() {
        return localVideoFlag;
    }

    /**
     * While in the background the flag is frozen, so camera-off reports during backgrounding do
     * not overwrite what onForeground restores.
     */
    protected void setLocalVideoOn(boolean localVideoFlag) {
        if (!inBackground) {
            this.localVideoFlag = localVideoFlag;
        }
    }

    /**
     * Av types 0 and 1 only show a missing-permission toast and return. Other values rejoin with
     * that av type unless both camera and microphone are marked unavailable.
     */
    protected void changeSelfAvType(int avType) {
        if (avType == 0) {
            showToast(getString(R.string.room_no_video_permission));
            return;
        } else if (avType == 1) {
            showToast(getString(R.string.room_no_audio_permission));
            return;
        }

        if (!isCameraAvailable && !isMicAvailable) {
            showToast(getString(R.string.room_camera_abnormal));
            Logger.I("changeSelfAvType（）->异常");
            return;
        }

        Logger.I("changeSelfAvType（）->切换模式" + avType);
        VideoRoomManager.getInstance().joinRoom(roomId, avType, getRoomListener());
    }

    protected void sendCameraState(boolean isOpen) {
        VideoRoomManager.getInstance().changeCameraOpenState(isOpen, getRoomListener());
    }

    /**
     * Updates the local flag, which is ignored in the background, and refreshes the camera entry's
     * view when it exists.
     */
    protected void setCameraOpen(boolean cameraOpen) {
        setLocalVideoOn(cameraOpen);
        VideoInfo videoInfo = getVideoInfo(selfUserId, 0);
        if (videoInfo != null) {
            videoInfo.setCameraOpen(cameraOpen);
            updateLocalVideo(videoInfo);
        }
    }

    /**
     * Refused during a call, with local video off, or in voice mode 1. Otherwise it flips
     * cameraSendEnabled and asks the engine to toggle the camera.
     */
    protected void toggleCamera2() {
        if (isInCall()) {
            return;
        }
        if (!isLocalVideoOn()) {
            showToastRes(R.string.video_room_state_camera_is_close);
            return;
        }

        if (audioMode == 1) {
            showToastRes(R.string.video_room_state_using_voice_mode);
            return;
        }
        cameraSendEnabled = !cameraSendEnabled;
        getVideoMgr().toggleCamera();
    }

    /**
     * Asks the room manager to invert the current local video state; it does nothing during a
     * call.
     */
    protected void toggleCameraSend() {
        if (isInCall()) {
            return;
        }
        sendCameraState(!isLocalVideoOn());
    }

    protected void onVideoTypeChanged(VideoRoomResultInfo person) {
        // 如果视频状态的改变就是自己，那么什么都不做
        if (person.getUserID() != selfUserId) {
            updateVideoState(person.getUserID(), person.getVideoType());
        }
    }

    protected void clearVideoInfos() {
        videoInfoMap.clear();
    }

    /**
     * Skipped while paused; the flow through tryResumeRoom and onResume handles rejoins that begin
     * in the background.
     */
    protected void showJoiningState() {
        if (isPaused) {
            return;
        }
        showJoiningProgress(R.string.video_room_state_joining_room);
    }

    protected void removeLeaveStatus(int userId) {
        leaveStatusMap.remove(userId);
    }

    protected boolean hasLeaveStatus(int userId) {
        return leaveStatusMap.containsKey(userId);
    }

    protected void putLeaveStatus(int userId, int i) {
        leaveStatusMap.put(userId, i);
    }

    /**
     * Creates the non-cancelable exit progress once and re-shows the same instance on later calls.
     */
    protected void showExitProgress() {
        if (isFinishing()) {
            return;
        }
        if (exitProgressDialog == null) {
            exitProgressDialog = showProgress(R.string.video_room_state_exit_room, false);
        } else if (!exitProgressDialog.isShowing()) {
            exitProgressDialog.show();
        }
    }

    protected void dismissExitProgress() {
        if (isFinishing()) {
            return;
        }
        if (exitProgressDialog != null && exitProgressDialog.isShowing()) {
            exitProgressDialog.dismiss();
        }
    }

    /**
     * A first join uses a plain progress dialog. While rejoining, a RejoinRoomDialog fragment is
     * shown instead, and tryResumeRoom checks it to avoid overlapping attempts.
     */
    protected void showJoiningProgress(int msgId) {
        if (isFinishing()) {
            return;
        }
        if (!isRejoining()) {
            if (rejoinProgressDialog == null) {
                rejoinProgressDialog = showProgress(msgId, false);
            } else if (!rejoinProgressDialog.isShowing()) {
                rejoinProgressDialog.show();
            }
        } else {
            if (rejoinRoomDialog == null) {
                rejoinRoomDialog = RejoinRoomDialog.newInstance();
            }
            if (!rejoinRoomDialog.isDialogShowing()) {
                rejoinRoomDialog.show(getSupportFragmentManager(), "rejoinRoomDialog");
            }
        }
    }

    /**
     * Besides dismissing both dialogs it ends rejoin mode. When the activity is finishing it
     * returns early and leaves the flag unchanged.
     */
    protected void dismissRejoinDialogs() {
        if (isFinishing()) {
            return;
        }
        if (rejoinProgressDialog != null && rejoinProgressDialog.isShowing()) {
            rejoinProgressDialog.dismiss();
        }

        if (rejoinRoomDialog != null && rejoinRoomDialog.isDialogShowing()) {
            rejoinRoomDialog.dismiss();
        }
        setRejoining(false);
    }

    /**
     * Does nothing while either the disconnect dialog or the rejoin dialog is up, so those stay in
     * control. When paused it only records disconnectedOnBg for onResume.
     */
    protected void tryResumeRoom() {
        if (networkDisconnectDialog != null && networkDisconnectDialog.isShowing()) {
            return;
        }
        if (rejoinRoomDialog != null && rejoinRoomDialog.isDialogShowing()) {
            return;
        }
        if (isPaused) {
            disconnectedOnBg = true;
            return;
        }
        rejoinRoom();
    }

    protected void removeVideoTagInfo(VideoTagInfo tagInfo) {
        videoInfoMap.remove(tagInfo);
    }

    /**
     * If no matching key exists, the lookup returns null and removing a null key leaves the map
     * unchanged.
     */
    protected void removeVideoInfo(int userId, int videoType) {
        videoInfoMap.remove(getVideoTagInfo(userId, videoType));
    }

    protected void putVideoInfo(VideoTagInfo tagInfo, VideoInfo videoInfo) {
        Logger.I(tag + "#putVideoInfo#videoTagInfo:" + tagInfo.toString() + ",videoInfo:" + videoInfo.toString());
        videoInfoMap.put(tagInfo, videoInfo);
    }

    /**
     * Linear scan that returns the first entry matching both user id and video type, or null.
     */
    protected VideoInfo getVideoInfo(int userId, int videoType) {
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : getVideoInfoEntries()) {
            if (entry.getKey().getUserId() == userId && entry.getKey().getType() == videoType) {
                return entry.getValue();
            }
        }
        return null;
    }

    protected VideoInfo getVideoInfoByTag(VideoTagInfo tagInfo) {
        if (tagInfo != null) {
            for (Map.Entry<VideoTagInfo, VideoInfo> entry : getVideoInfoEntries()) {
                if (entry.getKey().getUserId() == tagInfo.getUserId() && entry.getKey().getType() == tagInfo.getType()) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    protected VideoTagInfo getVideoTagInfo(int userId, int videoType) {
        VideoTagInfo videoTagInfo = null;
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : getVideoInfoEntries()) {
            if (entry.getKey().getUserId() == userId && entry.getKey().getType() == videoType) {
                videoTagInfo = entry.getKey();
                break;
            }
        }
        Logger.I(tag + "#getVideoTagInfo#videoTagInfo:" + videoTagInfo);
        return videoTagInfo;
    }

    /**
     * Returns a new tag for (selfUserId, 0), not the key instance stored in the registry.
     */
    protected VideoTagInfo getSelfTagInfo() {
        return createVideoTagInfo(selfUserId, 0);
    }

    protected VideoTagInfo createVideoTagInfo(int userId, int videoType) {
        return new VideoTagInfo(userId, videoType);
    }

    protected List<VideoInfo> getVideoInfosByUser(int userId) {
        List<VideoInfo> videoInfoList = new ArrayList<>();
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : getVideoInfoEntries()) {
            if (entry.getKey().getUserId() == userId) {
                videoInfoList.add(entry.getValue());
            }
        }
        return videoInfoList;
    }

    /**
     * Returns a copy of the values, so callers may change the registry while iterating the list.
     */
    protected List<VideoInfo> getAllVideoInfos() {
        List<VideoInfo> videoInfoList = new ArrayList<>(videoInfoMap.size());
        videoInfoList.addAll(videoInfoMap.values());
        return videoInfoList;
    }

    /**
     * Returns the live entry set. Callers iterating it must not add or remove registry entries
     * during the loop, or the HashMap iterator throws.
     */
    protected Set<Map.Entry<VideoTagInfo, VideoInfo>> getVideoInfoEntries() {
        return videoInfoMap.entrySet();
    }

    /**
     * Matches when user and video type both agree, or when the tag holds the invalidUserId
     * placeholder and only the video type agrees.
     */
    protected boolean isSameUser(VideoTagInfo tagInfo, VideoRoomMember videoRoomMember) {
        Logger.I(tag + "#isSameUser#" + tagInfo + ",videoRoomMember" + videoRoomMember);
        int videoType = videoRoomMember.getVideoType();
        return tagInfo.getUserId() == videoRoomMember.getUserId() && videoType == tagInfo.getType()
                || tagInfo.getUserId() == invalidUserId && videoType == tagInfo.getType();
    }

    /**
     * Resizes when there is no stored ratio, the new ratio differs by more than 0.01, or
     * needResetVideoSize forces it; the new ratio is always stored. Example: 1280x720 gives
     * 1.7778, and a later 1280x722 gives 1.7729, a difference of 0.0049, so no resize.
     */
    protected void onDisplayVideoSizeChanged(GLSurfaceView mGlSurfaceView, long streamSsrc, int width, int height) {
        double ratio = 0;
        if (hasSsrcRatio(streamSsrc)) {
            ratio = getSsrcRatio(streamSsrc);
        }
        double currentRatio = new BigDecimal((float) width / (float) height)
                .setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

        if (ratio == 0 || Math.abs(ratio - currentRatio) > 0.01 || needResetVideoSize) {
            needResetVideoSize = false;
            resizeVideoView(mGlSurfaceView, width, height);
            Logger.I(tag + "#onDisplayVideoSizeReset 已执行");
        }
        putSsrcRatio(streamSsrc, currentRatio);
    }

    /**
     * Never touches the local user's own stream or a stream without an ssrc. The engine gets 1 to
     * play and 0 to stop.
     */
    protected void setPlayStreamState2(VideoInfo videoInfo, boolean isPlayStream) {
        if (videoInfo.getUserId() == selfUserId || videoInfo.getSsrc() == 0) {
            return;
        }
        getVideoMgr().setPlayStreamState(videoInfo.getSsrc(), isPlayStream ? 1 : 0);
    }

    /**
     * Entries without an ssrc are skipped. The display config is stored on the entry, and playback
     * stays off only for the stream that matches the self tag's user and type.
     */
    protected void setVideoDisplay(VideoInfo videoInfo) {
        Logger.I(tag + "setVideoDisPlay()#videoInfo:" + videoInfo);
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.getSsrc() != 0) {
            LMVideoMgr.LMVideoDisplayConfig videoDisplayConfig = new LMVideoMgr.LMVideoDisplayConfig();
            videoDisplayConfig.mVideoView = videoInfo.getGlSurfaceView();
            videoDisplayConfig.mRender = videoInfo.getRendererGui();
            videoDisplayConfig.mPlayStreamSsrc = videoInfo.getSsrc();
            videoInfo.setDisplayConfig(videoDisplayConfig);
            getVideoMgr().startVideoDisplay(videoDisplayConfig);
            VideoTagInfo selfVideoTag = getSelfVideoTag();
            if (selfVideoTag != null && selfVideoTag.getUserId() == videoInfo.getUserId() &&
                    selfVideoTag.getType() == videoInfo.getVideType()) {
                setPlayStreamState2(videoInfo, false);
            } else {
                setPlayStreamState2(videoInfo, true);
            }
        }
    }

    /**
     * Lazily recreates the engine if the field was cleared, so callers always get an instance.
     */
    protected LMVideoMgr getVideoMgr() {
        if (videoManager == null) {
            initVideoMgr();
        }
        return videoManager;
    }

    protected void setSelfVideoInfo(VideoInfo createSelfVideoInfo) {
        selfVideoInfo = createSelfVideoInfo;
    }

    protected VideoInfo getSelfVideoInfo() {
        return selfVideoInfo;
    }

    /**
     * The background loop sleeps 500 ms, checks the flag, publishes, and sleeps another 500 ms, so
     * ticks come about once a second. Each main-thread tick shows the count and then increments
     * it, so the first display is formatDuration(0).
     */
    protected void startTimer() {
        synchronized (timerFlag) {
            timerFlag = true;
        }
        timerTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                while (true) {
                    SystemClock.sleep(500);
                    synchronized (timerFlag) {
                        if (!timerFlag) {
                            break;
                        }
                    }
                    publishProgress();
                    SystemClock.sleep(500);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                synchronized (timerFlag) {
                    if (timerFlag) {
                        showDuration(VideoRoomHelper.formatDuration(elapsedSeconds++));
                    }
                }
            }
        };
        timerTask.execute();
    }

    /**
     * SystemClock.sleep ignores interrupts, so after cancel the loop ends at its next flag check,
     * within about a second.
     */
    public void stopTimer() {
        synchronized (timerFlag) {
            timerFlag = false;
        }
        if (timerTask != null) {
            timerTask.cancel(true);
            timerTask = null;
        }
    }

    /**
     * The engine is paused before isPaused is set, so later network events defer the rejoin
     * through tryResumeRoom.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getVideoMgr().pause();
        isPaused = true;
    }

    /**
     * Rejoins a room that dropped while paused only if the network is back now. A call that ended
     * earlier triggers the seat-state retry two seconds later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.I(tag + "#onResume#canGetInterrupted:" + canGetInterrupted);
        isPaused = false;
        if (disconnectedOnBg && hasNetwork) {
            rejoinRoom();
        }
        if (canGetInterrupted) {
            AppHandlerProxy.postDelayed(this::rejoinAfterCallRetry, 2000);
        }
    }

    /**
     * Going to the background turns the camera off remotely while local video is on, and coming
     * back turns it on again unless a rejoin after a background disconnect will do that. The entry
     * checks run after the listener is set up.
     */
    @Override
    protected void initStatusListener() {
        BusUtils.subscribe(this, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                Logger.logD(tag, "addOnAppStatusChangedListener#onForeground：" + isLocalVideoOn());
                inBackground = false;
                if (isLocalVideoOn() && !disconnectedOnBg) {
                    sendCameraState(true);
                }
            }

            @Override
            public void onBackground() {
                inBackground = true;
                Logger.logD(tag, "addOnAppStatusChangedListener#onBackground：" + isLocalVideoOn());
                if (isLocalVideoOn()) {
                    sendCameraState(false);
                }
            }
        });
        checkBeforeEnter();
    }

    /**
     * Refuses entry while the phone speaker is in use. With a network it reports "processIncall"
     * and starts the permission request; without one it shows the disconnect dialog and a short
     * toast.
     */
    protected void checkBeforeEnter() {
        boolean speakerOn = HeadsetUtils.isSpeakerEnabled();
        if (speakerOn) {
            new CommonDialog.CommonDialogBuilder(this)
                    .setMessage("您正在使用手机麦克风，请结束使用后再进入视频房间")
                    .setPositiveButton("我知道了", this::finish)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show();
            return;
        }
        if (NetworkUtils.isConnected()) {
            eventReporter.report("processIncall");
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.RECORD_AUDIO);
            if (needReadPhoneState()) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            requestCameraAndMicPermission();
        } else {
            showNetworkDisconnectDialog();
            ToastUtils.showShort(R.string.no_network_connection);
        }
    }

    /**
     * Cleanup runs here, not only in onDestroy, because many paths end in finish(): dialogs,
     * kick-off and exit. It cancels joining, clears the in-room flag and detaches the room
     * callbacks.
     */
    @Override
    public void finish() {
        super.finish();
        cancelJoining();
        AppApplication.getInstance().setInRoom(false);
        VideoRoomManager.getInstance().clearRoomListener();
        VideoRoomManager.getInstance().clearSelfCallback();
        if (getShareListener() != null) {
            VideoRoomManager.getInstance().clearMessageCallback();
        }
        videoEventHelper.unregister(this);
    }

    protected void showAlertDialog(int info) {
        VideoRoomHelper.showErrorDialog((BaseRoomActivity) getActivity(), info);
    }

    /**
     * Marks the room as disconnected so a later rejoinRoom proceeds. The lazily built dialog
     * offers leaving through exitRoom or rejoining through onRejoinClicked.
     */
    protected void showNetworkDisconnectDialog() {
        Logger.I(tag + "#showNetworkDisconnectDialog");
        isConnected = false;
        if (networkDisconnectDialog == null) {
            networkDisconnectDialog = new CommonNewDialog.Builder(getActivity())
                    .setMessage("网络异常，请更换网络，点击重新加入，可重新加入房间")
                    .setNegativeText("离开房间")
                    .setNegativeListener(this::exitRoom)
                    .setCancelable(false)
                    .setPositiveText("重新加入")
                    .setPositiveListener(this::onRejoinClicked)
                    .build();
        }
        if (networkDisconnectDialog != null && !networkDisconnectDialog.isShowing()) {
            networkDisconnectDialog.show();
        }
    }

    /**
     * Leave-only variant, shown after a failed user-triggered rejoin; its single button calls
     * exitRoom.
     */
    protected void showNoNetworkDialog() {
        Logger.I(tag + "#showNoNetworkDialog");
        isConnected = false;
        if (noNetworkDialog == null) {
            noNetworkDialog = new CommonNewDialog.Builder(getActivity())
                    .setMessage("网络异常，请更换网络后再重试")
                    .setNegativeText("知道了")
                    .setNegativeListener(this::exitRoom)
                    .setCancelable(false)
                    .build();
        }
        if (noNetworkDialog != null && !noNetworkDialog.isShowing()) {
            noNetworkDialog.show();
        }
    }

    /**
     * The shared area is shown even while disconnected, but nothing else happens then. The member
     * gets video type 2 and takes its user type from the camera entry, defaulting to 3. Av type 1
     * maps to call state 3 and anything else to 2, and the same state is copied onto the file
     * stream entry.
     */
    protected void onPlayVideoFile(VideoRoomResultInfo operationInfo) {
        Logger.I(tag + "#onRoomOperation()#播放视频文件");
        setScreenShareVisible(true);
        if (!isConnected) {
            return;
        }
        VideoRoomMember videoRoomMember = new VideoRoomMember();
        videoRoomMember.setUserId(operationInfo.getUserID());
        videoRoomMember.setUserName(operationInfo.getUserName());
        VideoInfo videoInfo = getVideoInfo(operationInfo.getUserID(), 0);
        videoRoomMember.setUserType(videoInfo == null ? 3 : videoInfo.getUserType());
        videoRoomMember.setVideoType(2);
        addMemberPrepare();
        VideoRoomManager.getInstance().subscribeVideo(videoRoomMember, getRoomListener());
        addMember(videoRoomMember);
        int callState = operationInfo.getAvType() == 1 ? 3 : 2;
        updateCameraState(operationInfo.getUserID(), callState);
        VideoInfo auxiliaryVideoInfo = getVideoInfo(operationInfo.getUserID(), 2);
        if (auxiliaryVideoInfo != null) {
            auxiliaryVideoInfo.setCallState(callState);
        }
        updateVideoState(operationInfo.getUserID(), 2);
    }

    protected void onVideoFileStopped(VideoRoomResultInfo operationInfo) {
        if (isConnected) {
            removeMember2(operationInfo.getUserID(), 2);
            updateVideoState(operationInfo.getUserID(), 0);
        }
    }

    /**
     * For the local user only the camera-type self tag updates the camera status UI; other users
     * go to the subclass's visibility hook.
     */
    protected void updateCameraState(int avType, int callState) {
        if (isSelfUser(avType)) {
            if (getSelfVideoTag().getType() == 0) {
                VideoInfo videoInfo = getVideoInfo(avType, 0);
                if (videoInfo != null) {
                    updateCameraStatus(callState, videoInfo.isCameraOpen());
                }
            }
        } else {
            updateVideoVisibility(avType, callState);
        }
    }

    protected abstract void updateVideoVisibility(int avType, int callState);

    protected boolean isRejoining() {
        return rejoining;
    }

    public void setRejoining(boolean rejoining) {
        this.rejoining = rejoining;
    }

    /**
     * A kick of the local user ends the session. For others the room video is shown when they are
     * not the self tag's user, and their camera, screen-share and file entries (types 0, 1 and 2)
     * are removed.
     */
    protected void onMemberKicked(VideoRoomResultInfo operationInfo) {
        if (operationInfo.getUserID() == selfUserId) {
            onSelfKickedOff();
        } else {
            if (isOtherUser(operationInfo.getUserID())) {
                setRoomVideoVisible(true);
            }
            hideVideo(operationInfo.getUserID());
            removeMember2(operationInfo.getUserID(), 0, 1, 2);
        }
    }

    /**
     * Leaves the room and stops media before clearing the registry and opening the kick-off
     * screen. finish() then detaches the callbacks.
     */
    protected void onSelfKickedOff() {
        isKickedOff = true;
        VideoRoomManager.getInstance().exitVideoRoom(roomId, getRoomListener());
        stopVideoSession2();
        eventReporter.report("reset");
        clearVideoInfos();
        startActivity(new Intent(getActivity(), KickOffActivity.class));
        finish();
    }

    /**
     * Unlike onPlayVideoFile, the member is added only when no entry of this type exists yet, and
     * the subscription is sent afterwards. The resulting entry is then marked camera-open with the
     * derived call state.
     */
    protected void onScreenShareStarted(VideoRoomResultInfo operationInfo, int videoType) {
        VideoRoomMember videoRoomMember = new VideoRoomMember();
        videoRoomMember.setUserId(operationInfo.getUserID());
        videoRoomMember.setUserName(operationInfo.getUserName());
        VideoInfo videoInfo = getVideoInfo(operationInfo.getUserID(), videoType);
        Logger.I(tag + "#operationScreenShare#getShareVideoInfo:" + videoInfo);
        videoRoomMember.setUserType(videoInfo == null ? 3 : videoInfo.getUserType());
        videoRoomMember.setVideoType(videoType);
        if (videoInfo == null) {
            addMemberPrepare();
            addMember(videoRoomMember);
        }
        VideoRoomManager.getInstance().subscribeVideo(videoRoomMember, getRoomListener());
        int callState = operationInfo.getAvType() == 1 ? 3 : 2;
        updateCameraState(operationInfo.getUserID(), callState);
        VideoInfo shareVideoInfo = getVideoInfo(operationInfo.getUserID(), videoType);
        Logger.I(tag + "#operationScreenShare#shareVideoInfo:" + shareVideoInfo);
        if (shareVideoInfo != null) {
            shareVideoInfo.setCameraOpen(true);
            shareVideoInfo.setCallState(callState);
            shareVideoInfo.setVideType(videoType);
        }
        updateVideoState(operationInfo.getUserID(), videoType);
    }

    /**
     * The latest room id is kept in a field, and the reused dialog's open button reads it when
     * clicked, so it always targets the most recent link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5toRoom(H5ToRoomEvent roomEvent) {
        Logger.I(tag + "#onH5toRoom:" + roomEvent);
        h5RoomId = roomEvent.getRoomId();
        Logger.I(tag + "#onH5toRoom:" + com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        if (h5ToRoomDialog == null) {
            h5ToRoomDialog = new CommonNewDialog.Builder(getActivity())
                    .setTitleRes(R.string.video_room_h5_to_app_dialog_title)
                    .setMessageRes(R.string.video_room_h5_to_app_dialog_msg)
                    .setCancelable(false)
                    .setNegativeRes(R.string.video_room_h5_to_app_dialog_close)
                    .setNegativeListener(BaseRoomActivity::noopCancel)
                    .setPositiveRes(R.string.video_room_h5_to_app_dialog_open)
                    .setPositiveListener(() -> showH5JoinDialog(h5RoomId))
                    .build();
        }
        if (h5ToRoomDialog != null && !h5ToRoomDialog.isShowing()) {
            h5ToRoomDialog.show();
        }
        Logger.I(tag + "#onH5toRoom:" + com.blankj.utilcode.util.ActivityUtils.getTopActivity());
    }

    /**
     * After stopping media, a live network leads to an automatic resume; without one the
     * disconnect dialog is shown.
     */
    protected void onShutDown(int exitReason) {
        Logger.I(tag + "#onShutDown-->shutdownReason:" + exitReason + ",hasNetwork:" + hasNetwork);
        stopVideoSession2();
        isConnected = false;
        if (hasNetwork) {
            isNetworkRetryEnabled = true;
            tryResumeRoom();
        } else {
            showNetworkDisconnectDialog();
        }
    }

    /**
     * Operation codes come in pairs: 1/2 screen share (type 1), 15/16 video file (type 2), 37/38
     * third-party video (type 3), 51/52 camera, 49/50 lock, 13/12 enter and leave, 10/11 speaking.
     * Also 9 kick, 8 video type, 53 remote phone state, 57 share flag, and 54/55 camera or
     * microphone notes in JSON. Stop operations return early when no entry exists; JSON errors are
     * printed and ignored.
     */
    protected void onRoomOperation(VideoRoomResultInfo roomResultInfo) {
        Logger.I(tag + "#onMemberOperation()#roomResultInfo：" + roomResultInfo);
        if (roomResultInfo == null) {
            Logger.I("tag_file", tag + "->onMemberOperation()->roomResultInfo is null!!!");
            Logger.E(tag + "#onRoomOperation#roomResultInfo is null!!!");
            return;
        }
        int actionId = roomResultInfo.getOperation();
        switch (actionId) {
            case 1:
                Logger.I(tag + "#onRoomOperation()#屏幕共享");
                onScreenShareStarted(roomResultInfo, 1);
                break;
            case 2:
                Logger.I(tag + "#onRoomOperation()#取消屏幕共享");
                VideoInfo shareVideoInfo = getVideoInfo(roomResultInfo.getUserID(), 1);
                if (shareVideoInfo == null) {
                    return;
                }
                removeScreenShare(roomResultInfo, 1);
                break;
            case 15:
                Logger.I(tag + "->onRoomOperation()->播放视频文件");
                onPlayVideoFile(roomResultInfo);
                break;
            case 16:
                Logger.I(tag + "#onRoomOperation()#停止播放视频文件");
                VideoInfo fileVideoInfo = getVideoInfo(roomResultInfo.getUserID(), 2);
                Logger.I(tag + "#onRoomOperation()#停止播放视频文件－>videoInfo:" + fileVideoInfo);
                if (fileVideoInfo == null) {
                    return;
                }
                onVideoFileStopped(roomResultInfo);
                break;
            case 37:
                Logger.I(tag + "#onRoomOperation()#三方用户视频开启");
                setScreenShareVisible(true);
                onScreenShareStarted(roomResultInfo, 3);
                break;
            case 38:
                Logger.I(tag + "#onRoomOperation()#三方用户视频关闭");
                VideoInfo videoInfo = getVideoInfo(roomResultInfo.getUserID(), 3);
                if (videoInfo == null) {
                    return;
                }
                removeScreenShare(roomResultInfo, 3);
                break;
            case 51:
                Logger.I(tag + "#onRoomOperation()#摄像头开启");
                onCameraStateChanged(roomResultInfo.getUserID(), true);
                break;
            case 52:
                Logger.I(tag + "#onRoomOperation()#摄像头关闭");
                onCameraStateChanged(roomResultInfo.getUserID(), false);
                break;
            case 57:
                int videoType = roomResultInfo.getVideoType();
                Logger.I(tag + "#onRoomOperation#" + roomResultInfo);
                // The share flag is true only when the reported video type is 0.
                isShareVideo = videoType == 0;
                onVideoShared(isShareVideo);
                break;
            case 49:
                ToastUtils.showShort(R.string.room_lock_success);
                roomLockState = 1;
                break;
            case 50:
                ToastUtils.showShort(R.string.room_unlock_success);
                roomLockState = 0;
                break;
            case 13:
                onMemberEntered(roomResultInfo);
                break;
            case 12:
                onMemberLeft(roomResultInfo);
                break;
            case 9:
                onMemberKicked(roomResultInfo);
                break;
            case 10:
                onSpeakGranted(roomResultInfo);
                break;
            case 11:
                onSpeakRelieved(roomResultInfo);
                break;
            case 8:
                onVideoTypeChanged(roomResultInfo);
                break;
            case 53:
                onPhoneCallRequest(roomResultInfo);
                break;
            case 54:
                if (!StringUtils.isEmpty(roomResultInfo.getMsgContent())) {
                    try {
                        setCameraMicNote(JsonHelper.toObject(new JSONObject(roomResultInfo.getMsgContent()), CameraOrMicOperationResult.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 55:
                if (!StringUtils.isEmpty(roomResultInfo.getMsgContent())) {
                    try {
                        displayCameraMicNote(JsonHelper.toObject(new JSONObject(roomResultInfo.getMsgContent()), CameraOrMicOperationResult.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the local user reacts: it marks speaking as requested and asks for seat 0.
     */
    protected void onSpeakGranted(VideoRoomResultInfo roomResultInfo) {
        if (roomResultInfo.getUserID() == selfUserId) {
            speakRequested = true;
            changeSeatState2((byte) 0);
        }
    }

    /**
     * The local user moves to the first free seat when one exists. Otherwise, including every
     * other user's relief, only diagnostics are logged.
     */
    protected void onSpeakRelieved(VideoRoomResultInfo roomResultInfo) {
        byte seat = findAvailableSeat();
        if (roomResultInfo.getUserID() == selfUserId && seat != 0) {
            speakRequested = true;
            changeSeatState2(findAvailableSeat());
        } else {
            Logger.I("tag_file", tag + "->operationRelieveSpeaking()->opt my mic?"
                    + (roomResultInfo.getUserID() == selfUserId ? "YES" : "NO"));
            Logger.I("tag_file", tag + "->operationRelieveSpeaking()->get set is 0?"
                    + (seat == 0 ? "YES" : "NO"));
            Logger.E(tag + "#onRoomOperation#is opt my mic?"
                    + (roomResultInfo.getUserID() == selfUserId ? "YES" : "NO"));
            Logger.E(tag + "#onRoomOperation#get set is 0?"
                    + (seat != 0 ? "NO" : "YES"));
        }
    }

    /**
     * Drops the request while a join or seat change is pending. Otherwise it marks the seat busy
     * and sends the change.
     */
    protected void changeSeatState2(byte seat) {
        if (!isSeatIdle) {
            Logger.E(tag + "#onRoomOperation#is not idle!!!");
            Logger.I("tag_file", tag + "->changeSeatState()->is not idle!!!");
            return;
        }
        isSeatIdle = false;
        VideoRoomManager.getInstance().changeSeat(seat);
    }

    /**
     * phoneStatus defaults to 0 when the key is missing or the JSON fails to parse. Each entry of
     * that user is updated, and the local user's entries are also passed to updateVideoInfo.
     */
    protected void onPhoneCallRequest(VideoRoomResultInfo roomResultInfo) {
        Logger.I(tag + "->onRoomOperation()->对方来电" + roomResultInfo.toString());
        int userId = roomResultInfo.getUserID();
        int phoneStatus;
        try {
            phoneStatus = new JSONObject(roomResultInfo.getMsgContent()).optInt("phoneStatus");
        } catch (JSONException e) {
            e.printStackTrace();
            phoneStatus = 0;
        }
        List<VideoInfo> videoInfoList = getVideoInfosByUser(userId);
        if (videoInfoList != null) {
            for (VideoInfo videoInfo : videoInfoList) {
                videoInfo.setPhoneState(phoneStatus);
                if (isSelfUser(userId)) {
                    updateVideoInfo(videoInfo);
                }
                refreshVideoInfo(videoInfo);
            }
        }
    }

    /**
     * The result code is only logged; the phone state is applied to every local entry.
     */
    protected void onSelfPhoneStateChange(int result, int phoneState) {
        Logger.I(tag + "#onSelfPhoneStateChange#result:" + result + ",phoneState:" + phoneState);
        List<VideoInfo> videoInfoList = getVideoInfosByUser(selfUserId);
        if (videoInfoList != null) {
            for (VideoInfo videoInfo : videoInfoList) {
                videoInfo.setPhoneState(phoneState);
                if (isSelfUser(selfUserId)) {
                    updateVideoInfo(videoInfo);
                }
                refreshVideoInfo(videoInfo);
            }
        }
    }

    /**
     * Only a successful result with a list is applied. Type 3 ids are reduced modulo 10000000
     * before lookup, so 10000123 becomes 123. Entries without a local record, without an ssrc, or
     * belonging to the local user are skipped.
     */
    protected void onSelfVideoSubscribe(int result, SelfVideoSubscribeResult subscribeResult) {
        Logger.I(tag + "->onSelfVideoSubscribe()->resultInfo:" + subscribeResult);
        if (subscribeResult == null) {
            return;
        }
        if (result == 0 && subscribeResult.getList() != null) {
            for (SelfVideoSubscribeResult.Subscriber subscriber : subscribeResult.getList()) {
                int uid = subscriber.getUid();
                // third-party video streams carry an offset user id
                if (subscriber.getType() == 3) {
                    uid %= 10000000;
                }
                VideoInfo tempVideoInfo = getVideoInfo(uid, subscriber.getType());
                Logger.I(tag + "->onSelfVideoSubscribe()->subscriber:" + subscriber + ", tempVideoInfo:" + tempVideoInfo);
                if (tempVideoInfo == null || subscriber.getSsrc() == 0L || uid == selfUserId) {
                    continue;
                }
                tempVideoInfo.setSsrc(subscriber.getSsrc());
                setVideoDisplay(tempVideoInfo);
            }
        }
    }

    /**
     * Posts the top-corner toast one second later.
     */
    protected void showRoomMessageDelayed(String msg) {
        AppHandlerProxy.postDelayed(() -> showRoomMessage(msg), 1000);
    }

    /**
     * Requests capture statistics and play statistics for every remote entry with an ssrc. Results
     * come back through the VideoEventListener callbacks.
     */
    protected void refreshStreamStatistics() {
        if (getVideoMgr() == null) {
            return;
        }
        getVideoMgr().getCaptureStreamStatistic();
        Set<Map.Entry<VideoTagInfo, VideoInfo>> set = getVideoInfoEntries();
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : set) {
            if (entry.getKey().getUserId() != selfUserId && entry.getValue().getSsrc() != 0) {
                getVideoMgr().getPlayStreamStatistic(entry.getValue().getSsrc());
            }
        }
    }

    /**
     * No-op without a camera entry or when the state does not change. Opening displays the stream
     * if its ssrc is known, or subscribes to the member's camera otherwise. The local camera also
     * refreshes its status UI.
     */
    protected void onCameraStateChanged(int avType, boolean cameraOpen) {
        VideoInfo videoInfo = getVideoInfo(avType, 0);
        if (videoInfo != null && videoInfo.isCameraOpen() != cameraOpen) {
            videoInfo.setCameraOpen(cameraOpen);
            if (cameraOpen) {
                if (videoInfo.getSsrc() != 0) {
                    setVideoDisplay(videoInfo);
                } else {
                    VideoRoomMember videoRoomMember = new VideoRoomMember();
                    videoRoomMember.setUserId(avType);
                    videoRoomMember.setVideoType(0);
                    List<VideoRoomMember> videoRoomMemberList = new ArrayList<>();
                    videoRoomMemberList.add(videoRoomMember);
                    VideoRoomManager.getInstance().subscribeVideoMembers(videoRoomMemberList, getRoomListener());
                }
            }
            if (isSelfCameraUser(avType)) {
                updateCameraStatus(videoInfo.getCallState(), videoInfo.isCameraOpen());
            }
            refreshVideoInfo(videoInfo);
        }
    }

    /**
     * The "_camera" flag reads 0 when the key is missing and falls back to 1 only when the JSON
     * fails to parse. Without a camera entry only the toast is shown. Otherwise the entry goes to
     * the overlay when there is no self tag, or to its seat, and the next size report is forced to
     * resize.
     */
    protected void onMemberEntered(VideoRoomResultInfo roomResultInfo) {
        int userType = getUserTypeById(roomResultInfo.getUserID());
        Logger.I(tag + "->operationDisplay()->roomResultInfo:" + userType);
        int ifHiveCamera;
        try {
            JSONObject jsonObject = new JSONObject(roomResultInfo.getMsgContent());
            ifHiveCamera = jsonObject.optInt("_camera");
        } catch (JSONException e) {
            e.printStackTrace();
            ifHiveCamera = 1;
        }
        if (userType == 8) {
            showRoomToast(getString(R.string.video_room_state_entered_room,
                    getString(R.string.consult_help_customer_service_personnel)));
        } else {
            showRoomToast(getString(R.string.video_room_state_entered_room,
                    getString(R.string.consult_room_doctor_assistant)));
        }
        VideoInfo videoInfo = getVideoInfo(roomResultInfo.getUserID(), 0);
        if (videoInfo == null) {
            return;
        }
        videoInfo.setCameraOpen(ifHiveCamera == 1);
        if (isVideoInfoMissing()) {
            setPlayStreamState2(videoInfo, false);
            showVideoInfo(videoInfo, 0);
        } else {
            setPlayStreamState2(videoInfo, true);
            updateSeatVideo(videoInfo, 0);
        }
        isVideoReady = true;
        needResetVideoSize = true;
        getVideoMgr().resetDisplayVideoView(videoInfo.getSsrc(), videoInfo.getGlSurfaceView(), videoInfo.getRendererGui());
    }

    /**
     * Type 8 users always get the leave toast; other users only when a leave entry already exists.
     * Their view is removed but the registry entry is kept.
     */
    protected void onMemberLeft(VideoRoomResultInfo roomResultInfo) {
        int userType = getUserTypeById(roomResultInfo.getUserID());
        Logger.I(tag + "->operationDisplay()->operationHide->roomResultInfo:" + userType);
        if (isSelfCameraUser(roomResultInfo.getUserID())) {
            setRoomVideoVisible(true);
        }
        if (userType == 8) {
            showRoomToast(getString(R.string.video_room_state_leave_room,
                    getString(R.string.consult_help_customer_service_personnel)));
        } else if (hasLeaveStatus(roomResultInfo.getUserID())) {
            showRoomToast(getString(R.string.video_room_state_leave_room,
                    getString(R.string.consult_room_doctor_assistant)));
        }
        removeVideoView(roomResultInfo.getUserID(), 0);
        putLeaveStatus(roomResultInfo.getUserID(), roomResultInfo.getUserID());
    }

    /**
     * Returns the user type of the first entry for this user, of any video type, or 0 when
     * unknown.
     */
    protected int getUserTypeById(int userId) {
        for (VideoInfo videoInfo : getAllVideoInfos()) {
            if (userId == videoInfo.getUserId()) {
                return videoInfo.getUserType();
            }
        }
        return 0;
    }

    /**
     * A null response is ignored; otherwise the real name is sent to the room as a text message.
     */
    protected void updateSelfUserRealName() {
        DoctorRepository.getInstance().getDoctorBase(selfUserId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onResult(DoctorBaseInfo data, ResponseStatus status) {
                if (data == null) {
                    return;
                }
                VideoRoomManager.getInstance().sendTextMessage(data.getRealName());
            }
        });
    }

    /**
     * When the self tag is a shared stream, the local state counts only while the camera entry is
     * visible and open; otherwise the warning timer stops and 0 is shown. State 2 starts the
     * repeating warning. The member view is always updated.
     */
    protected void updateNetworkState(int userId, int state) {
        if (isSelfUser(userId)) {
            if (isSelfScreenUser(userId)) {
                VideoInfo videoInfo = getVideoInfo(userId, 0);
                if (videoInfo != null && !videoInfo.isHide() && videoInfo.isCameraOpen()) {
                    setHeartbeatTimer(userId, state == 2);
                    updateSelfNetState(userId, state);
                } else {
                    setHeartbeatTimer(userId, false);
                    updateSelfNetState(userId, 0);
                }
            } else {
                setHeartbeatTimer(userId, state == 2);
                updateSelfNetState(userId, state);
            }
        }
        updateMemberNetState(userId, state);
    }

    protected void updateAudioState(int userId, boolean isOpened) {
        if (isSelfUser(userId)) {
            updateSelfAudioState(userId, isOpened);
        }
        updateMemberAudioState(userId, isOpened);
    }

    /**
     * Seat n is open when bit n-1 of the mask is set, and users without a seat are closed.
     * Example: mask 5 (binary 101) opens seats 1 and 3 and closes seat 2.
     */
    protected void refreshSeatStates(int mOnSeatState) {
        Set<Map.Entry<VideoTagInfo, VideoInfo>> tagInfoEntries = getVideoInfoEntries();
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : tagInfoEntries) {
            int avType = entry.getValue().getUserId();
            int ava = entry.getKey().getUserId();
            int seat = getSeatState(ava) == null ? 0 : getSeatState(ava);
            if (seat >= 1) {
                seat--;
                boolean openState = (mOnSeatState & (1 << seat)) == (1 << seat);
                updateAudioState(avType, openState);
            } else {
                updateAudioState(avType, false);
            }
        }
    }
}
