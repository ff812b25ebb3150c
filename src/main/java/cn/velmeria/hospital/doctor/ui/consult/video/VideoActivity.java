/*
 * Runs the doctor side of a video consultation, working through a list of appointment ids from the
 * launching Intent one appointment at a time. For each appointment, initPage loads the appointment
 * and the patient, decides whether the signed-in user is the higher doctor or the other doctor,
 * builds the popup windows, and then joins the room either directly or by knocking. Room events
 * come back through three inner listener classes: other members' changes, results of this user's
 * own requests, and video engine events. Together they drive a set of boolean flags, the member
 * list and the big and small video surfaces. Leaving goes through exitVideoRoom, the self-exit
 * result and exitRoomDeal, which either finishes the screen or, for the higher doctor, moves on to
 * the next appointment. Push messages, network loss, phone calls and headset plugs feed into the
 * same state.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.PermissionUtils;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppPreference;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentIdInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoStateInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.FinishAppointRequester;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.SkipAppointRequester;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;
import cn.velmeria.hospital.doctor.core.manager.room.AudioAdapterManager;
import cn.velmeria.hospital.doctor.core.manager.room.VideoRoomManager;
import cn.velmeria.hospital.doctor.core.manager.room.VideoRoomState;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.core.receiver.NetStateReceiver;
import cn.velmeria.hospital.doctor.core.receiver.PhoneStateReceiver;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.GiveAdviceActivity;
import cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.consult.RemarkFragment;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.IconView;
import cn.velmeria.hospital.doctor.view.SlideMenu;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.view.dialog.DoctorInfoDialog;
import cn.velmeria.hospital.doctor.view.dialog.InformedConsentDialog;
import cn.velmeria.phoneplus.audioadapter.model.AudioAdapter;

import com.velmeria.video.LMVLog;
import com.velmeria.video.LMVideoMgr;
import com.velmeria.video.VideoRendererGui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：医护视频房间
 */

public class VideoActivity extends BaseActivity implements NetStateReceiver.NetworkStateChangedListener, MessageStateChangeListener, VideoStateAdapter.OnOptionClickListener {
    private static final String TAG = VideoActivity.class.getSimpleName();
    /**
     * Key for a serializable List of AppointmentIdInfo; initData casts the extra straight to that
     * list type.
     */
    public static final String EXTRA_DATA_APPOINT_IDS = TAG + ".extra_data_appoint_ids";
    /**
     * Key for the join way. When it is absent, initData falls back to JOIN_WAY_KNOCK, which for a
     * doctor who is not the higher doctor means fetching the room's members before joining.
     */
    public static final String EXTRA_DATA_JOIN_WAY = TAG + ".extra_data_join_way";
    public static final int JOIN_WAY_KNOCK = 0;//敲门加入视频房间
    public static final int JOIN_WAY_DIRECT = 1;//直接加入视频房间
    /**
     * Speaker states held in mStateSpeaker. The speaker toggle in initMeWindow compares against
     * the literal 1, which equals SPEAKER_TYPE_OPEN.
     */
    public static final int SPEAKER_TYPE_CLOSE = 0;
    public static final int SPEAKER_TYPE_OPEN = 1;
    /**
     * Keys into mTimers, one slot per purpose, so each kind of pending timer can be found and
     * cleared on its own: outgoing call waits, the running chat clock, and auto-decline waits for
     * incoming requests.
     */
    public static final int TIMER_TYPE_CALL_DOCTOR = 0;
    public static final int TIMER_TYPE_CALL_PATIENT = 1;
    public static final int TIMER_TYPE_CHAT = 2;
    public static final int TIMER_TYPE_RESPOND_DOCTOR = 3;
    public static final int TIMER_TYPE_RESPOND_PATIENT = 4;
    /**
     * How long an outgoing call waits, 60000 ms, before the called avatar is marked as not
     * responding.
     */
    private static final long CALL_WAIT_DURATION = 60 * 1000;
    /**
     * How long an incoming video request dialog waits, 30000 ms, before it is dismissed and
     * answered with a decline automatically.
     */
    private static final long DOCTOR_RESPOND_DURATION = 30 * 1000;
    @FindViewById(R.id.activity_video_remark_layout_fl)
    private FrameLayout mRemarkLayoutFl;
    @FindViewById(R.id.activity_video_me_ll)
    private LinearLayout mMeLl;
    @FindViewById(R.id.activity_video_other_doctor_ll)
    private LinearLayout mOtherDoctorLl;
    @FindViewById(R.id.activity_video_patient_ll)
    private LinearLayout mPatientLl;
    @FindViewById(R.id.activity_video_num_tv)
    private TextView mNumTv;
    @FindViewById(R.id.activity_video_time_tv)
    private TextView mChatSecondTv;
    @FindViewById(R.id.activity_video_center_tip_rl)
    private RelativeLayout mCenterTipRl;
    @FindViewById(R.id.activity_video_bottom_option_ll)
    private LinearLayout mBottomOptionLl;
    @FindViewById(R.id.activity_video_call_iv)
    private IconView mCallLl;
    @FindViewById(R.id.activity_video_avatar_slide)
    private SlideMenu mAvatarSlide;
    @FindViewById(R.id.activity_video_room_bottom_slide)
    private SlideMenu mBottomSlide;
    @FindViewById(R.id.activity_video_room_state_lv)
    private ListView mRoomStateLv;
    @FindViewById(R.id.activity_video_big_screen_rl)
    private RelativeLayout mBigScreenRl;
    @FindViewById(R.id.activity_video_big_screen_layer_rl)
    private RelativeLayout mBigScreenLayerRl;
    @FindViewById(R.id.activity_video_small_screen_rl)
    private RelativeLayout mSmallScreenRl;
    @FindViewById(R.id.activity_video_small_screen_layer_rl)
    private RelativeLayout mSmallScreenLayerRl;
    @FindViewById(R.id.activity_video_mask_view)
    private View mMaskView;
    @AppApplication.Manager
    private UserSession mUserInfoManager;
    /**
     * Pending Timer objects by TIMER_TYPE key. SparseArray.append behaves like put when the key
     * already exists, so only the most recent Timer of each type is reachable here.
     */
    private SparseArray<Timer> mTimers;
    private VideoStateAdapter mVideoStateAdapter;
    private VideoRoomManager mVideoRoomManager;
    private AudioAdapterManager mAudioAdapterManager;
    /**
     * Popup menus anchored on the avatars and the call button. initWindow rebuilds them for each
     * appointment, because their buttons depend on the role and on whether an other doctor exists.
     */
    private VideoWindow mMeWindow;
    private VideoWindow mOtherDoctorWindow;
    private VideoWindow mPatientWindow;
    private VideoWindow mCallWindow;
    private ProgressDialog mProgressDialog;
    private Animation animPushUpIn, animPushUpOut, animShadowAlphaIn,
            animShadowAlphaOut;
    /**
     * Kept in fields so the auto-decline timers started in onNewMessage can dismiss them.
     */
    private CommonDialog mDoctorReqDialog, mPatientReqDialog;
    /**
     * Details of the current appointment and the parties, filled by initPage and fillDoctor
     * callbacks and read by the dialogs and by the extras passed to GiveAdviceActivity.
     */
    private PatientInfo mPatientInfo;
    private DoctorBaseInfo mOtherDoctorBaseInfo;
    private DepartmentInfo mOtherDepartmentInfo;
    private HospitalInfo mOtherHospitalInfo;
    private AppointmentInfo mAppointmentInfo;
    /**
     * This user's media mode as confirmed by onSelfChangeAVType: 0 is the video mode and 1 the
     * voice mode, as switchAvModeView shows by stopping video for 1.
     */
    private int mCurrentAvType = 0;
    /**
     * User whose stream is requested for the big screen. It is kept after that member leaves or
     * the subscription drops, so onMemberChangeAvType and onSelfChangeAVType can subscribe to the
     * same user again; 0 means no user has been chosen yet.
     */
    private int mCurrentSubscribeID;
    /**
     * Media endpoint copied from a successful join result and read by startVideo; a later
     * startVideo, for example when leaving voice mode, reuses these values.
     */
    private String mRemoteIP;
    private int mRemotePort;
    private int mVideoSsrc;
    /**
     * Starts open, matching the speaker-on mode chosen at join when no wired headset is plugged
     * in.
     */
    private int mStateSpeaker = SPEAKER_TYPE_OPEN;
    /**
     * The mute choice made in the self window. The phone-state listener restores it when a phone
     * call ends.
     */
    private boolean mIsMicOpen = true;
    /**
     * Size of the big video surface, measured once by getVideoSize and used as the bounding box in
     * both resize handlers.
     */
    private int mRawWidth;
    private int mRawHeight;
    /**
     * Last state passed to onVideoNetworkState. A repeated value is ignored so the state list does
     * not fill with the same entry.
     */
    private int mLatestVideoNetState = -1;
    /**
     * True while the remark panel and its mask are visible; the back key and a tap on the mask
     * close the panel before anything else.
     */
    private boolean isShow = false;
    private boolean mFlagInitSlide = false;
    /**
     * True when the signed-in user is the appointment's doctor user id. It decides the titles,
     * which buttons the windows offer, who may call and separate, and whether the screen advances
     * to the next appointment after an exit.
     */
    private boolean mFlagHigherDoctor = true;
    /**
     * Set by a successful self join and cleared by network loss, onShowDown and self exit. Member
     * events, calls and the av toggle are ignored while it is false.
     */
    private boolean mFlagInRoom = false;
    /**
     * True while someone else has separated this user. Subscriptions and av changes are held back,
     * and the big screen stays covered.
     */
    private boolean mFlagSeparated = false;
    /**
     * True while a subscription to mCurrentSubscribeID is active; subscribe combines it with the
     * id to skip repeating the same request.
     */
    private boolean mFlagSubscribe = false;
    /**
     * Tells exitRoomDeal whether to finish the activity. Paths that only leave the room set it to
     * false before exitVideoRoom, and exitRoomDeal sets it back to true afterwards.
     */
    private boolean mFlagCloseUI = true;
    /**
     * Lets initPage apply only the first appointment result of each page load.
     */
    private boolean mFlagGetAppoint = false;
    /**
     * Set after the first successful join for the current appointment and reset by initPage. It
     * turns a later rejoin into a direct join and changes the higher doctor's join message.
     */
    private boolean mFlagJoined = false;
    /**
     * Set only by exitVideoRoom. exitRoomDeal does nothing without it, so video sessions stopped
     * for other reasons, such as network loss or voice mode, leave the screen as it is.
     */
    private boolean mFlagExitRoom = false;
    /**
     * When set, exitRoomDeal opens MainActivity before finishing; only the no-patient dialog sets
     * it.
     */
    private boolean mFlagReturnHome = false;
    /**
     * Set after an appointment is finished. It blocks the av toggle, stops chooseJoinWay from
     * joining the higher doctor at once, and sends exitRoomDeal to the advice screen. onResume
     * clears it when it joins the next appointment.
     */
    private boolean mFlagFinishCurrent = false;
    /**
     * Set once the permission check has reported, so later joins skip the check.
     */
    private boolean mFlagTest = false;
    /**
     * Local copy of the room's members, filled from join and member-list results and updated by
     * member events. Every in-room and separated check reads it, and exitRoomDeal clears it.
     */
    private List<VideoRoomMember> mVideoRoomMembers = new ArrayList<>();
    /**
     * Serial number of the current appointment, sent along with the skip messages.
     */
    private int mSerialNum;
    /**
     * User ids of the parties. A value of 0 for mOtherDoctorId means there is no other doctor,
     * which hides that avatar and disables calling it.
     */
    private int mPatientId;
    private int mOtherDoctorId;
    private int mAppointmentID;
    /**
     * Source value of the current appointment. When it equals 4 the chat clock is tied to the
     * other doctor's presence; for any other value it is tied to the patient's.
     */
    private int mSource;
    /**
     * Position in mAppointmentIdInfos of the appointment being shown. Skipping moves it forward;
     * finishing removes the entry instead, so the same index then points at the next appointment.
     */
    private int mCurrentAppointIndex;
    /**
     * Size of the list at launch. It does not change when entries are removed, so the appointment
     * number shown is derived from the difference.
     */
    private int mAppointCount;
    /**
     * Seconds counted by the chat timer; reset to 0 when moving to another appointment.
     */
    private int mChatSecond;
    private int mJoinType;
    /**
     * Renderers bound to the two GL surfaces: the small surface shows local capture and the big
     * one shows the subscribed stream.
     */
    private VideoRendererGui mRenderSmall;
    private VideoRendererGui mRenderBig;
    private LMVideoMgr mLMVideoMgr;
    private LMVideoMgr.LMVideoEvents mVideoEvents;
    private GLSurfaceView mBigScreenSv;
    private GLSurfaceView mSmallScreenSv;
    private List<AppointmentIdInfo> mAppointmentIdInfos;
    private VideoRoomState.OnRoomSelfStateChangeListener mSelfStateChangeListener;
    /**
     * Guards getVideoSize so the big surface is measured only once per activity.
     */
    private boolean mIsMessure;
    /**
     * Keeps speaker routing in step with wired headsets: unplugging turns the speaker on, plugging
     * one in turns it off, and the first button of the self window shows the new state.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The plug broadcast's state extra is 0 for unplugged and 1 for plugged; a missing
                // extra reads as -1, matches neither case, and changes nothing.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Logger.log(TAG, TAG + "->拔出耳机");
                        mAudioAdapterManager.setMode("speakerOn");
                        if (mMeWindow != null) {
                            mMeWindow.replaceBackbackground(0, R.drawable.ic_video_room_speaker_open);
                        }
                        mStateSpeaker = SPEAKER_TYPE_OPEN;
                        break;
                    case 1:
                        Logger.log(TAG, TAG + "->插耳机");
                        mAudioAdapterManager.setMode("speakerOff");
                        if (mMeWindow != null) {
                            mMeWindow.replaceBackbackground(0, R.drawable.ic_video_room_speaker_close);
                        }
                        mStateSpeaker = SPEAKER_TYPE_CLOSE;
                        break;
                }
            } else if (intent.getAction().equals(BluetoothProfile.EXTRA_STATE)) {
                Logger.log(TAG, "广播：android.bluetooth.profile.extra.STATE");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppApplication.getInstance().setIsEnterVideoRoom(true);  // 标记当前已进入视频房间
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setContentView(R.layout.activity_video);
        // Views must be injected before initData, which adds the GL surfaces to the injected
        // containers and binds the state list adapter.
        ViewInjecter.inject(this);
        showProtocolDialog();
        initData();
        initAnim();
        regOnLongClickListener();
        // setPccParam reads the managers that initData fetched, so it must come after it. initPage
        // runs last because its callbacks rely on everything set up above.
        setPccParam();
        initPage();
    }

    /**
     * The slide lengths need measured heights, which are known only once the window has focus.
     * initSlideMenu guards itself, so later focus changes do nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initSlideMenu();
        }
    }

    /**
     * Back first closes the remark panel; only when the panel is hidden does it ask about leaving
     * the room.
     */
    @Override
    public void onBackPressed() {
        if (isShow) {
            dismissUpWin();
        } else {
            showExitDialog();
        }
    }

    /**
     * After an appointment is finished, the advice screen opens; on return the next appointment,
     * already loaded by initPage, is joined here. Example: three ids, the first finished and
     * removed, index 0 is less than size 2, so joinRoom runs and the flag clears. Otherwise the
     * engine resumes what onPause paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mFlagFinishCurrent && mCurrentAppointIndex < mAppointmentIdInfos.size()) {
            joinRoom();
            mFlagFinishCurrent = false;
        } else {
            mLMVideoMgr.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLMVideoMgr.pause();
    }

    /**
     * Releases what initData registered: the room member listener, the message listener, the
     * network listener and the headset receiver. It then resets the audio mode and detaches both
     * GL surfaces from their containers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getInstance().setIsEnterVideoRoom(false);  // 标记当前已退出视频房间
        mAudioAdapterManager.setMode("reset");
        mVideoRoomManager.unRegisterMemberChangeListener();
        AppApplication.getInstance().getManager(MessageManager.class).unRegMsgStateChangeListener(this);
        NetStateReceiver.removeNetworkStateChangedListener(this);
        unregisterReceiver(mBroadcastReceiver);
        mSmallScreenRl.removeView(mSmallScreenSv);
        mBigScreenRl.removeView(mBigScreenSv);
        mRenderBig = null;
        mRenderSmall = null;
    }

    /**
     * One handler for the bottom bar, the avatars and the mask. A tap on the content area toggles
     * both slide menus together, so the avatar strip and the bottom bar show or hide as one.
     */
    @OnClick({R.id.activity_video_call_iv, R.id.activity_video_content_rl, R.id.activity_video_finish_iv, R.id.activity_video_illness_history_tv, R.id.activity_video_mask_view, R.id.activity_video_me_ll, R.id.activity_video_other_doctor_ll, R.id.activity_video_patient_ll, R.id.activity_video_remark_iv, R.id.activity_video_return_ib, R.id.activity_video_skip_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_video_content_rl: {
                mAvatarSlide.toggle();
                mBottomSlide.toggle();
                break;
            }
            case R.id.activity_video_return_ib: {
                showExitDialog();
                break;
            }
            case R.id.activity_video_illness_history_tv: {
                Intent intent = new Intent(this, PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, mAppointmentID);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_IS_VIDEO_ROOM_ENTER, true);
                startActivity(intent);
                break;
            }
            case R.id.activity_video_me_ll: {
                mMeWindow.show(view.findViewById(R.id.layout_avatar_name_avatar_aiv));
                break;
            }
            case R.id.activity_video_other_doctor_ll: {
                // A member who is not in the room can only be called again. Only the higher doctor
                // can do this, and only after a busy reply or a timed-out call has tagged the
                // avatar.
                if (!VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId)) {
                    if (mFlagHigherDoctor && (mOtherDoctorLl.getTag() == VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_BUSY || mOtherDoctorLl.getTag() == VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NO_RESPOND)) {
                        callDoctor();
                    }
                    return;
                }
                // For a member in the room, a tap either offers to end that member's separation or
                // moves their stream to the big screen.
                if (VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mOtherDoctorId)) {
                    showCancelSeparateDialog(mOtherDoctorId);
                } else {
                    subscribe(mOtherDoctorId);
                }
                break;
            }
            case R.id.activity_video_patient_ll: {
                // Same rules as the other doctor's avatar, applied to the patient.
                if (!VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mPatientId)) {
                    if (mFlagHigherDoctor && (mPatientLl.getTag() == VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_BUSY || mPatientLl.getTag() == VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NO_RESPOND)) {
                        callPatient();
                    }
                    return;
                }
                if (VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mPatientId)) {
                    showCancelSeparateDialog(mPatientId);
                } else {
                    subscribe(mPatientId);
                }
                break;
            }
            // The call window offers calling both parties, the patient or the doctor;
            // initCallWindow wires its buttons.
            case R.id.activity_video_call_iv: {
                mCallWindow.show(mCallLl.getTopIconIv());
                break;
            }
            case R.id.activity_video_skip_iv: {
                showSkipDialog();
                break;
            }
            case R.id.activity_video_remark_iv:
                showRemarkLayout();
                break;
            case R.id.activity_video_finish_iv: {
                showFinishDialog();
                break;
            }
            case R.id.activity_video_mask_view: {
                if (isShow) {
                    dismissUpWin();
                }
                break;
            }
        }
    }

    /**
     * Reads the Intent, sets up the video engine and the two surfaces, and registers every
     * listener that onDestroy later removes. The small surface is a media overlay, so it draws
     * above the big one.
     */
    private void initData() {
        mAppointmentIdInfos = (List<AppointmentIdInfo>) getIntent().getSerializableExtra(EXTRA_DATA_APPOINT_IDS);
        mJoinType = getIntent().getIntExtra(EXTRA_DATA_JOIN_WAY, JOIN_WAY_KNOCK);
        mAppointCount = mAppointmentIdInfos != null ? mAppointmentIdInfos.size() : 0;
        mLMVideoMgr = LMVideoMgr.getInstance();
        LMVideoMgr.getInstance().initLog(4, -1, null);
        LMVideoMgr.getInstance().init(this);
        mBigScreenSv = new GLSurfaceView(this);
        mSmallScreenSv = new GLSurfaceView(this);
        mRenderBig = new VideoRendererGui(mBigScreenSv, this);
        mRenderSmall = new VideoRendererGui(mSmallScreenSv, this);
        mBigScreenSv.setZOrderMediaOverlay(false);
        mSmallScreenSv.setZOrderMediaOverlay(true);
        mBigScreenRl.addView(mBigScreenSv);
        mSmallScreenRl.addView(mSmallScreenSv);
        // These listener instances are created once and passed to every room manager call, so all
        // results land in the inner classes below.
        mVideoEvents = new InnerLMVideoEvents();
        mSelfStateChangeListener = new InnerRoomSelfStateListener();
        mVideoRoomManager = AppApplication.getInstance().getManager(VideoRoomManager.class);
        mVideoRoomManager.registerMemberChangeListener(new InnerRoomMemberStateListener());
        mAudioAdapterManager = AppApplication.getInstance().getManager(AudioAdapterManager.class);
        mTimers = new SparseArray<>();
        mVideoStateAdapter = new VideoStateAdapter(this, this);
        mRoomStateLv.setAdapter(mVideoStateAdapter);
        mIsMessure = false;
        AppApplication.getInstance().getManager(MessageManager.class).regMsgStateChangeListener(this);
        NetStateReceiver.setOnNetworkStateChangedListener(this);
        regBroadcastReceiver();
    }

    /**
     * Registers the headset receiver and a phone call listener. During a call the mic is paused.
     * When the call ends, the mic returns to the user's own mute choice, so the pause for the call
     * does not override it.
     */
    private void regBroadcastReceiver() {
        IntentFilter intentfilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentfilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentfilter.addAction(BluetoothProfile.EXTRA_STATE);
        registerReceiver(mBroadcastReceiver, intentfilter);
        // 注册监听
        PhoneStateReceiver.addListener(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                Logger.log(TAG, "regBroadcastReceiver->state:" + state);
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        mVideoRoomManager.pauseMic(true);
                        mVideoRoomManager.selfInterrupted(1);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        mVideoRoomManager.pauseMic(!mIsMicOpen);
                        mVideoRoomManager.selfInterrupted(2);
                        break;
                }
            }
        });
    }

    /**
     * The avatar strip slides by its own height in the negative direction, and the bottom bar by
     * the height of its option row. When the bottom menu finishes sliding, the state list becomes
     * fully visible or fully transparent with it.
     */
    private void initSlideMenu() {
        if (!mFlagInitSlide) {
            mBottomSlide.setOnSlidePercentListener(new SlideMenu.OnSlidePercentListener() {

                @Override
                public void onSlideFinish(boolean isShow) {
                    mRoomStateLv.setAlpha(isShow ? 1.0f : 0.0f);
                }
            });
            mAvatarSlide.setScrollLength(-mAvatarSlide.getHeight());
            mBottomSlide.setScrollLength(mBottomOptionLl.getHeight());
            mFlagInitSlide = true;
        }
    }

    /**
     * Loads the appointment at mCurrentAppointIndex. Two requests run side by side: the
     * appointment result fixes the roles, fills the avatars, builds the windows and chooses how to
     * join; the patient result only fills the patient's name. Called from onCreate, and again by
     * exitRoomDeal when the higher doctor moves on.
     */
    private void initPage() {
        // With no appointment left at the index nothing is loaded. The launching Intent must carry
        // EXTRA_DATA_APPOINT_IDS, because the list is read here without a null check.
        if (mCurrentAppointIndex >= mAppointmentIdInfos.size()) {
            return;
        }
        AppointmentIdInfo appointmentIdInfo = mAppointmentIdInfos.get(mCurrentAppointIndex);
        Logger.log(TAG, "initDoctorInfo():当前预约信息：" + appointmentIdInfo.toString());
        mFlagJoined = false;
        mFlagGetAppoint = false;
        mAppointmentID = appointmentIdInfo.getAppointmentId();
        mSerialNum = appointmentIdInfo.getSerialNumber();
        // Avatar layers are reset so a busy or no-response mark from the previous appointment does
        // not carry over.
        VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
        VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
        AppApplication.getInstance().getManager(AppointmentManager.class).getAppointmentInfo(mAppointmentID, new OnResultListener<AppointmentInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                // Only the first non-null result of each page load is applied; later ones return
                // here.
                if (appointmentInfo == null || mFlagGetAppoint) {
                    return;
                }
                Logger.log(TAG, "initDoctorInfo():appointmentInfo：" + appointmentInfo.toString());
                mFlagGetAppoint = true;
                mAppointmentInfo = appointmentInfo;
                mSource = appointmentInfo.getBaseInfo().getSource();
                // The role comes from comparing the signed-in user with the appointment's doctor
                // user id. For the higher doctor the other party is the attending doctor; an id of
                // 0 means there is none and hides that avatar.
                if (mUserInfoManager.getCurrentUserInfo().getUserId() == appointmentInfo.getBaseInfo().getDoctorUserId()) {
                    mFlagHigherDoctor = true;
                    mOtherDoctorId = appointmentInfo.getBaseInfo().getAttendingDoctorUserId();
                    if (mOtherDoctorId == 0) {
                        mOtherDoctorLl.setVisibility(View.GONE);
                    } else {
                        mOtherDoctorLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Otherwise the signed-in user is taken as the attending doctor, and the other
                    // party is the appointment's doctor.
                    mFlagHigherDoctor = false;
                    mOtherDoctorId = appointmentInfo.getBaseInfo().getDoctorUserId();
                }
                mPatientId = appointmentInfo.getBaseInfo().getUserId();
                fillDoctor(mUserInfoManager.getCurrentUserInfo().getUserId());
                fillDoctor(mOtherDoctorId);
                VideoRoomUtils.refreshPatientAvatar(mPatientLl, false);
                // The non-higher doctor gets a reduced bottom bar, no appointment number, and a
                // centre tip with the appointment details.
                if (!mFlagHigherDoctor) {
                    mNumTv.setVisibility(View.GONE);
                    VideoRoomUtils.changeBottomBar(mBottomOptionLl);
                    VideoRoomUtils.showTipAppointInfo(getActivity(), mCenterTipRl, appointmentInfo);
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_appoint_not_start), null, false));
                } else {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_creating_room), null, false));
                    // Appointment number = count at launch minus remaining entries plus one.
                    // Example: five at launch, two finished and removed, three remain, so 5 - 3 +
                    // 1 = 3 is shown with the total 5.
                    VideoRoomUtils.fillAppointNumber(getActivity(), mNumTv, mAppointmentIdInfos != null ? mAppointCount - mAppointmentIdInfos.size() + 1 : 0, mAppointCount);
                }
                // Windows are built only now because their buttons depend on mFlagHigherDoctor and
                // mOtherDoctorId set above. The join comes last so that mAppointmentInfo is ready
                // for joinVideoRoom.
                initWindow();
                chooseJoinWay();
            }
        });
        AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(mAppointmentID, new OnResultListener<PatientInfo>() {

            @Override
            public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                // A result without base info is dropped, leaving mPatientInfo unchanged.
                if (patientInfo == null || patientInfo.getPatientBaseInfo() == null) {
                    return;
                }
                mPatientInfo = patientInfo;
                VideoRoomUtils.fillPersonInfo(mPatientLl, patientInfo.getPatientBaseInfo().getRealName(), getString(R.string.video_room_patient_title));
            }
        });
    }

    /**
     * Fetches one doctor and fills either the self avatar or the other doctor's avatar, chosen by
     * comparing the id with the signed-in user. An id of 0 is skipped, which covers a missing
     * attending doctor. Only the other doctor's details, hospital and department are kept, for
     * showDoctorInfoDialog.
     */
    private void fillDoctor(final int id) {
        if (id == 0) {
            return;
        }
        AppApplication.getInstance().getManager(DoctorManager.class).getDoctor(id, new DoctorManager.OnGetDoctorListener() {

            @Override
            public void onGetDoctor(DoctorBaseInfo doctorBaseInfo) {
                if (doctorBaseInfo == null) {
                    return;
                }
                Logger.log(TAG, "fillDoctor()医生信息：" + doctorBaseInfo.toString());
                // The titles swap with the role: for the higher doctor, self gets the higher title
                // and the other party gets the first-doctor title; otherwise the reverse.
                if (mFlagHigherDoctor) {
                    VideoRoomUtils.fillPersonInfo(id == mUserInfoManager.getCurrentUserInfo().getUserId() ? mMeLl : mOtherDoctorLl, doctorBaseInfo.getRealName(), getString(id == mUserInfoManager.getCurrentUserInfo().getUserId() ? R.string.video_room_higher_doctor_title : R.string.video_room_first_doctor_title));
                    if (id == mUserInfoManager.getCurrentUserInfo().getUserId()) {
                        VideoRoomUtils.refreshDoctorAvatar(mMeLl, doctorBaseInfo, true);
                    } else {
                        mOtherDoctorBaseInfo = doctorBaseInfo;
                        VideoRoomUtils.refreshDoctorAvatar(mOtherDoctorLl, doctorBaseInfo, false);
                    }
                } else {
                    VideoRoomUtils.fillPersonInfo(id == mUserInfoManager.getCurrentUserInfo().getUserId() ? mMeLl : mOtherDoctorLl, doctorBaseInfo.getRealName(), getString(id == mUserInfoManager.getCurrentUserInfo().getUserId() ? R.string.video_room_first_doctor_title : R.string.video_room_higher_doctor_title));
                    if (id == mUserInfoManager.getCurrentUserInfo().getUserId()) {
                        VideoRoomUtils.refreshDoctorAvatar(mMeLl, doctorBaseInfo, true);
                    } else {
                        mOtherDoctorBaseInfo = doctorBaseInfo;
                        VideoRoomUtils.refreshDoctorAvatar(mOtherDoctorLl, doctorBaseInfo, false);
                    }
                }

            }

            @Override
            public void onGetHospital(HospitalInfo hospitalInfo) {
                if (hospitalInfo != null && id != mUserInfoManager.getCurrentUserInfo().getUserId()) {
                    mOtherHospitalInfo = hospitalInfo;
                }
            }

            @Override
            public void onGetDepartment(DepartmentInfo departmentInfo) {
                if (departmentInfo != null && id != mUserInfoManager.getCurrentUserInfo().getUserId()) {
                    mOtherDepartmentInfo = departmentInfo;
                }
            }

        });
    }

    /**
     * A long press on an avatar opens its window. The patient window, whose only button is the
     * separate toggle, is offered only to the higher doctor.
     */
    private void regOnLongClickListener() {
        View.OnLongClickListener listener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                switch (view.getId()) {
                    case R.id.activity_video_me_ll: {
                        mMeWindow.show(view.findViewById(R.id.layout_avatar_name_avatar_aiv));
                        break;
                    }
                    case R.id.activity_video_other_doctor_ll: {
                        mOtherDoctorWindow.show(view.findViewById(R.id.layout_avatar_name_avatar_aiv));
                        break;
                    }
                    case R.id.activity_video_patient_ll: {
                        if (mFlagHigherDoctor) {
                            mPatientWindow.show(view.findViewById(R.id.layout_avatar_name_avatar_aiv));
                        }
                        break;
                    }
                }
                // Returning false leaves the long click unconsumed, so the platform can still
                // deliver the ordinary click on release.
                return false;
            }
        };
        mMeLl.setOnLongClickListener(listener);
        mOtherDoctorLl.setOnLongClickListener(listener);
        mPatientLl.setOnLongClickListener(listener);
    }

    /**
     * Loads the slide and fade animations played when the remark panel and its mask are shown and
     * hidden.
     */
    private void initAnim() {
        animPushUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
        animPushUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
        animShadowAlphaIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_in);
        animShadowAlphaOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_out);
    }

    private void initWindow() {
        initMeWindow();
        initOtherDoctorWindow();
        initPatientWindow();
        initCallWindow();
    }

    /**
     * Builds the self window. Button ids 0 to 3 follow the order of the icon array: speaker, mic,
     * camera mode and camera switch. replaceBackbackground uses the same indexes to swap an icon.
     */
    private void initMeWindow() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        // With a wired headset the speaker cannot be toggled. This early return
                        // also skips the dismiss below, so the window stays open.
                        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager.isWiredHeadsetOn()) {
                            return;
                        }
                        // The literal 1 is SPEAKER_TYPE_OPEN, so an open speaker is turned off and
                        // a closed one on. Example: mStateSpeaker 1 gives speakerOff, then state 0
                        // and the closed icon.
                        mAudioAdapterManager.setMode(mStateSpeaker == 1 ? "speakerOff" : "speakerOn");
                        mStateSpeaker = mStateSpeaker == SPEAKER_TYPE_OPEN ? SPEAKER_TYPE_CLOSE : SPEAKER_TYPE_OPEN;
                        mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(mStateSpeaker == SPEAKER_TYPE_OPEN ? R.string.video_room_state_open_speaker : R.string.video_room_state_close_speaker), null, false));
                        mMeWindow.replaceBackbackground(0, mStateSpeaker == SPEAKER_TYPE_OPEN ? R.drawable.ic_video_room_speaker_open : R.drawable.ic_video_room_speaker_close);
                        break;
                    case 1:
                        // Pausing takes the current open flag, so an open mic is paused and a
                        // muted one resumed; the flag then flips to match. Example: open true
                        // pauses, the flag becomes false, and the mic-closed icon is shown.
                        mVideoRoomManager.pauseMic(mIsMicOpen);
                        mIsMicOpen = !mIsMicOpen;
                        mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(mIsMicOpen ? R.string.video_room_state_open_mic : R.string.video_room_state_close_mic), null, false));
                        mMeWindow.replaceBackbackground(1, mIsMicOpen ? R.drawable.ic_video_room_mic_open : R.drawable.ic_video_room_mic_close);
                        break;
                    case 2:
                        // The av mode changes only while in the room, not separated and not
                        // between appointments. Mode 0 requests voice mode 1, and any other value
                        // requests video mode 0. The new mode takes effect in onSelfChangeAVType.
                        if (mFlagInRoom && !mFlagSeparated && !mFlagFinishCurrent) {
                            changeSelfAvType(mCurrentAvType != 0 ? 0 : 1);
                        }
                        break;
                    case 3:
                        // In voice mode there is no capture to switch, so a state entry explains
                        // this and the window stays open.
                        if (mCurrentAvType == 1) {
                            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_using_voice_mode), null, false));
                            return;
                        }
                        mLMVideoMgr.toggleCamera();
                        break;
                }
                mMeWindow.dismiss();
            }
        };
        mMeWindow = new VideoWindow(this, 0);
        mMeWindow.addView(listener, new int[]{R.drawable.ic_video_room_speaker_open, R.drawable.ic_video_room_mic_open, R.drawable.ic_video_room_camera_open, R.drawable.ic_video_room_switch_camera});
    }

    /**
     * Button 0 shows the other doctor's details. Button 1, the separate toggle, exists only for
     * the higher doctor and acts only while that doctor is in the room. onSelfSeparateMember swaps
     * its icon at index 1.
     */
    private void initOtherDoctorWindow() {
        mOtherDoctorWindow = new VideoWindow(this);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        showDoctorInfoDialog();
                        break;
                    case 1:
                        if (!VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId)) {
                            return;
                        }
                        if (VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mOtherDoctorId)) {
                            showCancelSeparateDialog(mOtherDoctorId);
                        } else {
                            showSeparateDialog(mOtherDoctorId);
                        }
                        break;
                }
                mOtherDoctorWindow.dismiss();
            }
        };
        if (mFlagHigherDoctor) {
            mOtherDoctorWindow.addView(listener, new int[]{R.drawable.ic_video_room_doctor_info, R.drawable.ic_video_room_separate_close});
        } else {
            mOtherDoctorWindow.addView(listener, new int[]{R.drawable.ic_video_room_doctor_info});
        }
    }

    /**
     * The single button toggles the patient's separation, chosen from the member list at click
     * time rather than from the icon. When the patient is not in the room the click returns early
     * without dismissing.
     */
    private void initPatientWindow() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mPatientId)) {
                    return;
                }
                if (VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mPatientId)) {
                    showCancelSeparateDialog(mPatientId);
                } else {
                    showSeparateDialog(mPatientId);
                }
                mPatientWindow.dismiss();
            }
        };
        mPatientWindow = new VideoWindow(this);
        mPatientWindow.addView(listener, new int[]{R.drawable.ic_video_room_separate_close});
    }

    /**
     * Button 0 calls both parties, 1 the patient and 2 the other doctor. For a higher doctor
     * without an attending doctor, button 2 is disabled; callDoctor would return early anyway
     * because the id is 0.
     */
    private void initCallWindow() {
        mCallWindow = new VideoWindow(this, 3);
        View.OnClickListener callListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        callPatient();
                        callDoctor();
                        break;
                    case 1:
                        callPatient();
                        break;
                    case 2:
                        callDoctor();
                        break;
                }
                mCallWindow.dismiss();
            }
        };
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.video_call_together));
        titles.add(getString(R.string.video_call_patient));
        titles.add(getString(R.string.video_call_doctor));
        mCallWindow.addView(callListener, titles, new int[]{R.drawable.ic_video_room_call_together, R.drawable.ic_video_room_call_patient, R.drawable.ic_video_room_call_doctor});
        if (mFlagHigherDoctor && mOtherDoctorId == 0) {
            mCallWindow.setUnClickable(2);
        }
    }

    /**
     * Calls only while this user is in the room. If the patient is already present, only a state
     * entry is added. Otherwise a call message is sent, the avatar shows calling, and a one-shot
     * timer marks no response after CALL_WAIT_DURATION, unless a join or busy reply clears the
     * TIMER_TYPE_CALL_PATIENT slot first.
     */
    private void callPatient() {
        if (!mFlagInRoom) {
            return;
        }
        if (VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mPatientId)) {
            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_patient_in_room), null, false));
        } else {
            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_wait_patient_accept), null, false));
            VideoRoomUtils.sendCallMessage(mUserInfoManager.getCurrentUserInfo().getUserId(), mPatientId, mAppointmentID);
            VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_CALLING);
            Timer patientTimer = new Timer();
            mTimers.append(TIMER_TYPE_CALL_PATIENT, patientTimer);
            patientTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NO_RESPOND);
                    // A TimerTask runs on the Timer's own thread, so the state entry is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_patient_no_respond), null, false));
                        }
                    });
                }
            }, CALL_WAIT_DURATION);
        }
    }

    /**
     * Same flow as callPatient, for the other doctor and the TIMER_TYPE_CALL_DOCTOR slot. It also
     * returns when there is no other doctor, that is, when the id is 0.
     */
    private void callDoctor() {
        if (!mFlagInRoom || mOtherDoctorId == 0) {
            return;
        }
        if (VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId)) {
            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_doctor_in_room), null, false));
        } else {
            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_wait_doctor_accept), null, false));
            VideoRoomUtils.sendCallMessage(mUserInfoManager.getCurrentUserInfo().getUserId(), mOtherDoctorId, mAppointmentID);
            VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_CALLING);
            Timer doctorTimer = new Timer();
            mTimers.append(TIMER_TYPE_CALL_DOCTOR, doctorTimer);
            doctorTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NO_RESPOND);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_first_doctor_no_respond), null, false));
                        }
                    });
                }
            }, CALL_WAIT_DURATION);
        }
    }

    /**
     * Applies a confirmed av mode to the screen. Mode 1 stops the video session and covers both
     * surfaces with a voice-mode tip; any other mode starts a new session from the stored endpoint
     * and uncovers them. Stopping here does not leave the screen, because exitRoomDeal needs
     * mFlagExitRoom.
     */
    private void switchAvModeView() {
        mMeWindow.replaceBackbackground(2, mCurrentAvType == 0 ? R.drawable.ic_video_room_camera_open : R.drawable.ic_video_room_camera_close);
        if (mCurrentAvType == 1) {
            stopVideo();
            VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
            VideoRoomUtils.layerScreen(mSmallScreenLayerRl, true);
            VideoRoomUtils.showTipSingle(getActivity(), mCenterTipRl, getString(R.string.video_room_center_tip_voice_mode));
            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_switch_voice_mode), null, false));
        } else {
            startVideo();
            VideoRoomUtils.layerScreen(mBigScreenLayerRl, false);
            VideoRoomUtils.layerScreen(mSmallScreenLayerRl, false);
            VideoRoomUtils.clearCenterTip(mCenterTipRl);
            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_switch_video_mode), null, false));
        }
    }

    /**
     * The consent dialog appears on every entry until its button has been pressed once; that
     * button is the only place that stores false under the first-enter key.
     */
    private void showProtocolDialog() {
        if (AppPreference.getBooleanValue("key_is_first_enter_video_room", true)) {
            new InformedConsentDialog.Builder(getActivity()).setMessage(new int[]{R.string.video_dialog_user_protocol_message}).setButton(R.string.video_dialog_user_protocol_ok, new InformedConsentDialog.OnBtnClickListener() {
                @Override
                public void onBtnClicked() {
                    AppPreference.setBooleanValue("key_is_first_enter_video_room", false);
                }
            }).show();
        }
    }

    /**
     * The positive button, labelled cancel, does nothing; the negative one, labelled ok, starts
     * the exit, which closes the screen because mFlagCloseUI is true by default. Back and outside
     * taps cannot cancel the dialog. The other confirmation dialogs below use the same button
     * layout.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.video_dialog_exit_title).setMessage(R.string.video_dialog_exit_message).setPositiveButton(R.string.video_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
            }
        }).setNegativeButton(R.string.video_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {

            @Override
            public void onNegativeBtnClicked() {
                exitVideoRoom();
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * Answers the other doctor's request to enter: no sends -1 and yes sends 0. Either answer
     * clears the auto-decline timer that onNewMessage stored under TIMER_TYPE_RESPOND_DOCTOR. The
     * dialog is kept in mDoctorReqDialog so that timer can dismiss it.
     */
    private void showDoctorVideoReqDialog() {
        mDoctorReqDialog = new CommonDialog.Builder(VideoActivity.this).setMessage(getString(R.string.video_dialog_request_doctor_message)).setPositiveButton(R.string.video_dialog_no, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
                VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mOtherDoctorId, mAppointmentID, -1);
                VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_RESPOND_DOCTOR);
            }
        }).setNegativeButton(R.string.video_dialog_yes, new CommonDialog.OnNegativeBtnClickListener() {

            @Override
            public void onNegativeBtnClicked() {
                VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mOtherDoctorId, mAppointmentID, 0);
                VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_RESPOND_DOCTOR);
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * Same answers as the doctor request, for the patient and the TIMER_TYPE_RESPOND_PATIENT slot.
     * The message needs the patient's real name, so without cached patient info it first fetches
     * it, and the dialog appears only if the fetch returns info.
     */
    private void showPatientVideoReqDialog() {
        if (mPatientInfo == null) {
            AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(mAppointmentID, new OnResultListener<PatientInfo>() {
                @Override
                public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                    if (patientInfo != null) {
                        mPatientInfo = patientInfo;
                        mPatientReqDialog = new CommonDialog.Builder(getActivity()).setMessage(getString(R.string.video_dialog_request_patient_message, mPatientInfo.getPatientBaseInfo().getRealName())).setPositiveButton(R.string.video_dialog_no, new CommonDialog.OnPositiveBtnClickListener() {

                            @Override
                            public void onPositiveBtnClicked() {
                                VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mPatientId, mAppointmentID, -1);
                                VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_RESPOND_PATIENT);
                            }
                        }).setNegativeButton(R.string.video_dialog_yes, new CommonDialog.OnNegativeBtnClickListener() {

                            @Override
                            public void onNegativeBtnClicked() {
                                VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mPatientId, mAppointmentID, 0);
                                VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_RESPOND_PATIENT);
                            }
                        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
                    }
                }
            });
        } else {
            mPatientReqDialog = new CommonDialog.Builder(VideoActivity.this).setMessage(getString(R.string.video_dialog_request_patient_message, mPatientInfo.getPatientBaseInfo().getRealName())).setPositiveButton(R.string.video_dialog_no, new CommonDialog.OnPositiveBtnClickListener() {

                @Override
                public void onPositiveBtnClicked() {
                    VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mPatientId, mAppointmentID, -1);
                    VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_RESPOND_PATIENT);
                }
            }).setNegativeButton(R.string.video_dialog_yes, new CommonDialog.OnNegativeBtnClickListener() {

                @Override
                public void onNegativeBtnClicked() {
                    VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mPatientId, mAppointmentID, 0);
                    VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_RESPOND_PATIENT);
                }
            }).setCanceledOnTouchOutside(false).setCancelable(false).show();
        }
    }

    /**
     * Confirms separating the given user. opType 1 means separate, and 0, passed by
     * showCancelSeparateDialog, ends the separation. onSelfSeparateMember handles the outcome.
     */
    private void showSeparateDialog(final int userID) {
        new CommonDialog.Builder(this).setTitle(R.string.video_dialog_separate_title).setMessage(R.string.video_dialog_separate_message).setPositiveButton(R.string.video_dialog_separate_cancel, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
            }
        }).setNegativeButton(R.string.video_dialog_separate_ok, new CommonDialog.OnNegativeBtnClickListener() {

            @Override
            public void onNegativeBtnClicked() {
                separate(userID, 1);
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    private void showCancelSeparateDialog(final int userID) {
        new CommonDialog.Builder(this).setTitle(R.string.video_dialog_separate_cancel_title).setMessage(R.string.video_dialog_separate_cancel_message).setPositiveButton(R.string.video_dialog_separate_cancel, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
            }
        }).setNegativeButton(R.string.video_dialog_separate_ok, new CommonDialog.OnNegativeBtnClickListener() {

            @Override
            public void onNegativeBtnClicked() {
                separate(userID, 0);
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * Confirms skipping; reqSkipAppoint does the request and the move to the next appointment.
     */
    private void showSkipDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.video_dialog_skip_title).setMessage(R.string.video_dialog_skip_message).setPositiveButton(R.string.video_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
            }
        }).setNegativeButton(R.string.video_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {

            @Override
            public void onNegativeBtnClicked() {
                reqSkipAppoint();
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * Shown when no appointment remains. Its only button sets mFlagReturnHome and exits, so
     * exitRoomDeal opens MainActivity and finishes, provided mFlagCloseUI is true at that moment.
     */
    private void showNoPatientDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.video_dialog_no_patient_title).setMessage(R.string.video_dialog_no_patient_message).setPositiveButton(R.string.video_dialog_submit, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
                mFlagReturnHome = true;
                exitVideoRoom();
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * Builds the detail text from the cached hospital, department and level, using empty text for
     * any missing part; the higher doctor also sees the phone number. Example: with the department
     * missing, the text is the hospital name, a tab, nothing, a newline and the level. The builder
     * reads id, avatar and name from mOtherDoctorBaseInfo directly, so fillDoctor must have
     * delivered it.
     */
    private void showDoctorInfoDialog() {
        StringBuilder content = new StringBuilder();
        content.append(mOtherHospitalInfo != null ? mOtherHospitalInfo.getHospitalName() : "").append("\t").append(mOtherDepartmentInfo != null ? mOtherDepartmentInfo.getDepartmentName() : "").append("\n").append(mOtherDoctorBaseInfo != null ? mOtherDoctorBaseInfo.getDoctorLevel() : "");
        if (mFlagHigherDoctor) {
            if (mOtherDoctorBaseInfo != null) {
                content.append("\n").append(getString(R.string.video_dialog_phone, mOtherDoctorBaseInfo.getPhoneNum()));
            }
        }
        new DoctorInfoDialog.Builder(this, mFlagHigherDoctor ? 2 : 3).setDoctorId(mOtherDoctorBaseInfo.getUserId()).setAvatarToken(mOtherDoctorBaseInfo.getAvaterToken()).setTitle(mFlagHigherDoctor ? R.string.video_room_first_doctor_title : R.string.video_room_higher_doctor_title).setName(mOtherDoctorBaseInfo.getRealName()).setContent(content.toString()).setCanceledOnTouchOutside(false).setCancelable(false).setLeftButton(R.string.video_dialog_close, new DoctorInfoDialog.OnLeftClickListener() {

            @Override
            public void onLeftClicked() {
            }
        }).show();
    }

    /**
     * Confirms finishing the current appointment; reqFinishAppoint does the request and the
     * hand-off to the next appointment.
     */
    private void showFinishDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.video_dialog_finish_title).setMessage(R.string.video_dialog_finish_message).setPositiveButton(R.string.video_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
            }
        }).setNegativeButton(R.string.video_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {

            @Override
            public void onNegativeBtnClicked() {
                reqFinishAppoint();
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * Shown when the room is closed. Its only button exits, and with mFlagCloseUI true the screen
     * closes.
     */
    private void showRoomCloseDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.video_dialog_close_room_title).setMessage(R.string.video_dialog_close_room_message).setNegativeButton(R.string.video_dialog_submit, new CommonDialog.OnNegativeBtnClickListener() {

            @Override
            public void onNegativeBtnClicked() {
                exitVideoRoom();
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * Creates the dialog through createProgressDialog on first use. Later calls show the same
     * instance again only when it is hidden, so repeated calls never create a second dialog.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog("");
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * On result code 0, both parties are told about the skip with the serial number, and the index
     * moves forward without removing the entry. Example: three ids at index 2 become index 3,
     * equal to size 3, so the no-patient dialog appears. Otherwise the room is left with the
     * screen kept, and exitRoomDeal loads the next appointment. Any other code only shows a
     * network toast.
     */
    private void reqSkipAppoint() {
        showProgressDialog();
        SkipAppointRequester requester = new SkipAppointRequester(new OnResultListener<String>() {

            @Override
            public void onResult(BaseResult baseResult, String content) {
                dismissProgressDialog();
                if (baseResult.getCode() == 0) {
                    VideoRoomUtils.sendSkipMessage(mUserInfoManager.getCurrentUserInfo().getUserId(), mOtherDoctorId, mAppointmentID, mSerialNum);
                    VideoRoomUtils.sendSkipMessage(mUserInfoManager.getCurrentUserInfo().getUserId(), mPatientId, mAppointmentID, mSerialNum);
                    mCurrentAppointIndex++;
                    if (mCurrentAppointIndex == mAppointmentIdInfos.size()) {
                        showNoPatientDialog();
                    } else {
                        mFlagCloseUI = false;
                        exitVideoRoom();
                    }
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        requester.appointmentId = mAppointmentID;
        requester.doPost();
    }

    /**
     * On success the entry is removed from the list, so the unchanged index now names the next
     * appointment. Exiting with mFlagFinishCurrent set sends exitRoomDeal to the advice screen and
     * then to initPage for that next appointment.
     */
    private void reqFinishAppoint() {
        showProgressDialog();
        FinishAppointRequester requester = new FinishAppointRequester(new OnResultListener<Integer>() {

            @Override
            public void onResult(BaseResult baseResult, Integer content) {
                dismissProgressDialog();
                if (baseResult.getCode() == 0) {
                    mAppointmentIdInfos.remove(mCurrentAppointIndex);
                    // When no appointment is left at the index, the dialog appears while the exit
                    // below still runs with mFlagCloseUI cleared. initPage then returns early.
                    // The dialog's button later performs a second exit that closes the screen and
                    // returns home.
                    if (mCurrentAppointIndex == mAppointmentIdInfos.size()) {
                        showNoPatientDialog();
                    }
                    mFlagFinishCurrent = true;
                    mFlagCloseUI = false;
                    exitVideoRoom();
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        requester.appointmentId = mAppointmentID;
        requester.doPost();
    }

    /**
     * Tells the user which permission is missing and offers the system settings screen; joinRoom
     * goes on with the join regardless.
     */
    public void showPermissionDialog(boolean isCameraException) {
        new CommonDialog.Builder(getActivity()).setTitle(isCameraException ? R.string.video_dialog_permission_camera_title : R.string.video_dialog_permission_microphone_title).setMessage(isCameraException ? R.string.video_dialog_permission_camera : R.string.video_dialog_permission_microphone).setPositiveButton(R.string.video_dialog_going_setting, new CommonDialog.OnPositiveBtnClickListener() {

            @Override
            public void onPositiveBtnClicked() {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        }).show();
    }

    /**
     * Adds the remark fragment once and finds it again by its tag on later calls. Its arguments
     * carry the appointment id and a user type of 2 for the higher doctor and 3 otherwise. Each
     * call then shows the mask and slides the panel in; dismissUpWin reverses this.
     */
    private void showRemarkLayout() {
        isShow = true;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag("2131493154");
        if (fragment == null) {
            fragment = new RemarkFragment();
            transaction.add(mRemarkLayoutFl.getId(), fragment, "2131493154");
            Bundle bundle = new Bundle();
            bundle.putInt(RemarkFragment.EXTRA_DATA_KEY_APPOINTMENT_ID, mAppointmentID);
            bundle.putInt(RemarkFragment.EXTRA_DATA_KEY_USER_TYPE, mFlagHigherDoctor ? 2 : 3);
            fragment.setArguments(bundle);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved.
            transaction.commitAllowingStateLoss();
        }
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.startAnimation(animShadowAlphaIn);
        mRemarkLayoutFl.setVisibility(View.VISIBLE);
        mRemarkLayoutFl.startAnimation(animPushUpIn);
    }

    /**
     * Hides the panel and mask and plays the matching out animations. The fragment stays added for
     * the next showRemarkLayout.
     */
    private void dismissUpWin() {
        isShow = false;
        mMaskView.setVisibility(View.GONE);
        mMaskView.startAnimation(animShadowAlphaOut);
        mRemarkLayoutFl.setVisibility(View.GONE);
        mRemarkLayoutFl.startAnimation(animPushUpOut);
    }

    /**
     * Brings the avatars in line with the member list received on join: presence for the other
     * doctor, when one exists, and for the patient, and a separate layer for whoever is separated.
     */
    private void initRoomerState() {
        if (mOtherDoctorId != 0) {
            VideoRoomUtils.refreshDoctorAvatar(mOtherDoctorLl, mOtherDoctorBaseInfo, VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId));
            if (VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mOtherDoctorId)) {
                VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_SEPARATE);
            }
        }
        VideoRoomUtils.refreshPatientAvatar(mPatientLl, VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mPatientId));
        if (VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mPatientId)) {
            VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_SEPARATE);
        }
    }

    /**
     * The higher doctor joins at once unless an appointment was just finished. In that case, and
     * for the attending doctor, a direct join way or an earlier join for this appointment leads to
     * joinRoom; otherwise the members are fetched first, which is the knock path. Example: an
     * attending doctor with the knock way on a first attempt reaches getRoomMember.
     */
    private void chooseJoinWay() {
        if (mFlagHigherDoctor && !mFlagFinishCurrent) {  // 上级医生可以直接进入房间
            joinRoom();
        } else {
            if (mJoinType == JOIN_WAY_DIRECT || mFlagJoined) {
                joinRoom();
            } else {
                getRoomMember();
            }
        }
    }

    /**
     * Passes the device's audio adapter settings, namely equalizer, sampling rates, record source
     * and stream type, to the room manager before any join.
     */
    private void setPccParam() {
        AudioAdapter adapter = mAudioAdapterManager.getAudioAdapter();
        String equalizerValue = adapter.getAudioConfig().getEqualizerValue();
        String samplingRates = adapter.getAudioConfig().getSamplingRates();
        int recordSourceType = adapter.getAudioConfig().getRecordSourceType();
        int streamType = adapter.getAudioConfig().getStreamType();
        mVideoRoomManager.setPccParam(equalizerValue, samplingRates, recordSourceType, streamType);
    }

    /**
     * Knock step; the member list arrives in onSelfGetRoomMember.
     */
    private void getRoomMember() {
        mVideoRoomManager.getRoomMember(mAppointmentID, mSelfStateChangeListener);
    }

    /**
     * Does nothing without a network connection; the retry entry added on failures leads back
     * here. Permissions are checked only on the first join of this activity. A missing camera or
     * mic shows a settings dialog, but the join goes ahead either way.
     */
    private void joinRoom() {
        if (!NetStateReceiver.hasNetConnected(this)) {
            return;
        }
        mAudioAdapterManager.setMode("processIncall");
        if (!mFlagTest) {
            PermissionUtils.test(getActivity(), new PermissionUtils.OnAllPermissionState() {
                @Override
                public void onAllState(HashMap<String, Boolean> permission) {
                    Logger.log(TAG, "joinRoom()->视频权限：" + permission.get(PermissionUtils.PERMISSION_CAMERA));
                    Logger.log(TAG, "joinRoom()->音频权限：" + permission.get(PermissionUtils.PERMISSION_MICROPHONE));
                    mFlagTest = true;
                    if (!permission.get(PermissionUtils.PERMISSION_CAMERA)) {
                        showPermissionDialog(true);
                    }
                    if (!permission.get(PermissionUtils.PERMISSION_MICROPHONE)) {
                        showPermissionDialog(false);
                    }
                    joinVideoRoom();
                }
            });
        } else {
            joinVideoRoom();
        }
    }

    /**
     * Reads mAppointmentInfo, so the appointment result from initPage must have arrived. userType
     * 1 is the normal participant, and the result arrives in onSelfJoinRoom.
     */
    private void joinVideoRoom() {
        int userType = 1;
        /** 管理员账号进入时区分是否是圈内人，圈内人以普通用户的身份进入视频房间，否则以旁听者的身份进入 */
        if (mUserInfoManager.isAdmin()) {
            int curentUserId = mUserInfoManager.getCurrentUserInfo().getUserId();
            if (curentUserId != mOtherDoctorId && curentUserId != mAppointmentInfo.getBaseInfo().getDoctorUserId() && curentUserId != mAppointmentInfo.getBaseInfo().getUserId()) {
                userType = 2;  // 旁听者
            }
        }
        mVideoRoomManager.joinVideoRoom(mAppointmentID, userType, "", mSelfStateChangeListener);
    }

    /**
     * Starts three engine parts in order: the session toward the endpoint from the join result,
     * local capture on the small surface with the front camera in portrait, and display of the
     * incoming stream on the big surface.
     */
    public void startVideo() {
        LMVideoMgr.LMVideoSessionConfig sessionConfig = new LMVideoMgr.LMVideoSessionConfig();
        sessionConfig.mRemoteIP = mRemoteIP;
        sessionConfig.mRemoteVideoPort = mRemotePort;
        sessionConfig.mP2pLocalVideoPort = 0;
        sessionConfig.mVideoOutputSsrc = mVideoSsrc;
        mLMVideoMgr.startVideoSession(sessionConfig, mVideoEvents);

        // Start capturing and output channel.
        LMVideoMgr.LMVideoCaptureConfig captureConfig = new LMVideoMgr.LMVideoCaptureConfig();
        captureConfig.mVideoView = mSmallScreenSv;
        captureConfig.mRender = mRenderSmall;
        captureConfig.mSurfaceViewContainer = mSmallScreenRl;
        captureConfig.mVideoResolutionType = 2;
        captureConfig.mUsingFrontCamera = true;  // 是否使用前置摄像头
        captureConfig.mUIOrientation = LMVideoMgr.UIOrientationType.kUIOrientationPortrait;
        captureConfig.mRTPCodecType = 0x60;
        captureConfig.mMaxBitRate = 800; // 视频输出编码比特率，单位 Kbps
        captureConfig.mFps = 15;  // 视频帧率，单位：帧/秒
        LMVideoMgr.getInstance().startVideoCapture(captureConfig);

        // Start displaying incoming stream.
        LMVideoMgr.LMVideoDisplayConfig displayConfig = new LMVideoMgr.LMVideoDisplayConfig();
        displayConfig.mVideoView = mBigScreenSv;
        displayConfig.mRender = mRenderBig;
        displayConfig.mPlayStreamSsrc = 0;
        LMVideoMgr.getInstance().startVideoDisplay(displayConfig);
    }

    /**
     * Stops the session. When the engine reports the stop, onVideoSessionStopped runs
     * exitRoomDeal, which acts only if an exit was requested.
     */
    public void stopVideo() {
        if (mLMVideoMgr != null) {
            mLMVideoMgr.stopVideoSession();
        }
    }

    /**
     * The guard returns when publisherID equals mCurrentSubscribeID while a subscription is
     * active. Example: when the patient is subscribed, tapping the patient again does nothing, and
     * tapping the other doctor requests a switch. The id is stored even when that member is
     * absent, so it can be subscribed later; the result arrives in onSelfMavSubscribe.
     */
    private void subscribe(int publisherID) {
        if (!(mCurrentSubscribeID != publisherID || !mFlagSubscribe)) {
            return;
        }
        mCurrentSubscribeID = publisherID;
        if (VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, publisherID)) {
            mVideoRoomManager.mavSubscribe(publisherID, mSelfStateChangeListener);
        }
    }

    /**
     * Requests an av mode for self; nothing changes locally until onSelfChangeAVType confirms it.
     */
    private void changeSelfAvType(int avType) {
        mVideoRoomManager.changeSelfAVType(mAppointmentID, avType, mSelfStateChangeListener);
    }

    /**
     * opType 1 separates and 0 cancels, as the two confirmation dialogs pass them.
     */
    private void separate(int userID, int opType) {
        mVideoRoomManager.separateMember(userID, opType, mSelfStateChangeListener);
    }

    /**
     * Starts the exit by showing progress, setting mFlagExitRoom and sending the room request. The
     * rest happens in onSelfExitRoom and exitRoomDeal. Callers that want to stay on the screen
     * clear mFlagCloseUI before calling.
     */
    private void exitVideoRoom() {
        Logger.log(TAG, "exitVideoRoom（）->请求退出视频房间");
        showProgressDialog();
        mFlagExitRoom = true;
        mVideoRoomManager.exitVideoRoom(mAppointmentID, mSelfStateChangeListener);
    }

    /**
     * Starts the chat clock at most once while a clock is stored: a repeating task runs at once
     * and then every 1000 ms with fixed delay, adding one second each time. Because of the key
     * check, a second member joining cannot start a second clock.
     */
    private void startRoomTimer() {
        Logger.log(TAG, "startRoomTimer()");
        Logger.log(TAG, "startRoomTimer()->mTimers.indexOfKey(TIMER_TYPE_CHAT)=" + mTimers.indexOfKey(TIMER_TYPE_CHAT));
        if (mTimers.indexOfKey(TIMER_TYPE_CHAT) < 0) {
            final Timer roomTimer = new Timer();
            roomTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mChatSecond++;
                    VideoRoomUtils.setChatSecond(mChatSecondTv, mChatSecond);
                }
            }, 0, 1000);
            mTimers.append(TIMER_TYPE_CHAT, roomTimer);
        }
    }

    /**
     * Final step of an exit, reached from onSelfExitRoom or onVideoSessionStopped. It clears
     * timers, members and the audio mode. It then either finishes, opening MainActivity first when
     * asked, or for the higher doctor resets the clock, opens the advice screen after a finish,
     * and loads the next appointment. The attending doctor stays on the screen with nothing
     * reloaded. Both flags are reset at the end.
     */
    private void exitRoomDeal() {
        Logger.log(TAG, "是否退出房间：" + mFlagExitRoom);
        // Sessions stopped without a requested exit, such as after network loss or for voice mode,
        // end here.
        if (!mFlagExitRoom) {
            return;
        }
        dismissProgressDialog();
        VideoRoomUtils.clearAllTimer(mTimers);
        Logger.log(TAG, "是否退出界面：" + mFlagCloseUI);
        mAudioAdapterManager.setMode("reset");
        mVideoRoomMembers.clear();
        if (mFlagCloseUI) {
            if (mFlagReturnHome) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            finish();
        } else {
            VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_CHAT);
            mChatSecond = 0;
            if (mFlagHigherDoctor) {
                if (mFlagFinishCurrent) {
                    Intent intent = new Intent(VideoActivity.this, GiveAdviceActivity.class);
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, mAppointmentInfo);
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENTID, mAppointmentID);
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, mPatientInfo);
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_IS_VIDEO_ROOM_ENTER, true);
                    startActivity(intent);
                }
                initPage();
            }
        }
        mFlagExitRoom = false;
        mFlagCloseUI = true;
    }

    /**
     * Measures the big surface the first time a video size is reported, after layout has given it
     * a size; the result is reused for both surfaces.
     */
    public void getVideoSize() {
        if (!mIsMessure) {
            mIsMessure = true;
            mRawWidth = mBigScreenSv.getWidth();
            mRawHeight = mBigScreenSv.getHeight();
            Logger.log(TAG, "initDataAfrer->mRawWidth:" + mRawWidth + "->mRawHeight:" + mRawHeight);
        }
    }

    @Override
    public void onNetworkStateChanged(int netWorkType) {
        Logger.log(TAG, "onNetworkStateChanged()网络状态（-1无网络）：" + netWorkType);
        // Reacts only to a lost network (-1, per the log text) while in the room. The retry
        // entry it adds leads back to chooseJoinWay.
        if (mFlagInRoom && netWorkType == -1) {
            mFlagSubscribe = false;
            mFlagInRoom = false;
            // With mFlagExitRoom false, the session stop here does not close the screen, because
            // exitRoomDeal returns early.
            stopVideo();
            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_net_disconnect), getString(R.string.video_room_state_button_again), true));
        }
    }

    /**
     * Handles push messages for the current appointment only; messages carrying another
     * appointment id are dropped, and types not checked below are ignored.
     */
    @Override
    public void onNewMessage(BaseMessageInfo baseMessageInfo) {
        Logger.log(TAG, "onNewMessage()->baseMessageInfo:" + baseMessageInfo.toString());
        if (baseMessageInfo.getAppintmentId() != mAppointmentID) {
            return;
        }
        if (baseMessageInfo.getMsgType() == 103) { // 可以进入视频
            // A join starts only when this user is not already in the room.
            if (!mFlagInRoom) {
                joinRoom();
            }
        } else if (baseMessageInfo.getMsgType() == 106) { // 视频请求
            // Requests from the patient and from the other doctor use separate dialogs and
            // separate timer slots. After DOCTOR_RESPOND_DURATION the timer dismisses the dialog
            // and sends a decline of -1, unless a button answered first and cleared the slot.
            if (baseMessageInfo.getSenderID() == mPatientId) {
                showPatientVideoReqDialog();
                Timer respondPatientTimer = new Timer();
                respondPatientTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mPatientReqDialog != null) {
                            mPatientReqDialog.dismiss();
                        }
                        VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mPatientId, mAppointmentID, -1);
                    }
                }, DOCTOR_RESPOND_DURATION);
                mTimers.append(TIMER_TYPE_RESPOND_PATIENT, respondPatientTimer);
            } else {
                showDoctorVideoReqDialog();
                Timer respondDoctorTimer = new Timer();
                respondDoctorTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mDoctorReqDialog.dismiss();
                        VideoRoomUtils.respondVideoReq(mUserInfoManager.getCurrentUserInfo().getUserId(), mOtherDoctorId, mAppointmentID, -1);
                    }
                }, DOCTOR_RESPOND_DURATION);
                mTimers.append(TIMER_TYPE_RESPOND_DOCTOR, respondDoctorTimer);
            }
        } else if (baseMessageInfo.getMsgType() == 104) { // 对方忙
            Logger.log(TAG, "onNewMessage()->SenderID:" + baseMessageInfo.getSenderID());
            Logger.log(TAG, "onNewMessage()->mPatientId:" + mPatientId);
            // A busy reply ends the call wait and tags the avatar BUSY, which lets the higher
            // doctor call again by tapping that avatar.
            if (baseMessageInfo.getSenderID() == mPatientId) {
                VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_BUSY);
                VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_CALL_PATIENT);
                mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_patient_busy), null, true));
            } else {
                VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_BUSY);
                VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_CALL_DOCTOR);
                mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_first_doctor_busy), null, true));
            }
        } else if (baseMessageInfo.getMsgType() == 107) { // 对端医生响应了加入视频房间的请求
            try {
                JSONObject jsonObject = new JSONObject(baseMessageInfo.getMsgContent());
                // A crr of 0 means the other doctor accepted, so this user joins. Any other value,
                // including a missing field read as -1, adds a busy entry. Malformed JSON is only
                // logged.
                int state = jsonObject.optInt("crr", -1);
                if (state != 0) {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_doctor_busy), null, false));
                } else {
                    joinRoom();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (baseMessageInfo.getMsgType() == 108) { // 房间关闭
            showRoomCloseDialog();
        } else if (baseMessageInfo.getMsgType() == 41 ||  // 预约状态变化
                baseMessageInfo.getMsgType() == 42 ||
                baseMessageInfo.getMsgType() == 43 ||
                baseMessageInfo.getMsgType() == 44 ||
                baseMessageInfo.getMsgType() == 45) {
            // Only the attending doctor reacts to appointment state changes. ap_stat is read with
            // optInt, so a missing field gives 0 and a parse error leaves -1. When it equals 10,
            // the room is left with the screen kept. exitRoomDeal reloads nothing for this role,
            // so the report tip and the state entry remain.
            if (!mFlagHigherDoctor) {
                int apStat = -1;
                try {
                    JSONObject jsonObject = new JSONObject(baseMessageInfo.getMsgContent());
                    apStat = jsonObject.optInt("ap_stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (apStat == 10) {
                    mFlagCloseUI = false;
                    exitVideoRoom();
                    VideoRoomUtils.showTipReport(getActivity(), mCenterTipRl, mOtherDoctorBaseInfo.getRealName());
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_appoint_finish), null, false));
                }
            }
        }
    }

    /**
     * Handles buttons inside state list entries. The switch-voice button, added on an unstable
     * network, requests voice mode; any other button, such as the retry button, starts a join
     * again when not in the room.
     */
    @Override
    public void onOptionClick(String optionText) {
        if (TextUtils.equals(optionText, getString(R.string.video_room_state_button_switch_voice))) {
            changeSelfAvType(1);
        } else {
            if (!mFlagInRoom) {
                chooseJoinWay();
            }
        }
    }

    /**
     * Receives other members' room events. Each handler that changes state returns early when this
     * user is not in the room, so events arriving after a disconnect leave the screen alone.
     */
    private class InnerRoomMemberStateListener implements VideoRoomState.OnRoomMemberStateChangeListener {

        @Override
        public void onMemberJoinRoom(VideoRoomResultInfo resultInfo) {
            if (!mFlagInRoom) {
                return;
            }
            VideoRoomUtils.roomMemberJoin(mVideoRoomMembers, resultInfo, false);
            // When mSource is 4 the chat clock starts with the other doctor, and otherwise with
            // the patient; startRoomTimer ignores repeats.
            if (resultInfo.getUserID() == mOtherDoctorId) {
                if (mSource == 4) {
                    startRoomTimer();
                }
                VideoRoomUtils.refreshDoctorAvatar(mOtherDoctorLl, mOtherDoctorBaseInfo, true);
                if (!VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mOtherDoctorId)) {
                    VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                }
                if (mFlagHigherDoctor) {
                    VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_CALL_DOCTOR);
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_doctor_entered_room), null, false));
                } else {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_higher_doctor_entered_room), null, false));
                }
            } else if (resultInfo.getUserID() == mPatientId) {
                Logger.log(TAG, "onMemberJoinRoom()->患者加入房间mSource：" + mSource);
                if (mSource != 4) {
                    startRoomTimer();
                }
                VideoRoomUtils.refreshPatientAvatar(mPatientLl, true);
                if (!VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mPatientId)) {
                    VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                }
                VideoRoomUtils.clearTimer(mTimers, TIMER_TYPE_CALL_PATIENT);
                mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_patient_entered_room), null, false));
            }
            // The newcomer goes to the big screen only when nothing is subscribed yet and this
            // user is not separated.
            if (!mFlagSubscribe && !mFlagSeparated) {
                subscribe(resultInfo.getUserID());
            }
        }

        @Override
        public void onMemberExitRoom(VideoRoomResultInfo resultInfo) {
            if (!mFlagInRoom) {
                return;
            }
            VideoRoomUtils.roomMemberExit(mVideoRoomMembers, resultInfo);
            if (resultInfo.getUserID() == mOtherDoctorId) {
                VideoRoomUtils.refreshDoctorAvatar(mOtherDoctorLl, mOtherDoctorBaseInfo, false);
            } else if (resultInfo.getUserID() == mPatientId) {
                VideoRoomUtils.refreshPatientAvatar(mPatientLl, false);
            }
            // Losing the viewed member drops the subscription flag and covers the big screen, but
            // mCurrentSubscribeID is kept so that member can be subscribed again.
            if (resultInfo.getUserID() == mCurrentSubscribeID) {
                mFlagSubscribe = false;
                VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
            }
            if (resultInfo.getUserID() == mOtherDoctorId) {
                if (mFlagHigherDoctor) {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_doctor_leave), null, false));
                } else {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_higher_doctor_leave), null, false));
                }
            } else if (resultInfo.getUserID() == mPatientId) {
                mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_patient_leave), null, false));
            }
        }

        @Override
        public void onMemberChangeAvType(VideoRoomResultInfo resultInfo) {
            Logger.log(TAG, "->onMemberChangeAvType");
            if (!mFlagInRoom) {
                return;
            }
            // The big screen is covered first; it is uncovered below only when the viewed member
            // is confirmed to be in video mode.
            VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
            int avType = resultInfo.getAvType();
            int userID = resultInfo.getUserID();
            VideoRoomUtils.roomMemberAvTypeChange(mVideoRoomMembers, userID, avType);
            // While separated or in voice mode the update is only recorded. With no active
            // subscription, the remembered member returning to video (0) is subscribed again. With
            // one, only the viewed member's changes matter: 1 covers the screen and shows a tip,
            // and 0 uncovers it.
            if (mFlagSeparated || mCurrentAvType != 0) {
                return;
            }
            if (!mFlagSubscribe) {
                if (userID == mCurrentSubscribeID && avType == 0) {
                    subscribe(userID);
                }
                return;
            }
            if (userID != mCurrentSubscribeID) {
                return;
            }
            if (avType == 1) {
                VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
                VideoRoomUtils.showTipSingle(getActivity(), mCenterTipRl, getString(R.string.video_room_state_other_close_camera));
                mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_other_close_camera), null, false));
            } else {
                VideoRoomUtils.layerScreen(mBigScreenLayerRl, false);
                VideoRoomUtils.clearCenterTip(mCenterTipRl);
            }
        }

        @Override
        public void onMemberMavSubscribe(VideoRoomResultInfo resultInfo) {
            Logger.log(TAG, "->onMemberMavSubscribe");
        }

        @Override
        public void onMemberMavDisSubscribe(VideoRoomResultInfo resultInfo) {
            Logger.log(TAG, "->onMemberMavDisSubscribe");
        }

        /**
         * Applies the av type carried by this event to self unless it already matches; the change
         * goes through the normal request and onSelfChangeAVType.
         */
        @Override
        public void onSpecialMemberChangeAVType(VideoRoomResultInfo resultInfo) {
            Logger.log(TAG, "->onSpecialMemberChangeAVType");
            if (!mFlagInRoom) {
                return;
            }
            int type = resultInfo.getAvType();
            if (mCurrentAvType == type) {
                return;
            }
            changeSelfAvType(type);
        }

        @Override
        public void onMemberForbidSpeak(VideoRoomResultInfo resultInfo) {
            Logger.log(TAG, "->onMemberForbidSpeak");
        }

        /**
         * Separation made by someone else: opType 1 marks the member separated and 0 clears it.
         * For the patient or the other doctor, the big screen is covered or uncovered only when
         * that member is the one viewed in video mode, and a restored viewed member gets the
         * STROKE layer that marks the subscribed avatar. For self, mFlagSeparated follows opType
         * and a tip is shown or cleared.
         */
        @Override
        public void onMemberSeparate(VideoRoomResultInfo resultInfo) {
            Logger.log(TAG, "->onMemberSeparate");
            if (!mFlagInRoom) {
                return;
            }
            if (resultInfo.getOpType() == 1) {
                VideoRoomUtils.roomMemberSureSeparate(mVideoRoomMembers, resultInfo.getUserID());
            } else if (resultInfo.getOpType() == 0) {
                VideoRoomUtils.roomMemberCancelSeparate(mVideoRoomMembers, resultInfo.getUserID());
            }
            if (resultInfo.getUserID() == mPatientId) {
                if (mCurrentSubscribeID != mPatientId || !mFlagSubscribe || mCurrentAvType != 0) {
                    VideoRoomUtils.changeAvatarLayerState(mPatientLl, resultInfo.getOpType() == 1 ? VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_SEPARATE : VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                } else {
                    if (resultInfo.getOpType() == 1) {
                        VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_SEPARATE);
                        VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
                    } else {
                        VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_STROKE);
                        VideoRoomUtils.layerScreen(mBigScreenLayerRl, false);
                    }
                }
            } else if (resultInfo.getUserID() == mUserInfoManager.getCurrentUserInfo().getUserId()) {
                if (resultInfo.getOpType() == 1) {
                    mFlagSeparated = true;
                    VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
                    VideoRoomUtils.showTipSingle(VideoActivity.this, mCenterTipRl, getString(R.string.video_room_state_other_people_discuss));
                } else {
                    mFlagSeparated = false;
                    VideoRoomUtils.layerScreen(mBigScreenLayerRl, false);
                    VideoRoomUtils.clearCenterTip(mCenterTipRl);
                }
            } else if (resultInfo.getUserID() == mOtherDoctorId) {
                if (mCurrentSubscribeID != mOtherDoctorId || !mFlagSubscribe || mCurrentAvType != 0) {
                    VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, resultInfo.getOpType() == 1 ? VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_SEPARATE : VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                } else {
                    if (resultInfo.getOpType() == 1) {
                        VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_SEPARATE);
                        VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
                    } else {
                        VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_STROKE);
                        VideoRoomUtils.layerScreen(mBigScreenLayerRl, false);
                    }
                }
            }
        }

        /**
         * Handled like a lost network: the session is stopped, the flags are cleared, and a retry
         * entry is posted through runOnUiThread.
         */
        @Override
        public void onShowDown(VideoRoomResultInfo resultInfo) {
            stopVideo();
            mFlagSubscribe = false;
            mFlagInRoom = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_net_disconnect), getString(R.string.video_room_state_button_again), true));
                }
            });
        }
    }

    /**
     * Receives the results of this user's own room requests; in every handler, result 0 means
     * success.
     */
    private class InnerRoomSelfStateListener implements VideoRoomState.OnRoomSelfStateChangeListener {

        @Override
        public void onSelfJoinRoom(int result, VideoRoomResultInfo resultInfo) {
            // On success the state entry depends on the role and on whether this is a rejoin.
            // Audio is first set to the after-voice mode and then to speaker on or off depending
            // on the headset.
            if (result == 0) {
                try {
                    if (!mFlagHigherDoctor) {
                        VideoRoomUtils.refreshDoctorAvatar(mOtherDoctorLl, mOtherDoctorBaseInfo, VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId));
                        VideoRoomUtils.clearCenterTip(mCenterTipRl);
                        mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_appoint_going), null, false));
                    } else {
                        if (mFlagJoined) {
                            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_appoint_going), null, false));
                        } else {
                            mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_created_room_success), null, false));
                        }
                    }
                    mFlagInRoom = true;
                    mFlagJoined = true;
                    mAudioAdapterManager.setMode("afterVoice");
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    mAudioAdapterManager.setMode(audioManager.isWiredHeadsetOn() ? "speakerOff" : "speakerOn");
                    if (audioManager.isWiredHeadsetOn()) {
                        mMeWindow.replaceBackbackground(0, R.drawable.ic_video_room_speaker_close);
                    }
                    // The endpoint from the join result is stored for this and later startVideo
                    // calls.
                    VideoRoomUtils.roomMembersInit(mVideoRoomMembers, resultInfo.getMemberList());
                    mRemoteIP = resultInfo.getPvsIP();
                    mRemotePort = resultInfo.getVideoPort();
                    mVideoSsrc = resultInfo.getVideoSsrc();
                    startVideo();
                    // Chat clock rule: for the higher doctor, or for any source other than 4, it
                    // starts now only if the member it waits for is already present, and otherwise
                    // when that member joins. Example: an attending doctor with source 4 starts it
                    // at once.
                    if (mFlagHigherDoctor || mSource != 4) {
                        if (mSource == 4 && VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId)) {
                            startRoomTimer();
                        }
                        if (mSource != 4 && VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mPatientId)) {
                            startRoomTimer();
                        }
                    } else {
                        startRoomTimer();
                    }
                    initRoomerState();
                    // A separation already in place at join takes precedence. Otherwise a voice
                    // mode kept from before a rejoin is requested again so the new session follows
                    // it.
                    if (resultInfo.getSeparateTypeSelf() == 1) {
                        mFlagSeparated = true;
                        VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
                        VideoRoomUtils.showTipSingle(VideoActivity.this, mCenterTipRl, getString(R.string.video_room_state_other_people_discuss));
                    } else if (mCurrentAvType == 1) {
                        changeSelfAvType(1);
                    }
                    // The patient is preferred for the big screen, and the other doctor is second.
                    if (VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mPatientId)) {
                        subscribe(mPatientId);
                    } else if (VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId)) {
                        subscribe(mOtherDoctorId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopVideo();
                }
            } else {
                // Any failed join adds the disconnect entry with a retry button that leads back to
                // chooseJoinWay.
                if (result == 5) {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_net_disconnect), getString(R.string.video_room_state_button_again), true));
                } else {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_net_disconnect), getString(R.string.video_room_state_button_again), true));
                }
            }
        }

        /**
         * If the user was already out of the room, for example after network loss, exitRoomDeal
         * runs now. Otherwise the session is stopped and exitRoomDeal runs from
         * onVideoSessionStopped. A failed exit only hides the progress dialog.
         */
        @Override
        public void onSelfExitRoom(int result, VideoRoomResultInfo resultInfo) {
            if (result == 0) {
                mFlagSubscribe = false;
                if (!mFlagInRoom) {
                    mFlagInRoom = false;
                    exitRoomDeal();
                } else {
                    mFlagInRoom = false;
                    stopVideo();
                }
            } else {
                dismissProgressDialog();
            }
        }

        /**
         * On success the member is marked subscribed. The big screen stays covered if that member
         * is separated. Otherwise, unless self is separated, it shows the stream in video mode and
         * stays covered in voice mode. The viewed avatar gets STROKE, and the other avatar loses
         * STROKE if it had it.
         */
        @Override
        public void onSelfMavSubscribe(int result, VideoRoomResultInfo resultInfo) {
            if (result == 0) {
                mFlagSubscribe = true;
                VideoRoomUtils.roomMemberSubscribed(mVideoRoomMembers, mCurrentSubscribeID);
                if (VideoRoomUtils.isRoomMemberSeparated(mVideoRoomMembers, mCurrentSubscribeID)) {
                    VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
                } else {
                    if (!mFlagSeparated) {
                        VideoRoomUtils.layerScreen(mBigScreenLayerRl, mCurrentAvType == 0 ? false : true);
                        VideoRoomUtils.clearCenterTip(mCenterTipRl);
                    }
                    VideoRoomUtils.changeAvatarLayerState(mCurrentSubscribeID == mPatientId ? mPatientLl : mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_STROKE);
                    if (mCurrentSubscribeID == mPatientId) {
                        if (mOtherDoctorLl.getTag() == VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_STROKE) {
                            VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                        }
                    } else {
                        if (mPatientLl.getTag() == VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_STROKE) {
                            VideoRoomUtils.changeAvatarLayerState(mPatientLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                        }
                    }
                    if (mFlagHigherDoctor) {
                        mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(mCurrentSubscribeID == mPatientId ? R.string.video_room_state_switch_patient_video : R.string.video_room_state_switch_doctor_video), null, false));
                    } else {
                        mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(mCurrentSubscribeID != mPatientId ? R.string.video_room_state_switch_higher_doctor_video : R.string.video_room_state_switch_patient_video), null, false));
                    }
                }
            } else if (result == 1 || result == 18) {
                VideoRoomUtils.layerScreen(mBigScreenLayerRl, true);
                VideoRoomUtils.showTipSingle(VideoActivity.this, mCenterTipRl, getString(R.string.video_room_state_other_close_camera));
            } else {
                showToast(R.string.video_room_exception_subscribe_fail);
            }
        }

        @Override
        public void onSelfMavDisSubscribe(int result, VideoRoomResultInfo resultInfo) {
        }

        /**
         * Stores the confirmed mode and updates the surfaces. A subscription lost earlier is
         * requested again if a publisher was chosen, that is, if the id is not 0.
         */
        @Override
        public void onSelfChangeAVType(int result, VideoRoomResultInfo resultInfo) {
            if (result == 0) {
                mCurrentAvType = resultInfo.getAvType();
                switchAvModeView();
                if (!mFlagSubscribe && mCurrentSubscribeID != 0) {
                    subscribe(mCurrentSubscribeID);
                }
            } else {
                showToast(R.string.video_room_exception_change_av_mode);
            }
        }

        /**
         * Knock step result. When the other doctor is present, a request message is sent, and the
         * reply comes back as message type 107 in onNewMessage. With the other doctor absent,
         * nothing more is sent here.
         */
        @Override
        public void onSelfGetRoomMember(int result, VideoRoomResultInfo resultInfo) {
            if (result == 0) {
                VideoRoomUtils.roomMembersInit(mVideoRoomMembers, resultInfo.getMemberList());
                if (VideoRoomUtils.isRoomMemberInRoom(mVideoRoomMembers, mOtherDoctorId)) {
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_going_room), null, false));
                    VideoRoomUtils.sendRequestVideoMsg(mUserInfoManager.getCurrentUserInfo().getUserId(), mOtherDoctorId, mAppointmentID);
                }
            }
        }

        @Override
        public void onSelfForbidSpeak(int result, VideoRoomResultInfo resultInfo) {
        }

        /**
         * Result of this user's own separate request. The member list is updated, and the avatar
         * gets SEPARATE, or after a cancel STROKE if that member is viewed and NORMAL if not. The
         * toggle icon is swapped at index 0 of the patient window or index 1 of the doctor window,
         * matching the order their buttons were added.
         */
        @Override
        public void onSelfSeparateMember(int result, VideoRoomResultInfo resultInfo) {
            if (result == 0) {
                Logger.log(TAG, "result:" + result + ";" + "VideoRoomResultInfo:" + resultInfo.toString());
                if (resultInfo.getOpType() == 1) {
                    // 隔离某个成员
                    VideoRoomUtils.roomMemberSureSeparate(mVideoRoomMembers, resultInfo.getSeparateTypeMember());
                    VideoRoomUtils.changeAvatarLayerState(resultInfo.getUserID() == mPatientId ? mPatientLl : mOtherDoctorLl, VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_SEPARATE);
                } else {
                    // 取消隔离某个成员
                    VideoRoomUtils.roomMemberCancelSeparate(mVideoRoomMembers, resultInfo.getSeparateTypeMember());
                    if (resultInfo.getUserID() == mPatientId) {
                        VideoRoomUtils.changeAvatarLayerState(mPatientLl, mCurrentSubscribeID == mPatientId ? VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_STROKE : VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                    } else {
                        VideoRoomUtils.changeAvatarLayerState(mOtherDoctorLl, mCurrentSubscribeID == mOtherDoctorId ? VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_STROKE : VideoRoomUtils.AvatarLayerState.AVATAR_LAYER_STATE_NORMAL);
                    }
                }
                if (resultInfo.getUserID() == mPatientId) {
                    mPatientWindow.replaceBackbackground(0, resultInfo.getOpType() == 1 ? R.drawable.ic_video_room_separate_open : R.drawable.ic_video_room_separate_close);
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(resultInfo.getOpType() == 1 ? R.string.video_room_state_separate_patient : R.string.video_room_state_cancel_separate_patient), null, false));
                } else {
                    mOtherDoctorWindow.replaceBackbackground(1, resultInfo.getOpType() == 1 ? R.drawable.ic_video_room_separate_open : R.drawable.ic_video_room_separate_close);
                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(resultInfo.getOpType() == 1 ? R.string.video_room_state_separate_doctor : R.string.video_room_state_cancel_separate_doctor), null, false));
                }
            }
        }

    }

    /**
     * Video engine callbacks. Most only log; session stop, size changes and network state affect
     * the screen and are passed to the UI thread first.
     */
    private class InnerLMVideoEvents implements LMVideoMgr.LMVideoEvents {
        @Override
        public void onVideoSessionStarted(int wResultID) {
            Logger.log(TAG, "启动视频会话结果：" + wResultID);
        }

        @Override
        public void onVideoSessionStopped() {
            Logger.log(TAG, "视频会话结束");
            // Engine events arrive on the engine's thread; the exit touches the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitRoomDeal();
                }
            });
        }

        @Override
        public void onVideoCaptureStarted(int wResultID) {
            Logger.log(TAG, "视频捕获（输出）结果：" + wResultID);
        }

        @Override
        public void onVideoCaptureStopped() {
            Logger.log(TAG, "视频捕获（输出）结束");
        }

        @Override
        public void onVideoDisplayStarted(long lPlayStreamSsrc, int int32_wResultID) {
            Logger.log(TAG, "视频播放（输入）结果：" + int32_wResultID);
        }

        @Override
        public void onVideoDisplayStopped(long lPlayStreamSsrc) {
            Logger.log(TAG, "视频播放（输入）结束");
        }

        @Override
        public void onCapturePlaybackVideoSizeReset(final GLSurfaceView view, final int width, final int height) {
            LMVLog.info("<<LMVideoEvents>> Video capture playback video size notified: width = " + width + ", height = " + height);
            if (width == 0 || height == 0) {
                return;
            }
            AppHandlerProxy.runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    getVideoSize();
                    int viewWidth = 0;
                    int viewHeight = 0;
                    // Comparing cross products instead of ratios keeps the test in integers: a
                    // video relatively taller than the box fills the height, and otherwise the
                    // width.
                    if (mRawWidth * height > width * mRawHeight) {
                        viewHeight = mRawHeight;
                        viewWidth = viewHeight * width / height;
                    } else {
                        viewWidth = mRawWidth;
                        viewHeight = viewWidth * height / width;
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    view.setLayoutParams(layoutParams);
                    LMVLog.info("<<LMVideoEvents>> CapturePlayback video view change size:[" + mRawWidth + ", " + mRawHeight + "]=>[" + viewWidth + ", " + viewHeight + "]");
                }
            });
        }

        @Override
        public void onDisplayVideoSizeReset(final GLSurfaceView view, long ssrc, final int width, final int height) {
            LMVLog.info("<<LMVideoEvents>> Displaying video size notified: ssrc = " + ssrc + ", width = " + width + ", height = " + height);
            if (width == 0 || height == 0) {
                return;
            }
            AppHandlerProxy.runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    getVideoSize();
                    int viewWidth = 0;
                    int viewHeight = 0;
                    if (mRawWidth * height > width * mRawHeight) {
                        viewHeight = mRawHeight;
                        viewWidth = viewHeight * width / height;
                    } else {
                        viewWidth = mRawWidth;
                        viewHeight = viewWidth * height / width;
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    view.setLayoutParams(layoutParams);
                    LMVLog.info("<<LMVideoEvents>> Display video view change size:[" + mRawWidth + ", " + mRawHeight + "]=>[" + viewWidth + ", " + viewHeight + "]");
                }
            });
        }

        /**
         * Reports are used only in the room, in video mode and while the device has a network, and
         * a value equal to the previous one is dropped. State 2 adds an unstable entry with a
         * switch-to-voice button. Any other state adds the in-progress entry unless that entry is
         * already the last one.
         */
        @Override
        public void onVideoNetworkState(long lPlayStreamSsrc, final int wState) {
            if (mFlagInRoom) {
                if (mCurrentAvType == 0) {
                    if (NetStateReceiver.getCurrentNetType(getActivity()) != -1) {
                        if (mLatestVideoNetState == wState) {
                            return;
                        }
                        mLatestVideoNetState = wState;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (wState == 2) {
                                    mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_net_unstable), getString(R.string.video_room_state_button_switch_voice), false));
                                } else {
                                    if (!TextUtils.equals(((VideoStateInfo) mVideoStateAdapter.getLastItem()).tip, getString(R.string.video_room_state_appoint_going))) {
                                        mVideoStateAdapter.addToLast(VideoRoomUtils.createVideoStateInfo(getString(R.string.video_room_state_appoint_going), null, false));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onDisplayingImageCaptured(long lPlayStreamSsrc, Bitmap capImage) {
            Logger.log(TAG, "视频播放截图完成");
        }

        @Override
        public void onAlivePacketTimeOut() {
            Logger.log(TAG, "视频模块与视频服务器之间的心跳包超时");
        }

        @Override
        public void onPlayStreamStatisticGot(long playStreamSsrc, float videoLrKbps, int videoBkKbps, float videoLastmileDelayMs, int videoLastmileJitterMs, int curPushLayer, boolean curPushLayerIsLowest) {
            Logger.log(TAG, "播放流统计：" + playStreamSsrc + "，" + videoLrKbps + "Kbps");
        }

        @Override
        public void onCaptureStreamStatisticGot(float videoLrKbps, int videoBkKbps) {
            Logger.log(TAG, "采集流统计：" + videoLrKbps + "Kbps");
        }

        @Override
        public void onVideoRenderStatistic(long playStreamSsrc, int statisticValue, boolean statisticFlag) {
            Logger.log(TAG, "视频渲染统计：" + playStreamSsrc + "，" + statisticValue);
        }
    }
}
