/*
 * Runs the teaching-room screen of a live video room: it joins the room for one appointment, shows
 * one stream in a big frame and the others as small tiles, and passes mic, camera, speaker,
 * slide-paging and exit actions to the room. initViews loads the appointment, and joinVideoRoom3
 * then asks VideoRoomManager to join with mSelfStateChangeListener, whose callbacks for join,
 * seat, camera, subscribe and exit results update the screen. mMemberListener handles what other
 * members do: join, leave, change seat, share a screen or shut the room down. The VideoTagInfo
 * stored as the big frame's view tag records which stream is big, and switchToBigVideo swaps a
 * clicked tile with that stream. isSeatIdle lets only one join, exit or seat request run at a
 * time, and after an exit flagExitRoom, isSwitchingRoom and exitType choose between rejoining,
 * finishing or opening another room.
 */
package cn.velmeria.hospital.doctor.ui.teach;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.ApplyDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoTagInfo;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.MemberJoinVideoRoom;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfChangeSeatResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfGetRoomMemberResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfJoinVideoRoomResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfVideoSubscribeResult;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.room.InteractiveMsgResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomResultReserved;
import cn.velmeria.hospital.doctor.core.entity.room.RoomSceneChangeResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomSeatChangeResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomSeatState;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.doctor.core.manager.common.AudioDeviceManager;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoomRepository;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseRoomActivity;
import cn.velmeria.hospital.doctor.ui.teach.adapter.InteractiveMessageAdapter;
import cn.velmeria.hospital.doctor.ui.teach.dialog.SwitchLinkDialog;
import cn.velmeria.hospital.doctor.view.MarqueeView;
import cn.velmeria.hospital.doctor.view.SlideMenu;
import cn.velmeria.hospital.doctor.view.dialog.CommonNewDialog;
import cn.velmeria.hospital.doctor.view.room.SmallTeachVideoView;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.HeadsetUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmeria.video.LMVideoMgr;

import de.hdodenhof.circleimageview.CircleImageView;

import app.videoroom.callback.RoomMessageCallback;
import app.videoroom.callback.SelfOperationCallback;
import app.videoroom.callback.VideoRoomListener;
import app.videoroom.callback.VideoRoomManager;

import app.doctor.util.VideoRoomHelper;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import doctor.consult.callbacks.ConsultViewListener;

import video.VideoFrameCapturer;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.common.RoomCallHelper;

import net.DomainResolver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>教学房间
 */
public class TeachRoomActivity extends BaseRoomActivity {

    /**
     * Used as both the duration and the tick interval of mHideTimer, so the timer reaches onFinish
     * once, 5000 ms after startHideTimer, and slides the bottom menu away.
     */
    private static final int BOTTOM_MENU_AUTO_HIDE_DELAY = 5000;

    /**
     * Root view returned by getContentView; a tap on it toggles the bottom menu through
     * toggleBottomMenu.
     */
    @FindViewById(R.id.act_teach_room_screen_rl)
    private RelativeLayout mScreenRl;
    /**
     * Big-screen container. Its view tag holds the VideoTagInfo (user id and video type) of the
     * stream shown big, written by setBigScreenTag, read by getSelfVideoTag and cleared by
     * clearBigVideo; a null tag means nothing is on the big screen.
     */
    @FindViewById(R.id.include_room_big_video_fl)
    private FrameLayout mBigVideoFl;
    /**
     * Shown by setRoomVideoVisible(true), for example when the sharer or this user leaves, and
     * hidden again whenever a stream is put on the big screen.
     */
    @FindViewById(R.id.act_teach_room_members_leave_tv)
    private TextView mMembersLeaveTv;
    @FindViewById(R.id.act_teach_room_title_logo_iv)
    private ImageView mTitleLogoIv;
    /**
     * Scrolling title text, replaced only by a non-empty rolling text that is not the literal
     * "unchanged".
     */
    @FindViewById(R.id.act_teach_room_title_desc_mv)
    private MarqueeView mTitleDescMv;
    /**
     * Viewer-count label, rewritten by each poll of loadViewerCount and hidden when that request
     * fails.
     */
    @FindViewById(R.id.act_teach_room_title_viewer_count_tv)
    private TextView mViewerCountTv;

    /**
     * Name and hospital overlay for the big stream; the camera-off placeholder and the phone-state
     * layout hide it.
     */
    @FindViewById(R.id.act_teach_room_big_video_info_ll)
    private LinearLayout mBigVideoInfoLl;
    @FindViewById(R.id.act_teach_room_user_hospital_tv)
    private TextView mUserHospitalTv;
    @FindViewById(R.id.act_teach_room_network_state_iv)
    private ImageView mNetworkStateIv;
    @FindViewById(R.id.act_teach_room_voice_state_iv)
    private ImageView mVoiceStateIv;
    @FindViewById(R.id.act_teach_room_user_name_tv)
    private TextView mUserNameTv;

    /**
     * Holds the slide-paging zones; updatePptButtons shows it only while the big screen shows a
     * non-camera stream whose slides this user operates.
     */
    @FindViewById(R.id.act_previous_ppt)
    private RelativeLayout actPreviousPptLayout;
    /**
     * Each previous or next button is disabled together with its matching zone on click and
     * enabled again 500 ms later by the page timers.
     */
    @FindViewById(R.id.previous_img)
    private Button previousImgButton;
    @FindViewById(R.id.previous_ppt)
    private RelativeLayout previousPptLayout;
    @FindViewById(R.id.next_img)
    private Button nextImgButton;
    @FindViewById(R.id.next_ppt)
    private RelativeLayout nextPptLayout;

    /**
     * Avatar and layout for the phone-state view, shown by updatePhoneState when the phone state
     * is 2.
     */
    @FindViewById(R.id.include_room_phone_state_civ)
    private CircleImageView phoneStateCiv;
    @FindViewById(R.id.include_room_phone_state_ll)
    private LinearLayout phoneStateLl;
    /**
     * Rejoin bar, shown by updateSelfNetState only for state 3 on an id other than selfUserId.
     */
    @FindViewById(R.id.include_room_rejoin_ll)
    private LinearLayout rejoinLl;
    /**
     * Bottom control menu; toggleBottomMenu slides it by its own height, and its slide listener
     * shows or hides the interactive-message layout.
     */
    @FindViewById(R.id.act_teach_room_bottom_sm)
    private SlideMenu mBottomSm;
    @FindViewById(R.id.act_teach_room_bottom_ll)
    private LinearLayout mBottomLl;
    /**
     * A tap calls toggleCameraSend; onCameraStateChanged swaps the icon between the open and
     * closed camera images.
     */
    @FindViewById(R.id.act_teach_room_cam_open_cb)
    private ImageView mCamOpenIv;
    /**
     * A checked box means this user holds no seat (muted): updateMicState passes its silence flag
     * straight to setChecked, and onMicToggled asks for seat 0 when checked and for a free seat
     * when unchecked.
     */
    @FindViewById(R.id.act_teach_room_mic_cb)
    private CheckBox mMicCb;
    /**
     * Changes go to AudioDeviceManager.setSpeakerOn unless isInCall() is true; in that case the
     * box still changes but the audio route does not.
     */
    @FindViewById(R.id.act_teach_room_speaker_cb)
    private CheckBox mSpeakerCb;
    /**
     * Any change to this box calls toggleCamera2, whatever its new state.
     */
    @FindViewById(R.id.act_teach_room_cam_cb)
    private CheckBox mCamCb;
    @FindViewById(R.id.act_teach_room_link_iv)
    private ImageView mLinkIv;
    @FindViewById(R.id.act_teach_room_exit_iv)
    private ImageView mExitIv;

    /**
     * Tap area of the small-video panel; it is visible only while mSmallVideoParentSm is shown.
     */
    @FindViewById(R.id.act_teach_room_small_video_parent_v)
    private View mSmallVideoParentV;
    /**
     * Slides the small-video panel in and out (direction 0); setScreenShareVisible drives it and
     * keeps mIsSmallVideoShown in step.
     */
    @FindViewById(R.id.act_teach_room_small_video_parent_sm)
    private SlideMenu mSmallVideoParentSm;
    @FindViewById(R.id.act_teach_room_small_video_nsv)
    private NestedScrollView mSmallVideoNsv;
    /**
     * Holds the small tiles. Many loops cast every child to SmallTeachVideoView and read its
     * VideoTagInfo, so only such views may be added here.
     */
    @FindViewById(R.id.act_teach_room_small_video_ll)
    private LinearLayout mSmallVideoLl;

    /**
     * Collapse icon, visible only in the full-height message view; a tap shrinks the list back to
     * the 44 dp strip.
     */
    @FindViewById(R.id.act_teach_room_interactive_msg_iv)
    private ImageView mInteractiveMsgIv;
    @FindViewById(R.id.act_teach_room_interactive_msg_ll)
    private LinearLayout mInteractiveMsgLl;
    /**
     * Interactive-message list; each new message scrolls it to the last position.
     */
    @FindViewById(R.id.act_teach_room_interactive_msg_rv)
    private RecyclerView mInteractiveMsgRv;
    /**
     * Background image behind the big video, shown together with the big frame when the camera is
     * open.
     */
    @FindViewById(R.id.act_teach_room_big_video_bg_iv)
    private ImageView mBigVideoBgIv;
    /**
     * Camera-off placeholder (avatar, name, hospital) that setBigVideoPlaceholder(false) shows in
     * place of the big frame.
     */
    @FindViewById(R.id.include_room_close_camera_ll)
    private LinearLayout mBigVideoPlaceholderLl;
    @FindViewById(R.id.include_room_close_camera_civ)
    private CircleImageView mCloseCameraCiv;
    @FindViewById(R.id.include_room_close_camera_doctor_name_tv)
    private TextView mCloseCameraDoctorNameTv;
    @FindViewById(R.id.include_room_close_camera_doctor_hospital_tv)
    private TextView mCloseCameraHospitalTv;

    /**
     * Built in initAdapter with an empty list; getShareListener later replaces or appends its
     * data.
     */
    private InteractiveMessageAdapter mInteractiveAdapter;

    /**
     * One-shot timer that hides the bottom menu; each startHideTimer call replaces it, and
     * slideBottomMenu and message clicks cancel it.
     */
    private CountDownTimer mHideTimer;
    /**
     * Re-enable timers for the paging controls; createPageTimers rebuilds both on every paging
     * click before one of them is started.
     */
    private CountDownTimer previousPageTimer;
    private CountDownTimer nextPageTimer;

    /**
     * True while the small-video panel is slid in. setScreenShareVisible returns early when asked
     * for the state it already holds, and resizeVideoView fits the big video inside its frame only
     * while this is false.
     */
    private boolean mIsSmallVideoShown = true;
    /**
     * This user's own profile from loadDoctorInfo. It may still be null when createSelfVideoInfo
     * runs, which then uses an empty name until bindDoctorInfo fills it in.
     */
    private DoctorBaseInfo mDoctorInfo;
    /**
     * Profile cache keyed by user id. showDoctorInfo reads it before making any request; entries
     * are added but never removed here.
     */
    private SparseArray<DoctorBaseInfo> mDoctorInfos = new SparseArray<>();
    /**
     * Appointment of the current room, set by onAppointmentChosen or by loadAppointment's request;
     * null until then. onMemberJoin filters doctors with it, and the exit callback reads its room
     * id when switching rooms.
     */
    private AppointmentInfo appointmentInfo = null;

    /**
     * Appointment id from the intent (0 if absent). It keys the schedule, viewer-count and join
     * requests and is returned by getRoomId2; exitRoom does nothing while it is 0.
     */
    protected int mAppointmentId;
    /**
     * Course id from the intent, used only when exitRoomDeal opens a class room.
     */
    private int mCourseId;
    /**
     * 退出后跳转：exitType 1 预约房间、2 订单房间、3 课程房间；跳转用的预约id、用户类型与订单id由
     * onNewMessage 和 exitByOrder 记下。
     */
    private int exitType;
    private int exitTypeAppointmentId;
    /**
     * Also given as the call type to RoomCallHelper, and as the user type to onAppointmentChosen
     * when a class is chosen.
     */
    private int orderUserType;
    private int mOrderId;
    /**
     * flagExitRoom: an exit request is pending. exitPage: the screen closes after the exit.
     * isSwitchingRoom: the exit is the first half of a room switch.
     */
    private boolean flagExitRoom;
    /**
     * Starts true and is set back to true at the end of every exit handled by exitRoomDeal.
     */
    private boolean exitPage = true;
    /**
     * Set by switchVideo just before exitRoom and cleared by both join methods; while it is true,
     * a successful exit rejoins the new appointment's room instead of calling exitRoomDeal.
     */
    private boolean isSwitchingRoom;
    /**
     * Schedule id from the intent (0 if absent), passed on only when a class room is opened.
     */
    private int mScheduleId;
    /**
     * User whose share stream (video type 1) is on screen, 0 when there is none; cleared when that
     * user leaves or that share is removed.
     */
    private volatile int mShareUserId = 0;
    /**
     * True while switchToBigVideo moves a tile to the big screen, until setBigVideo clears it.
     * updateVideoState reads it so that a call arriving during a swap only updates the display
     * instead of starting another swap.
     */
    private boolean mIsSwitchIngVideo = false;
    /**
     * Width in pixels the big video would take when scaled to the full screen height: heightPixels
     * * videoWidth / videoHeight. For example, a 1080 px tall screen and a 1280x720 video give
     * 1080 * 1280 / 720 = 1920. It is 0 until the first size change, and updatePptButtons does
     * nothing while it is 0.
     */
    private int ppitOffset;

    /**
     * Created with no arguments, so it posts to the Looper of the thread that builds the activity;
     * only the viewer-count poll uses it.
     */
    private Handler handler = new Handler();
    /**
     * Polls the viewer count every 3000 ms. initViews posts it first, and it reposts itself after
     * each run. onPause and onDestroy remove it, and onResume posts it again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadViewerCount();
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Receives the results of this client's own requests (join, exit, seat change, camera,
     * subscribe). Every VideoRoomManager call in this class passes it, and getRoomListener returns
     * it.
     */
    private SelfOperationCallback mSelfStateChangeListener = new SelfOperationCallback() {
        @Override
        public void onRoomMembers(int result, SelfGetRoomMemberResult resultInfo) {
            Logger.I(TAG + "#onSelfGetRoomMember-->result:" + result + "-->resultInfo:" + resultInfo);
            if (result == 0 && resultInfo != null) {
                updateMemberSeats(resultInfo.getMemberList());
            }
        }

        @Override
        public void onChangeSeat(int result, SelfChangeSeatResult resultInfo) {
            Logger.I(TAG + "onSelfChangeSeatState->result:" + result + "#resultInfo:" + resultInfo);
            // Set before the result is checked, so a failed seat change also frees the gate for
            // later join, exit and seat requests.
            isSeatIdle = true;
            if (result == 0) {
                // A seat above 0 means the user holds a seat. For example, seat 3 gives hasSeat
                // true, updateMicState(false) and an unchecked mic box, while seat 0 checks it.
                boolean hasSeat = resultInfo.getUserSeat() > 0;
                updateMicState(!hasSeat, false, false);
                putSeatState(selfUserId, resultInfo.getUserSeat());

            } else {
                // The error toast is skipped when speakRequested is set; either way the member
                // list is requested again so stored seats match the server, and speakRequested is
                // cleared after both branches.
                if (!speakRequested) {
                    showToastById(isMuted ? R.string.video_room_state_close_mic_error : R.string.video_room_state_open_mic_error);
                }
                VideoRoomManager.getInstance().requestRoomMembers(roomId, mSelfStateChangeListener);
            }
            speakRequested = false;
        }

        @Override
        public void onUserSeqEvent(int result, long seqId, int userId) {
            Logger.I(TAG + "#onSelfSeekHelp#：result:" + result + " ,seqId:" + seqId);
            // On result 0, the tile of the previously stored invalidUserId is removed (-100
            // meaning no earlier user) and the new userId is stored. For example, a first event
            // for user 15 removes nothing and stores 15; a later event for user 20 removes 15's
            // tile and stores 20. Result 22 shows a notice instead.
            switch (result) {
                case 0:
                    if (invalidUserId != -100) {
                        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
                            // The tag is read without a null check, so every child here must carry
                            // a VideoTagInfo; the loop stops after the first tile that matches.
                            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
                            VideoTagInfo tagInfo = smallTeachVideoView.getVideoTag();
                            if (tagInfo.getUserId() == invalidUserId) {
                                mSmallVideoLl.removeView(smallTeachVideoView);
                                removeVideoTagInfo(tagInfo);
                                break;
                            }
                        }
                    }

                    invalidUserId = userId;
                    break;
                case 22:
                    showNoticeRes(R.string.video_room_no_customer_service, false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSeqEvent(int result, long seqId) {
            Logger.I(TAG + "#onSelfEvaluatesSeekHelp#：result:" + result + " ,seqId:" + seqId);
            // Only result 0 shows the thanks notice; other results are only logged.
            if (result == 0) {
                showNoticeRes(R.string.consult_help_thanks_evaluation, true);
            }
        }

        @Override
        public void onPhoneStatus(int result, int curState) {
            TeachRoomActivity.this.onSelfPhoneStateChange(result, curState);
        }

        @Override
        public void onCameraStateChanged(int result, int operation) {
            if (result == 0) {
                // Only operation 51 counts as open. Operation 52 stops capture; any other code
                // also restarts capture of this user's camera stream, but with the camera marked
                // closed.
                boolean isOpen = operation == 51;
                setCameraOpen(isOpen);
                // 打开关闭摄像头
                mCamOpenIv.setImageResource(isOpen ? R.mipmap.ic_teach_room_camera_open : R.mipmap.ic_teach_room_camera_close);
                if (operation == 52) {
                    getVideoMgr().stopVideoCapture();
                } else {
                    startCaptureVideo(getVideoInfo(selfUserId, 0));
                }
            }
            Logger.I(TAG + "#onSelfCameraChange#result:" + result + " ,operation:" + operation);

        }

        @Override
        public void onJoinVideoRoom(int result, SelfJoinVideoRoomResult resultInfo) {
            Logger.I(TAG + "#onSelfJoinRoom#>result:" + result + ", resultInfo:" + resultInfo);
            // Cleared before the result is checked, so a failed join does not block later join or
            // exit requests.
            isSeatIdle = true;
            dismissRejoinDialogs();
            if (result == 0) {
                onSelfJoinVideoRoom();
                // On success, the room action is sent and the connected and initialized flags are
                // set before roomId is taken from the result, which later exit and rejoin calls
                // use.
                VideoRoomManager.getInstance().sendRoomAction(0, 301);
                needResetVideoSize = true;
                isConnected = true;
                isInitialized = true;
                roomId = resultInfo.getRoomID();
                showToastById(R.string.video_room_state_appoint_going);
                eventReporter.report("afterVoice");
                // The speaker box is unchecked, and the event reports speakerOff when a wired or
                // Bluetooth headset is connected and speakerOn otherwise.
                mSpeakerCb.setChecked(false);
                eventReporter.report(HeadsetUtils.isWiredHeadsetConnected() || HeadsetUtils.isBluetoothHeadsetConnected() ? "speakerOff" : "speakerOn");
                // The server URL is resolved through DomainResolver and the resolved value is
                // reported even if empty; only then does an empty result fall back to the IP sent
                // in the join result.
                String videoServerIP = DomainResolver.getInstance().resolve(resultInfo.getReserved().getPvsUrl());
                submitDomainName(videoServerIP);
                if (StringUtils.isEmpty(videoServerIP)) {
                    videoServerIP = resultInfo.getPvsIP();
                }
                int videPort = resultInfo.getVideoPort();
                int ssrc = resultInfo.getVideoSsrc();
                // A null member list becomes an empty one, so the member loops below run zero
                // times and only this user's own video is set up.
                List<VideoRoomMember> memberList = resultInfo.getMemberList();
                if (memberList == null) {
                    memberList = new ArrayList<>(0);
                }
                // Order matters: profiles for each member, then remote streams through
                // addMembersVideo, then this user's own video. addSelfVideo uses countSmallVideos,
                // so this user goes big only when no other counted stream is stored. The video
                // session, capture and subscriptions start after that.
                onMemberListInfo(memberList);
                addMembersVideo(memberList);

                addSelfVideo();
                startVideoSession2(videoServerIP, videPort, ssrc);
                startCaptureVideo(getVideoInfo(selfUserId, 0));
                checkMembers(memberList);

                // User type 6 joins with the mic box checked, all others unchecked;
                // applyRoomResult below may override this from the seat list.
                int userType = resultInfo.getReserved().getUserType();
                if (userType == 6) {
                    mMicCb.setChecked(true);
                } else {
                    mMicCb.setChecked(false);
                }

                getLocationAndUpload(mAppointmentId);

                // Re-applies a camera flip made before this join, but only while capture is
                // running and audioMode is 0.
                if (!cameraSendEnabled && !isCaptureError && audioMode == 0) {
                    getVideoMgr().toggleCamera();
                }

                // getReserved() has already been used above, so it is non-null by this point;
                // applyRoomResult still checks for null.
                RoomResultReserved reserved = resultInfo.getReserved();
                applyRoomResult(reserved);
            } else {
                // Any non-zero join result goes to showAlertDialog, and no room state changes.
                showAlertDialog(result);
            }
        }

        // Applies the room's banner and this user's seat from the join result. A rolling text or
        // logo of "unchanged" keeps the current one, and an empty logo hides the logo view. For
        // this user's seat entry, seat 0 checks the mic box and lock 0 enables it; for example,
        // seat 0 with lock 1 gives a checked, disabled box with the disabled drawable.
        private void applyRoomResult(RoomResultReserved reserved) {
            if (reserved != null) {
                RoomBannerInfo sceneInfo = reserved.getSceneInfo();
                if (sceneInfo != null) {
                    if (!StringUtils.isEmpty(reserved.getSceneInfo().getRollingText()) && !reserved.getSceneInfo().getRollingText().equals("unchanged")) {
                        mTitleDescMv.setContent(reserved.getSceneInfo().getRollingText());
                    }
                    Logger.I("=====url2:" + reserved.getSceneInfo().getLogoUrl());
                    if (StringUtils.isEmpty(reserved.getSceneInfo().getLogoUrl())) {
                        mTitleLogoIv.setVisibility(View.GONE);
                    } else if (!reserved.getSceneInfo().getLogoUrl().equals("unchanged")) {
                        mTitleLogoIv.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(mTitleLogoIv, getRoomContext(), reserved.getSceneInfo().getLogoUrl());
                    }
                }
                if (reserved.getSeatInfo() != null) {
                    for (RoomSeatState seatState : reserved.getSeatInfo()) {
                        if (seatState.getUserID() == selfUserId) {
                            boolean micOn = seatState.getSeat() == 0;
                            boolean enable = seatState.getLock() == 0;
                            updateMicState(micOn, enable, true);
                            break;
                        }
                    }
                }
            }
        }

        // Loads each member's profile without an entry toast; a camera-open code of 1 marks the
        // camera as open.
        private void onMemberListInfo(List<VideoRoomMember> memberList) {
            Logger.I(TAG + "#getMemberListInfo#memberCount:" + CollectionUtils.size(memberList));
            for (VideoRoomMember videoRoomMember : memberList) {
                loadVideoDoctor(videoRoomMember.getUserId(), videoRoomMember.getCameraOpenCode() == 1);
            }
        }

        // Builds one subscription list: each member's camera stream (type 0), plus one share
        // stream when a share check passes. The checks go in else-if order (1 gives type 1, then
        // 16 gives type 2, then 64 gives type 3), so a status that passes both 1 and 16 only adds
        // type 1. The members passed in get type 0 set on them.
        private void checkMembers(List<VideoRoomMember> memberList) {
            List<VideoRoomMember> members = new ArrayList<>();
            for (VideoRoomMember videoRoomMember : memberList) {
                Logger.I(TAG + "#onSelfJoinRoom#>videoRoomMember:" + videoRoomMember);
                videoRoomMember.setVideoType(0);
                members.add(videoRoomMember);
                byte userSeat = videoRoomMember.getStatus();
                // 共享中的成员再订阅一路共享流
                if (hasSeatPermission(userSeat, 1)) {
                    VideoRoomMember shareStreamMember = new VideoRoomMember();
                    shareStreamMember.setUserType(videoRoomMember.getUserType());
                    shareStreamMember.setUserId(videoRoomMember.getUserId());
                    shareStreamMember.setVideoType(1);
                    shareStreamMember.setCameraOpenCode(1);
                    members.add(shareStreamMember);
                } else if (hasSeatPermission(userSeat, 16)) {
                    VideoRoomMember shareStreamMember = new VideoRoomMember();
                    shareStreamMember.setUserType(videoRoomMember.getUserType());
                    shareStreamMember.setUserId(videoRoomMember.getUserId());
                    shareStreamMember.setVideoType(2);
                    shareStreamMember.setCameraOpenCode(1);
                    members.add(shareStreamMember);
                } else if (hasSeatPermission(userSeat, 64)) {
                    VideoRoomMember shareStreamMember = new VideoRoomMember();
                    shareStreamMember.setUserType(videoRoomMember.getUserType());
                    shareStreamMember.setUserId(videoRoomMember.getUserId());
                    shareStreamMember.setVideoType(3);
                    shareStreamMember.setCameraOpenCode(1);
                    members.add(shareStreamMember);
                }
            }
            // Subscribes every stream in one call, with results coming back through
            // onSubscribeResult.
            VideoRoomManager.getInstance().subscribeVideoMembers(members, mSelfStateChangeListener);
        }


        @Override
        public void onEvent(int state) {
        }

        // Handles the exit result. Unless this user was kicked off, it clears the title and exit
        // progress; on result 0 it empties all tiles, stored streams and the big frame and marks
        // the client disconnected. It then either joins the room of the newly chosen appointment
        // (during a room switch) or hands over to exitRoomDeal. A non-zero result only shows a
        // toast and leaves the room state as it is.
        @Override
        public void onRoomIdReceived(int result, int roomId) {
            Logger.I(TAG + "onSelfExitRoom" + "->result:" + result + "#roomId:" + roomId);
            isSeatIdle = true;
            if (!isKickedOff) {
                mTitleLogoIv.setImageResource(0);
                mTitleLogoIv.setVisibility(View.GONE);
                mTitleDescMv.setContent("");
                dismissExitProgress();
                if (result == 0) {
                    // 删除小屏幕视频
                    mSmallVideoLl.removeAllViews();
                    clearVideoInfos();

                    // The first child is emptied before the frame itself is removed, so the
                    // surface inside loses its parent too.
                    if (mBigVideoFl.getChildAt(0) != null) {
                        ((FrameLayout) mBigVideoFl.getChildAt(0)).removeAllViews();
                    }
                    mBigVideoFl.removeAllViews();
                    clearBigVideo();
                    isConnected = false;

                    if (isSwitchingRoom) {
                        // appointmentInfo and its extends must be set here; onAppointmentChosen
                        // stores them before switchVideo starts the exit.
                        joinVideoRoom3(appointmentInfo.getAppointmentExtends().getRoomId());
                    } else {
                        exitRoomDeal();
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.video_room_state_exist_room_failed, result));
                }
            }
        }

        @Override
        public void onJoinRoom(int result, int resultInfo, int streamQuality) {
        }

        @Override
        public void onSubscribeResult(int result, SelfVideoSubscribeResult params) {
            TeachRoomActivity.this.onSelfVideoSubscribe(result, params);
        }

        @Override
        public void onMicStateChanged(int volume, int usedAvType) {
        }

        @Override
        public void onRoomAction(int resultCode, int operation, int reason) {
        }
    };


    /**
     * Receives events from other members and from the room (operations, seats, joins, leaves,
     * shutdown) and returns them through getRoomCallback.
     */
    private VideoRoomListener mMemberListener = new VideoRoomListener() {
        @Override
        public void onRoomInfo(VideoRoomResultInfo videoRoomResultInfo) {
            Logger.I(TAG + "#onRoomOperation#roomResultInfo：" + videoRoomResultInfo);
            if (videoRoomResultInfo == null) {
                Logger.I("tag_file", TAG + "->onRoomOperation()->roomResultInfo is null!!!");

                Logger.E(TAG + "#onRoomOperation#roomResultInfo is null!!!");
                return;
            }

            // The shared handler runs first; operation 33 then refreshes the slide state and 34
            // hides the paging controls.
            TeachRoomActivity.this.onRoomOperation(videoRoomResultInfo);

            switch (videoRoomResultInfo.getOperation()) {
                case 33:
                    refreshRoomState();
                    break;
                case 34:
                    updatePptButtons(null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAvTypeChanged(int avType) {
            Logger.I(TAG + "onSpecialMemberChangeAVType" + "-->avType:" + avType);
        }

        @Override
        public void onUserAvType(int memberId, int avType) {
            Logger.I(TAG + "#onMemberChangeAvType->userId:" + memberId
                    + ", avType:" + avType + ", mCurrentAvType:" + audioMode);
        }

        // Stores the seat for any user. For this user, seat above 0 unchecks the mic box and shows
        // the opened-by-admin toast, and 0 checks it with the closed-by-admin toast; the last
        // argument is false, so only the checked state changes.
        @Override
        public void onUserSeatChanged(int uid, byte userSeat, int autoRecord) {
            Logger.I(TAG + "#onMemberSeatStateChanged#userId:" + uid + ", userSeat:" + userSeat);
            putSeatState(uid, userSeat);
            if (uid == selfUserId) {
                boolean enable = userSeat > 0;
                updateMicState(!enable, true, false);
                showToastById(enable ? R.string.video_room_state_open_mic_by_admin : R.string.video_room_state_close_mic_by_admin);
            }
        }

        @Override
        public void onSeatStateChanged(int userId) {
            refreshSeatStates(userId);
        }

        // Ignores null results and user types 11 and 12. A type 2 joiner is accepted only when the
        // apply-doctor list is empty or holds its id; for example, with listed ids 10 and 11, user
        // 12 is dropped and user 10 goes on. Accepted users get their leave status removed, seat 0
        // and a camera subscription.
        @Override
        public void onMemberJoin(MemberJoinVideoRoom roomResultInfo) {
            Logger.I(TAG + "#onMemberJoinRoom#roomResultInfo:" + roomResultInfo);
            if (roomResultInfo == null) {
                return;
            }
            int uid = roomResultInfo.getUserID();
            int userType = roomResultInfo.getUserType();
            if (userType == 11 || userType == 12) {
                return;
            }

            if (userType == 2 && appointmentInfo != null) {
                int nSize = CollectionUtils.size(appointmentInfo.getApplyDoctorInfoList());
                boolean isApplyDoctor = false;
                for (int i = 0; i < nSize; i++) {
                    if (uid == ((ApplyDoctorInfo) appointmentInfo.getApplyDoctorInfoList().get(i)).getDoctorUserId()) {
                        isApplyDoctor = true;
                        break;
                    }
                }
                if (nSize > 0 && !isApplyDoctor) {
                    return;
                }
            }

            removeLeaveStatus(uid);

            // The entry toast is shown for all types except 2 and 4.
            if (userType != 2 && userType != 4) {
                showDoctorInfo(uid, true, true);
            } else {
                showDoctorInfo(uid, true, false);
            }
            putSeatState(uid, (byte) 0);
            VideoRoomMember videoRoomMember = new VideoRoomMember();
            videoRoomMember.setUserId(uid);
            videoRoomMember.setUserName(roomResultInfo.getUserName());
            videoRoomMember.setUserType(userType);
            videoRoomMember.setVideoType(0);
            videoRoomMember.setCameraOpenCode(1);
            VideoRoomManager.getInstance().subscribeVideo(videoRoomMember, mSelfStateChangeListener);

            // Type 4 members get a stored stream but no tile or call state.
            if (userType == 4) {
                // 只初始化视频信息，不显示
                initVideoInfo(videoRoomMember, 0);
            } else {
                addMember(videoRoomMember);
                // Call state for the newcomer's camera: 2, or 3 when audioMode is 1. It is
                // written through updateCameraState and onto the stored VideoInfo.
                int audioMode = 2;
                if (TeachRoomActivity.this.audioMode == 1) {
                    audioMode = 3;
                }
                updateCameraState(uid, audioMode);
                VideoInfo videoInfo = getVideoInfo(uid, 0);
                if (videoInfo != null) {
                    videoInfo.setCallState(audioMode);
                }
            }
        }

        // When the sharer or this user leaves, the small panel is shown again and the sharer's
        // paging controls are hidden. The rest runs only while connected and when the user has
        // stored streams: the display of the first stream is stopped, the seat removed, and then
        // this user rejoins or the other user's types 0, 1 and 2 are removed with a leave toast.
        @Override
        public void onMemberLeave(int uid) {
            if (mShareUserId == uid) {
                updatePptButtons(null);
                setScreenShareVisible(true);
                mShareUserId = 0;
            }
            if (isSelfUser(uid)) {
                setScreenShareVisible(true);
            }
            List<VideoInfo> videoInfos = getVideoInfosByUser(uid);
            if (CollectionUtils.isNotEmpty(videoInfos) && isConnected) {
                for (VideoInfo videoInfo : videoInfos) {
                    stopVideoDisplay2(videoInfo.getSsrc());
                    break;
                }
                removeSeatState(uid);
                if (uid != 0 && selfUserId == uid) {
                    rejoinRoom();
                } else {
                    if (isSelfUser(uid)) {
                        setRoomVideoVisible(true);
                    }
                    hideVideo(uid);
                    removeMember2(uid, 0, 1, 2);
                }
            }
        }

        @Override
        public void onRoomShutdown(int roomId) {
            TeachRoomActivity.this.onShutDown(roomId);
        }

        @Override
        public void onSubscribeEvent(int result, int membVType, int resultInfo) {

        }
    };

    /**
     * Room type 3 identifies this activity to the shared room base.
     */
    @Override
    protected int getRoomType() {
        return 3;
    }

    /**
     * Reads ids from the intent with defaults: appointment 0, user type 1, course 0, schedule 0.
     */
    @Override
    protected void parseIntent(Intent intent, ConsultViewListener viewListener) {
        mAppointmentId = intent.getIntExtra("extra_data_key_appointment_id", 0);
        userType = intent.getIntExtra("extra_data_key_user_type", 1);
        mCourseId = intent.getIntExtra("extra_data_key_course_id", 0);
        mScheduleId = intent.getIntExtra("extra_data_key_schedule_id", 0);

        Logger.logI("tag_common", TAG + "#mAppointmentId:" + mAppointmentId + ",mUserType:" + userType);
    }

    /**
     * The adapter starts with an empty list; an item tap opens the full message view and stops the
     * menu hide timer, just like a tap on the list itself.
     */
    @Override
    protected void initAdapter() {
        super.initAdapter();
        mInteractiveAdapter = new InteractiveMessageAdapter(R.layout.item_teach_room_interactive_msg, new ArrayList<RoomInteractiveMsgItem>(0));
        mInteractiveAdapter.setOnItemClickListener((adapter, view, position) -> onInteractiveItemClick(adapter, view, position));
    }

    private void onInteractiveItemClick(BaseQuickAdapter adapter, View view, int position) {
        showInteractiveMsgFull();
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
    }

    @Override
    protected View getContentView() {
        return mScreenRl;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        bindClickListeners();
    }

    /**
     * Each call creates a new surface and capturer, with call mode 2, video type 0 and the camera
     * open. User type 7 gets the fixed patient-family label; any other type uses the loaded
     * profile name, or an empty name if it is not loaded yet.
     */
    @Override
    protected VideoInfo createSelfVideoInfo() {
        GLSurfaceView glSurfaceView = new GLSurfaceView(this);
        VideoFrameCapturer rendererGui = new VideoFrameCapturer(glSurfaceView, this);
        String doctorName;
        if (userType == 7) {
            doctorName = getString(R.string.consult_room_patient_family);
        } else {
            doctorName = mDoctorInfo != null ? mDoctorInfo.getRealName() : "";
        }
        VideoInfo videoInfo = createVideoInfo(2, selfUserId, userType, 0, doctorName, true,
                glSurfaceView, rendererGui);
        if (mDoctorInfo != null) {
            videoInfo.setHospitalName(mDoctorInfo.getHospitalName());
            videoInfo.setDepartmentName(mDoctorInfo.getDepartmentName());
        }
        return videoInfo;
    }

    private void bindClickListeners() {
        // 是否开启扬声器
        mSpeakerCb.setOnCheckedChangeListener((buttonView, isChecked) -> onSpeakerCheckChanged(buttonView, isChecked));
        // 打开摄像头
        mCamOpenIv.setOnClickListener(v -> onCamOpenClick(v));
        // 是否开启麦克风
        mMicCb.setOnCheckedChangeListener((buttonView, isChecked) -> onMicCheckChanged(buttonView, isChecked));
        // 是否开启摄像头
        mCamCb.setOnCheckedChangeListener((buttonView, isChecked) -> onCamCheckChanged(buttonView, isChecked));
        // 联动
        mLinkIv.setOnClickListener(v -> onLinkClick(v));
        // 退出
        mExitIv.setOnClickListener(v -> onExitClick(v));
        // 大屏幕
        mScreenRl.setOnClickListener(v -> onScreenClick(v));
        // The panel area, its scroll view and its tile row all toggle the bottom menu.
        mSmallVideoParentV.setOnClickListener(v -> onSmallParentClick(v));
        mSmallVideoNsv.setOnClickListener(v -> onSmallScrollClick(v));
        mSmallVideoLl.setOnClickListener(v -> onBottomMenuClick(v));
        mInteractiveMsgLl.setOnClickListener(v -> onInteractiveLayoutClick(v));
        mInteractiveMsgIv.setOnClickListener(v -> onInteractiveIconClick(v));
        previousPptLayout.setOnClickListener(view -> onPreviousPptClick(view));
        previousImgButton.setOnClickListener(view -> onPreviousImgClick(view));
        nextPptLayout.setOnClickListener(view -> onNextPptClick(view));

        nextImgButton.setOnClickListener(view -> onNextImgClick(view));
        mInteractiveMsgRv.setOnClickListener(v -> onInteractiveListClick(v));

        // The listener's value is used directly as the visibility flag of the message layout.
        mBottomSm.setOnSlidePercentListener(percent -> setInteractiveMsgVisible(percent));
    }

    /**
     * Both previous-page controls are disabled, operation 35 is sent, and the rebuilt
     * previousPageTimer enables them again after 500 ms, which limits page requests to one per
     * half second.
     */
    private void onPreviousPptClick(View view) {
        previousImgButton.setEnabled(false);
        previousPptLayout.setEnabled(false);
        createPageTimers();
        VideoRoomManager.getInstance().sendOperationMessage(35);
        previousPageTimer.start();
    }

    /**
     * Same steps as a tap on the previous zone: disable both controls, send operation 35,
     * re-enable after 500 ms.
     */
    private void onPreviousImgClick(View view) {
        previousImgButton.setEnabled(false);
        previousPptLayout.setEnabled(false);
        createPageTimers();
        VideoRoomManager.getInstance().sendOperationMessage(35);
        previousPageTimer.start();
    }

    /**
     * Mirror of the previous-page handler: operation 36 is sent and nextPageTimer enables both
     * next controls after 500 ms.
     */
    private void onNextPptClick(View view) {
        nextPptLayout.setEnabled(false);
        nextImgButton.setEnabled(false);
        createPageTimers();
        VideoRoomManager.getInstance().sendOperationMessage(36);
        nextPageTimer.start();
    }

    /**
     * Same steps as a tap on the next zone.
     */
    private void onNextImgClick(View view) {
        nextImgButton.setEnabled(false);
        nextPptLayout.setEnabled(false);
        createPageTimers();
        VideoRoomManager.getInstance().sendOperationMessage(36);
        nextPageTimer.start();
    }

    /**
     * Order: slide directions, then the message list, then the big-screen tag is cleared so no
     * stale stream counts as big, before loadAppointment starts the join. The hide timer, this
     * user's profile request and the first viewer-count poll (after 3000 ms) follow.
     */
    @Override
    protected void initViews() {
        // 底部选择菜单SlideMenu
        mSmallVideoParentSm.setDirection(0);
        mBottomSm.setDirection(1);
        // 互动消息
        mInteractiveMsgRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getRoomContext()));
        mInteractiveMsgRv.setAdapter(mInteractiveAdapter);
        // 大屏幕信息
        clearBigVideo();
        loadAppointment();
        startHideTimer();
        loadDoctorInfo();
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Builds the confirm dialog once and reuses it, showing it again only if it is not already
     * showing. The button labelled cancel does nothing, and the one labelled ok calls exitRoom.
     * Nothing happens while the activity is finishing.
     */
    @Override
    protected void onExitRequested() {
        if (isFinishing()) {
            return;
        }
        if (tipDialog == null) {
            tipDialog = new CommonNewDialog.Builder(getRoomContext())
                    .setTitle(R.string.teach_room_dialog_back_title)
                    .setMessage(R.string.teach_room_dialog_back_msg)
                    .setPositiveButton(R.string.video_dialog_cancel, new CommonNewDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                        }
                    })
                    .setNegativeButton(R.string.video_dialog_ok, new CommonNewDialog.OnNegativeClickListener() {
                        @Override
                        public void onClick() {
                            exitRoom();
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).build();
            tipDialog.show();
        } else if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Stores the new user type, appointment id and info, opens the bottom menu and restarts the
     * hide timer. While connected, the new room is joined only after the exit finishes
     * (switchVideo, then the exit callback); otherwise it is joined at once.
     * info.getAppointmentExtends() is read without a null check.
     */
    @Override
    protected void onAppointmentChosen(AppointmentInfo info, int userType) {
        this.userType = userType;
        mAppointmentId = info.getAppointment().getAppointmentId();
        appointmentInfo = info;
        // 打开侧滑栏
        if (!mBottomSm.isShown()) {
            mBottomSm.toggle();
        }
        startHideTimer();
        if (isConnected) {
            switchVideo();
        } else {
            joinVideoRoom3(info.getAppointmentExtends().getRoomId());
        }
    }

    /**
     * Reuses a stored appointment, or requests it by mAppointmentId; a null response leaves the
     * client unjoined with no message.
     */
    protected void loadAppointment() {
        isInitialized = false;
        mBottomLl.setVisibility(View.VISIBLE);
        if (appointmentInfo != null) {
            roomId = getAppointmentRoomId(appointmentInfo);
            joinVideoRoom3(roomId);
        } else {
            // 获取挂号信息
            ConsultRepository.getInstance().getAppointment(mAppointmentId, new ResultCallback<AppointmentInfo>() {
                @Override
                public void onSuccess(AppointmentInfo response, ResponseStatus status) {
                    if (response != null) {
                        appointmentInfo = response;
                        roomId = getAppointmentRoomId(response);
                        joinVideoRoom3(roomId);
                    }
                }
            });
        }
    }

    /**
     * Gives room id 0 when the appointment has no extends.
     */
    private int getAppointmentRoomId(AppointmentInfo info) {
        return info.getAppointmentExtends() == null ? 0 : info.getAppointmentExtends().getRoomId();
    }

    /**
     * Clears the switch flag and exitType, then requests the schedules to set the title logo; this
     * request runs even offline. With a network, a join already in progress makes this call return
     * silently; otherwise the gate is locked and the join is sent. The result arrives in
     * onJoinVideoRoom, which frees the gate.
     */
    protected void joinVideoRoom3(int roomId) {
        isSwitchingRoom = false;
        exitType = 0;
        TeachRepository.getInstance().listDoctorSchedules(mAppointmentId, new ResultCallback<List<DoctorScheduleInfo>>() {
            @Override
            public void onSuccess(List<DoctorScheduleInfo> list, ResponseStatus status) {
                if (list != null) {
                    // Every schedule entry overwrites the logo state, so the last entry wins. For
                    // example, entries with an icon, then "", then "unchanged" show the icon, then
                    // hide it, and then leave it hidden.
                    for (DoctorScheduleInfo doctorScheduleInfo : list) {
                        Logger.I("=====url4:" + doctorScheduleInfo.getEnterpriseIcon());
                        if (StringUtils.isEmpty(doctorScheduleInfo.getEnterpriseIcon())) {
                            mTitleLogoIv.setVisibility(View.GONE);
                        } else if (!doctorScheduleInfo.getEnterpriseIcon().equals("unchanged")) {
                            mTitleLogoIv.setVisibility(View.VISIBLE);
                            ImageLoader.displayImage(mTitleLogoIv, getRoomContext(), doctorScheduleInfo.getEnterpriseIcon());

                        }
                    }
                }
            }
        });

        if (NetworkUtils.isConnected()) {
            eventReporter.report("processIncall");
            // 操作之前要判断当前麦位操作是否结束
            if (!isSeatIdle) {
                return;
            }
            isSeatIdle = false;
            showJoiningProgress(R.string.teach_room_dialog_join_room);
            Logger.I(TAG + "#" + "joinVideoRoom()-->roomId:" + roomId + ",mUserType:" + userType);
            VideoRoomManager.getInstance().joinVideoRoom(mAppointmentId, roomId, userType, "", mSelfStateChangeListener);

        } else {
            ToastUtils.showShort(R.string.no_network_connection);
        }

    }

    /**
     * Same as joinVideoRoom3 except that exitType keeps its value.
     */
    @Override
    protected void joinVideoRoom2(int roomId) {
        isSwitchingRoom = false;
        TeachRepository.getInstance().listDoctorSchedules(mAppointmentId, new ResultCallback<List<DoctorScheduleInfo>>() {
            @Override
            public void onSuccess(List<DoctorScheduleInfo> list, ResponseStatus status) {
                if (list != null) {
                    for (DoctorScheduleInfo doctorScheduleInfo : list) {
                        Logger.I("=====url1:" + doctorScheduleInfo.getEnterpriseIcon());

                        if (StringUtils.isEmpty(doctorScheduleInfo.getEnterpriseIcon())) {
                            mTitleLogoIv.setVisibility(View.GONE);
                        } else if (!doctorScheduleInfo.getEnterpriseIcon().equals("unchanged")) {
                            mTitleLogoIv.setVisibility(View.VISIBLE);
                            ImageLoader.displayImage(mTitleLogoIv, getRoomContext(), doctorScheduleInfo.getEnterpriseIcon());
                        }
                    }
                }
            }
        });

        if (NetworkUtils.isConnected()) {
            eventReporter.report("processIncall");
            // 操作之前要判断当前麦位操作是否结束
            if (!isSeatIdle) {
                return;
            }
            isSeatIdle = false;
            showJoiningProgress(R.string.teach_room_dialog_join_room);
            Logger.I(TAG + "#" + "joinVideoRoom()-->roomId:" + roomId + ",mUserType:" + userType);
            VideoRoomManager.getInstance().joinVideoRoom(mAppointmentId, roomId, userType, "", mSelfStateChangeListener);

        } else {
            ToastUtils.showShort(R.string.no_network_connection);
        }

    }

    /**
     * Marks the exit as half of a room switch, so the exit callback joins appointmentInfo's room
     * instead of leaving.
     */
    private void switchVideo() {
        isSwitchingRoom = true;
        exitRoom();
    }

    /**
     * A negative scroll length equal to the menu's height makes the toggle slide it by its full
     * height.
     */
    private void toggleBottomMenu() {
        mBottomSm.setScrollLength(-mBottomSm.getHeight());
        slideBottomMenu();
    }

    /**
     * mHideTimer must already exist, which startHideTimer in initViews ensures. The message list
     * is visible only while the menu is shown.
     */
    private void slideBottomMenu() {
        mHideTimer.cancel();
        mBottomSm.toggle();
        mInteractiveMsgRv.setVisibility(mBottomSm.isShown() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call builds and starts a new one-shot timer; onTick is empty because only onFinish
     * matters.
     */
    private void startHideTimer() {
        mHideTimer = new CountDownTimer(BOTTOM_MENU_AUTO_HIDE_DELAY, BOTTOM_MENU_AUTO_HIDE_DELAY) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                toggleBottomMenu();
            }
        }.start();
    }

    private void onSpeakerCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isInCall()) {
            return;
        }
        AudioDeviceManager.getInstance().setSpeakerOn(isChecked);
    }

    private void onCamOpenClick(View v) {
        toggleCameraSend();
    }

    private void onMicCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isInCall()) {
            return;
        }
        onMicToggled(isChecked);
    }

    /**
     * The mic request is always sent; seat changes follow only while connected. Checked asks for
     * seat 0; unchecked asks for findAvailableSeat, whose 0 means no free seat and gives a toast
     * instead.
     */
    private void onMicToggled(boolean isChecked) {
        VideoRoomManager.getInstance().requestMicState(isChecked);
        if (isConnected) {
            if (isChecked) {
                changeSeatState2((byte) 0);
            } else {
                if (findAvailableSeat() != 0) {
                    changeSeatState2(findAvailableSeat());
                } else {
                    showToastById(R.string.video_room_state_no_seat_tips);
                }
            }
        }
    }


    private void onCamCheckChanged(CompoundButton buttonView, boolean isChecked) {
        toggleCamera2();

    }

    /**
     * The dialog gets the current appointment id as both the current and the next id.
     */
    private void onLinkClick(View v) {
        int appointmentId = mAppointmentId;
        int nextAppointmentId = mAppointmentId;
        SwitchLinkDialog switchLinkDialog = SwitchLinkDialog.newInstance(appointmentId, nextAppointmentId);
        switchLinkDialog.show(getFragmentManagerSafe(), "SwitchLinkDialog");
    }

    private void onExitClick(View v) {
        onExitRequested();
    }

    private void onScreenClick(View v) {
        toggleBottomMenu();
    }

    private void onSmallParentClick(View v) {
        toggleBottomMenu();
    }

    private void onSmallScrollClick(View v) {
        toggleBottomMenu();
    }

    private void onInteractiveListClick(View view) {
        showInteractiveMsgFull();
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
    }

    private void onInteractiveIconClick(View view) {
        showInteractiveMsgSmall();
    }

    private void onInteractiveLayoutClick(View view) {
        showInteractiveMsgFull();
    }

    private void onBottomMenuClick(View view) {
        toggleBottomMenu();
    }


    @Override
    protected SelfOperationCallback getRoomListener() {
        return mSelfStateChangeListener;
    }

    @Override
    protected VideoRoomListener getRoomCallback() {
        return mMemberListener;
    }

    @Override
    protected void setRoomVideoVisible(boolean visible) {
        mMembersLeaveTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Announces the entered member as customer service for role 8 and as an assistant otherwise.
     * The "_camera" value is read from the message JSON; if it is missing or the JSON is malformed
     * it stays 0, meaning closed. All of that user's camera streams are marked hidden, and the
     * stream is then made big if the big screen is empty; otherwise it becomes a tile, and that
     * tile is switched big when no other counted stream exists. A camera stream for this user must
     * already be stored.
     */
    @Override
    protected void onMemberEntered(VideoRoomResultInfo roomResultInfo) {
        int roleId = getUserTypeById(roomResultInfo.getUserID());
        Logger.I(TAG + "#operationDisplay#roomResultInfo:" + roleId);
        int cameraOpenCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(roomResultInfo.getMsgContent());
            cameraOpenCode = jsonObject.optInt("_camera");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (roleId == 8) {
            showRoomToast(getString(R.string.video_room_state_entered_room, getString(R.string.consult_help_customer_service_personnel)));
        } else {
            showRoomToast(getString(R.string.video_room_state_entered_room, getString(R.string.consult_room_doctor_assistant)));
        }

        for (Map.Entry<VideoTagInfo, VideoInfo> entry : getVideoInfoEntries()) {
            VideoInfo videoInfo = entry.getValue();
            if (videoInfo.getUserId() != roomResultInfo.getUserID() || videoInfo.getVideType() != 0) {
                continue;
            }
            videoInfo.setHide(true);
        }

        VideoInfo videoInfo = getVideoInfo(roomResultInfo.getUserID(), 0);
        videoInfo.setCameraOpen(cameraOpenCode == 1);

        if (getSelfVideoTag() == null) {
            setPlayStreamState2(videoInfo, false);
            showVideoInfo(videoInfo, 0);
        } else {
            // The hide flag was just set, so this member's camera stream is not counted here.
            if (countSmallVideos() < 1) {
                setPlayStreamState2(videoInfo, true);
                updateSeatVideo(videoInfo, 0);
                switchToBigVideo((SmallTeachVideoView) mSmallVideoLl.getChildAt(0));
            } else {
                setPlayStreamState2(videoInfo, true);
                updateSeatVideo(videoInfo, 0);
            }
        }

        isVideoReady = true;
        needResetVideoSize = true;
        getVideoMgr().resetDisplayVideoView(videoInfo.getSsrc(), videoInfo.getGlSurfaceView(), videoInfo.getRendererGui());
    }

    /**
     * Counts stored streams other than this user's. Hidden streams are skipped unless they are
     * share streams of type 1, 2 or 3. For example, this user, a visible camera of A, a hidden
     * camera of B and a hidden type 1 share of B give a count of 2.
     */
    private int countSmallVideos() {
        int count = 0;
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : getVideoInfoEntries()) {
            VideoInfo videoInfo = entry.getValue();
            if (selfUserId == videoInfo.getUserId()) {
                continue;
            }
            if (videoInfo.isHide() && videoInfo.getVideType() != 1 && videoInfo.getVideType() != 2 && videoInfo.getVideType() != 3) {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * ppitOffset is computed before the base handler runs so that refreshRoomState's callback can
     * lay out the paging zones with it; integer math, and a videoHeight of 0 would throw
     * ArithmeticException.
     */
    @Override
    protected void onDisplayVideoSizeChanged(final GLSurfaceView glSuftaceView, final long ssrc, final int videoWidth, final int videoHeight) {
        ppitOffset = DisplayUtils.getScreenMetrics().heightPixels * videoWidth / videoHeight;
        super.onDisplayVideoSizeChanged(glSuftaceView, ssrc, videoWidth, videoHeight);
        refreshRoomState();
    }

    /**
     * Requests the slide state for this user and room; success lays out the paging controls, and
     * any error hides them.
     */
    @Override
    public void refreshRoomState() {
        RoomRepository.getInstance().getRoomPpt(selfUserId, roomId, pptCallback);
    }

    RequestCallback<RoomPptInfo> pptCallback = new RequestCallback<RoomPptInfo>() {
        @Override
        public void onSuccess(RoomPptInfo response, ResponseStatus status) {
            updatePptButtons(response);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError(ResponseStatus status) {
            updatePptButtons(null);
        }
    };

    /**
     * The first argument is compared with each tile's user id, and every match is updated with no
     * break, so a user's camera tile and share tile both get the new signal state.
     */
    @Override
    protected void updateMemberNetState(int ssrc, int state) {
        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            if (videoTagInfo != null) {
                VideoInfo videoInfo = getVideoInfoByTag(videoTagInfo);
                if (videoTagInfo.getUserId() == ssrc) {
                    videoInfo.setSignalState(state);
                    smallTeachVideoView.updateSignalState(state);
                }
            }
        }
    }

    /**
     * Sizes a surface from its stream's aspect ratio. The big surface is the one whose view is the
     * big-tagged stream's surface: it fills mBigVideoFl and is centred, while small ones use
     * 145x105 dp drawn over it. For a 1920x1080 frame and a 640x480 video, with the panel shown:
     * 1920*480 > 1080*640, so height = 1920*480/640 = 1440, which fills the frame and overflows
     * it. With the panel hidden, width = 1080*640/480 = 1440, so the video fits as 1440x1080. The
     * layout params must be FrameLayout params.
     */
    @Override
    protected void resizeVideoView(GLSurfaceView view, int videoWidth, int videoHeight) {
        Logger.I(TAG + "#adjustSurfaceSize#videoWidth:" + videoWidth + ",#videoHeight:" + videoHeight
                + ",mIsSmallVideoShown:" + mIsSmallVideoShown + ",mEnableAutoAdjust" + isVideoReady);

        // Skips sizing while isVideoReady is false, as during setBigVideo's swap, so sizes
        // reported mid-swap are not applied.
        if (!isVideoReady) {
            return;
        }
        VideoTagInfo videoInfoTagInfo = getSelfVideoTag();
        Logger.I(TAG + "adjustSurfaceSize#bigVideoTagInfo:" + videoInfoTagInfo);
        boolean isBigVideo = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        VideoInfo bigVideoInfo = null;
        if (videoInfoTagInfo != null) {
            bigVideoInfo = getVideoInfo(videoInfoTagInfo.getUserId(), videoInfoTagInfo.getType());
        }
        if (bigVideoInfo != null && view == bigVideoInfo.getGlSurfaceView()) {
            isBigVideo = true;
        }
        int width;
        int height;
        if (isBigVideo) {
            width = mBigVideoFl.getWidth();
            height = mBigVideoFl.getHeight();
            view.setZOrderMediaOverlay(false);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            width = DisplayUtils.dp2px(145f);
            height = DisplayUtils.dp2px(105f);
            view.setZOrderMediaOverlay(true);
            layoutParams.gravity = Gravity.LEFT;
        }

        if (!mIsSmallVideoShown && isBigVideo) {
            if (width * videoHeight > height * videoWidth) {
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
        } else {
            if (width * videoHeight > height * videoWidth) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        Logger.I(TAG + "#adjustSurfaceSize#glSurfaceView#newWidth:" + width + ",newHeight:" + height);
    }

    /**
     * Only the first tile of the user changes its voice icon.
     */
    @Override
    protected void updateMemberAudioState(int userId, boolean enabled) {
        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            if (videoTagInfo != null && videoTagInfo.getUserId() == userId) {
                smallTeachVideoView.updateVoice(enabled);
                break;
            }

        }
    }

    /**
     * A type 1 removal clears the sharer and the paging controls. While connected, the share
     * stream is removed and updateVideoState(user, 0) brings that user's camera stream to the big
     * screen; the small panel is always shown again.
     */
    @Override
    protected void removeScreenShare(VideoRoomResultInfo resultInfo, int videoType) {
        if (videoType == 1) {
            mShareUserId = 0;
            updatePptButtons(null);
            Logger.I(TAG + "#onRoomOperation#取消屏幕共享");
        }
        if (isConnected) {
            removeMember2(resultInfo.getUserID(), videoType);
            updateVideoState(resultInfo.getUserID(), 0);
        }
        setScreenShareVisible(true);
    }

    @Override
    protected void updateSelfAudioState(int resultInfo, boolean open) {
        // The voice icon is visible only while the state is open.
        mVoiceStateIv.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * The rejoin bar appears only for state 3 on an id other than selfUserId; the signal icon
     * always follows the state.
     */
    @Override
    protected void updateSelfNetState(int resultInfo, int state) {
        if (resultInfo != selfUserId && state == 3) {
            rejoinLl.setVisibility(View.VISIBLE);
        } else {
            rejoinLl.setVisibility(View.GONE);
        }
        mNetworkStateIv.setImageResource(VideoRoomHelper.getSignalIconRes(state));
    }

    /**
     * Phone state 2 hides the info overlay and shows the phone layout; any other state only hides
     * the phone layout and leaves the overlay as it is.
     */
    public void updatePhoneState(int userId, int phoneState) {
        if (phoneState == 2) {
            mBigVideoInfoLl.setVisibility(View.GONE);
            phoneStateLl.setVisibility(View.VISIBLE);
        } else {
            phoneStateLl.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a new clipped FrameLayout to the big frame and moves the stream's surface into it,
     * emptying its previous parent so the surface has one parent. Share types force the
     * camera-open flag. The big tag then points at this stream, and the overlay and placeholder
     * follow its call state.
     */
    @Override
    protected void showVideoInfo(VideoInfo videoInfo, int videoType) {
        setRoomVideoVisible(false);
        mBigVideoInfoLl.setVisibility(View.VISIBLE);

        // 大屏视频
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        frameLayout.setBackgroundColor(getColorValue(R.color.color_2f2f2f));
        mBigVideoFl.addView(frameLayout);
        if (videoInfo.getParentRl() != null) {
            videoInfo.getParentRl().removeAllViews();
        }
        videoInfo.setParentRl(frameLayout);
        frameLayout.addView(videoInfo.getGlSurfaceView());
        Logger.I(TAG + "#initBigVideo-->videoInfo.getGlSurfaceView():" + videoInfo.getGlSurfaceView().getWidth() + "*" + videoInfo.getGlSurfaceView().getHeight());
        if (videoType != 0) {
            videoInfo.setCameraOpen(true);
        }
        updateVideoInfo(videoInfo);
        setBigScreenTag(createVideoTagInfo(videoInfo.getUserId(), videoType));
        updateCameraStatus(videoInfo.getCallState(), videoInfo.isCameraOpen());
    }

    /**
     * Only shows the leave toast, built from the stored camera stream; it does nothing when that
     * user has no camera stream stored.
     */
    @Override
    protected void hideVideo(int userId) {
        VideoInfo videoInfo = getVideoInfo(userId, 0);
        if (videoInfo == null) {
            return;
        }
        showRoomToast(getString(R.string.video_room_state_leave_room, VideoRoomHelper.getExitJoinDesc(videoInfo)));

    }

    /**
     * Puts a stream's container into the emptied big frame. isVideoReady is false during the swap
     * so resizeVideoView ignores sizes reported meanwhile. This user's stream resets its capture
     * view; others reset their display view and ask for a size reset. The swap flag is then
     * cleared before updateVideoState runs, so that call takes its search branch.
     */
    private void setBigVideo(VideoInfo videoInfo, int[] location) {
        setRoomVideoVisible(false);
        Logger.I(TAG + "#setBigVideo#videoInfo:" + videoInfo);
        Logger.I(TAG + "#setBigVideo#location:" + location[0] + location[1]);
        GLSurfaceView glSurfaceView = videoInfo.getGlSurfaceView();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(glSurfaceView.getLayoutParams());
        layoutParams.setMargins(location[0], location[1], 0, 0);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(layoutParams);
        mBigVideoFl.setVisibility(View.VISIBLE);
        isVideoReady = false;
        mBigVideoFl.removeAllViews();
        glSurfaceView.setZOrderMediaOverlay(false);
        mBigVideoFl.addView(videoInfo.getParentRl());
        isVideoReady = true;
        setSmallVideosEnabled(true);
        if (videoInfo.getUserId() == selfUserId) {
            getVideoMgr().resetCaptureVideoView(glSurfaceView, videoInfo.getRendererGui());
        } else {
            needResetVideoSize = true;
            getVideoMgr().resetDisplayVideoView(videoInfo.getSsrc(), glSurfaceView, videoInfo.getRendererGui());
        }
        mIsSwitchIngVideo = false;
        if (getSelfVideoInfo() != null) {
            updateVideoState(getSelfVideoInfo().getUserId(), getSelfVideoInfo().getVideType());
        }
    }

    /**
     * Tiles are disabled while a swap runs and enabled again when setBigVideo finishes.
     */
    private void setSmallVideosEnabled(boolean enable) {
        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            mSmallVideoLl.getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * Builds 500 ms timers with 100 ms ticks that are ignored; only onFinish re-enables the
     * matching controls. Starting them is left to the click handlers.
     */
    private void createPageTimers() {
        previousPageTimer = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                previousImgButton.setEnabled(true);
                previousPptLayout.setEnabled(true);
            }
        };

        nextPageTimer = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                nextImgButton.setEnabled(true);
                nextPptLayout.setEnabled(true);
            }
        };


    }


    /**
     * Stores this user's stream under its own tag; it goes big when no other counted stream exists
     * and becomes a tile otherwise.
     */
    private void addSelfVideo() {
        Logger.I(TAG + "#addSelfVideo");
        VideoTagInfo videoTagInfo = getSelfTagInfo();
        VideoInfo videoInfo = createSelfVideoInfo();
        putVideoInfo(videoTagInfo, videoInfo); // 保存本地数据
        if (countSmallVideos() < 1) {
            showVideoInfo(videoInfo, 0);
        } else {
            updateSeatVideo(videoInfo, 0);
        }
        Logger.I(TAG + "-->addSelfVideo()-->" + videoInfo.toString());
        Logger.I(TAG + "-->addSelfVideo()-->" + videoInfo.toString());
    }

    /**
     * Builds and stores one stream per user id and video type. Call mode is 2 for av type 0 and 3
     * otherwise, and the camera counts as open for code 1 or any share type; for example, av type
     * 1, code 0, type 1 gives mode 3 with the camera open. Flag check 8 sets the hidden flag, and
     * the profile is loaded without a toast.
     */
    private void initVideoInfo(VideoRoomMember member, int videoType) {
        Logger.I(TAG + "#initVideoInfo#videoRoomMember:" + member + ", videoType:" + videoType);
        GLSurfaceView glSurfaceView = new GLSurfaceView(this);
        VideoFrameCapturer rendererGui = new VideoFrameCapturer(glSurfaceView, this);
        int mode = member.getAvType() == 0 ? 2 : 3;
        boolean isCameraOpen = member.getCameraOpenCode() == 1 || videoType != 0;
        final int userType = member.getUserType();
        VideoInfo videoInfo = createVideoInfo(mode, member.getUserId(), userType, videoType, member.getUserName(), isCameraOpen, glSurfaceView, rendererGui);
        videoInfo.setHide(hasSeatPermission(member.getStatus(), 8));
        VideoTagInfo videoTagInfo = createVideoTagInfo(member.getUserId(), videoType);
        putVideoInfo(videoTagInfo, videoInfo);
        loadVideoDoctor(member.getUserId(), videoInfo.isCameraOpen());
    }

    private void loadVideoDoctor(int userId, boolean isCameraOpen) {
        showDoctorInfo(userId, isCameraOpen, false);
    }

    /**
     * A cache hit binds at once. A miss requests the profile, caches it under the response's own
     * user id, and binds it to the requested id; a null response leaves names unset and shows no
     * toast.
     */
    private void showDoctorInfo(int userId, boolean isCameraOpen, boolean isShowTip) {
        if (mDoctorInfos.get(userId) != null) {
            if (isShowTip) {
                showEnteredRoomToast(mDoctorInfos.get(userId).getRealName());
            }
            bindDoctorInfo(mDoctorInfos.get(userId), userId, isCameraOpen);
        } else {
            DoctorRepository.getInstance().getDoctorBase(userId, new ResultCallback<DoctorBaseInfo>() {
                @Override
                public void onSuccess(DoctorBaseInfo response, ResponseStatus status) {
                    if (response != null) {
                        if (isShowTip) {
                            showEnteredRoomToast(response.getRealName());
                        }
                        mDoctorInfos.put(response.getUserId(), response);
                        bindDoctorInfo(response, userId, isCameraOpen);

                    }
                }

            });
        }
    }

    private void showEnteredRoomToast(String doctorName) {
        showRoomToast(getString(R.string.video_room_state_entered_room, VideoRoomHelper.getExitJoinDesc(doctorName)));
    }

    /**
     * Copies the profile's name, hospital and department onto every stored stream of the user, and
     * returns early when none is stored (the cache is still filled). A camera stream (type 0)
     * refreshes the big placeholder and overlay when isSelfCameraUser holds, and a share stream
     * does so when isSelfScreenUser holds. Matching tiles are updated last.
     */
    private void bindDoctorInfo(DoctorBaseInfo doctorInfo, int userId, boolean isCameraOpen) {
        String realName = doctorInfo.getRealName();
        String hospitalName = doctorInfo.getHospitalName();
        String departmentName = doctorInfo.getDepartmentName();

        List<VideoInfo> videoInfos = getVideoInfosByUser(userId);
        Logger.I(TAG + "#uploadDoctorInfo#videoInfos:" + videoInfos);
        if (videoInfos.size() == 0) {
            return;
        }
        for (VideoInfo videoInfo : videoInfos) {
            videoInfo.setUseName(realName);
            videoInfo.setHospitalName(hospitalName);
            videoInfo.setDepartmentName(departmentName);
            if (isSelfCameraUser(userId) && videoInfo.getVideType() == 0) {
                setBigVideoPlaceholder(isCameraOpen);
                updateVideoInfo(videoInfo);
            }
            if (isSelfScreenUser(userId) && videoInfo.getVideType() != 0) {
                setBigVideoPlaceholder(true);
                updateVideoInfo(videoInfo);
            }
        }

        updateSmallVideoDoctorInfo(userId, realName, hospitalName);
    }

    /**
     * Fills the big overlay and placeholder from a stream: a non-zero user id loads the avatar
     * from ImageUrls, and id 0 uses the default avatar. It then applies the call state, camera
     * flag and phone state.
     */
    @Override
    public void updateVideoInfo(VideoInfo videoInfo) {
        Logger.I(TAG + "#displayDoctorBigInfo#videoInfo:" + videoInfo);
        int userId = videoInfo.getUserId();
        String realName = videoInfo.getUseName();
        String hospitalName = videoInfo.getHospitalName();
        if (userId != 0) {
            ImageLoader.displayCircleImage(mCloseCameraCiv, getRoomContext(), ImageUrls.getPngUrl(userId));
            ImageLoader.displayCircleImage(phoneStateCiv, getRoomContext(), ImageUrls.getPngUrl(userId));
        } else {
            ImageLoader.displayCircleRes(mCloseCameraCiv, R.mipmap.ic_room_patient_default_avatar);
            ImageLoader.displayCircleRes(phoneStateCiv, R.mipmap.ic_room_patient_default_avatar);
        }
        mUserNameTv.setText(realName);
        mUserHospitalTv.setText(hospitalName);
        mCloseCameraDoctorNameTv.setText(realName);
        mCloseCameraHospitalTv.setText(hospitalName);
        updateCameraStatus(videoInfo.getCallState(), videoInfo.isCameraOpen());
        updatePhoneState(videoInfo.getUserId(), videoInfo.getPhoneState());
    }

    /**
     * Open shows the video, background and overlay; closed shows only the avatar placeholder.
     */
    private void setBigVideoPlaceholder(boolean isCameraOpen) {
        if (isCameraOpen) {
            mBigVideoBgIv.setVisibility(View.VISIBLE);
            mBigVideoPlaceholderLl.setVisibility(View.GONE);
            mBigVideoInfoLl.setVisibility(View.VISIBLE);
            mBigVideoFl.setVisibility(View.VISIBLE);
        } else {
            mBigVideoPlaceholderLl.setVisibility(View.VISIBLE);
            mBigVideoInfoLl.setVisibility(View.GONE);
            mBigVideoFl.setVisibility(View.GONE);
            mBigVideoBgIv.setVisibility(View.GONE);
        }
    }

    /**
     * Three passes. First, the first member passing check 64, 1 or 16 goes to the big screen; 64
     * and 1 also refresh the slides, and only 1 records the sharer. Second, if the big screen is
     * still empty, the first member passing check 2 goes big. Third, every member except user type
     * 2 stores a seat and gets tiles. For example, member A passing 1 and a plain member B give
     * A's share big, then A's camera tile and B's camera tile.
     */
    private void addMembersVideo(List<VideoRoomMember> memberList) {
        for (VideoRoomMember videoRoomMember : memberList) {
            Logger.I(TAG + "#videoRoomMember#userId:" + videoRoomMember.getUserId() + ", videoType:" + videoRoomMember.getVideoType());
            byte userSeat = videoRoomMember.getStatus();
            if (hasSeatPermission(userSeat, 64)) {
                addMemberVideo(videoRoomMember);
                setScreenShareVisible(false);
                refreshRoomState();
                break;
            } else if (hasSeatPermission(userSeat, 1)) {
                mShareUserId = videoRoomMember.getUserId();
                addMemberVideo(videoRoomMember);
                setScreenShareVisible(false);
                refreshRoomState();
                break;
            } else if (hasSeatPermission(userSeat, 16)) {
                addMemberVideo(videoRoomMember);
                setScreenShareVisible(false);
                break;
            }
        }
        // 大屏幕为空时，先放入带状态位2的成员
        if (getSelfVideoTag() == null) {
            for (VideoRoomMember videoRoomMember : memberList) {
                if (hasSeatPermission(videoRoomMember.getStatus(), 2)) {
                    addMemberVideo(videoRoomMember);
                    break;
                }
            }
        }
        for (VideoRoomMember videoRoomMember : memberList) {
            byte userSeat = videoRoomMember.getStatus();
            if (videoRoomMember.getUserType() == 2) {
                continue;
            }
            putSeatState(videoRoomMember.getUserId(), videoRoomMember.getUserState());

            // 第一次添加的时候不能添加大屏幕的视频
            VideoTagInfo videoTagInfo = getSelfVideoTag();
            if (videoTagInfo != null && videoRoomMember.getUserId() == videoTagInfo.getUserId()) {

                // When the big screen shows this member's share, the camera stream becomes a tile.
                // When it shows the camera, only a share stream of type 1 or 2 is added; a type 3
                // share gets no tile here.
                if (videoTagInfo.getType() != 0) { // 如果大屏幕是共享画面
                    // 预先填小屏幕，显示用户信息
                    addOtherVideo(videoRoomMember, 0);
                } else {
                    if (hasSeatPermission(userSeat, 1)) {
                        addOtherVideo(videoRoomMember, 1);
                    } else if (hasSeatPermission(userSeat, 16)) {
                        addOtherVideo(videoRoomMember, 2);
                    }
                }
            } else {
                addOtherVideo(videoRoomMember, 0);
                if (hasSeatPermission(userSeat, 1)) {
                    addOtherVideo(videoRoomMember, 1);
                } else if (hasSeatPermission(userSeat, 16)) {
                    addOtherVideo(videoRoomMember, 2);
                }
            }
        }
    }

    /**
     * The video type follows the share checks in the order 1, 16, 64, with 0 when none passes. The
     * stream goes big unless check 8 holds with no share check passing, in which case it is only
     * stored; for example, a status passing only 8 is stored and not shown.
     */
    private void addMemberVideo(VideoRoomMember videoRoomMember) {
        byte userSeat = videoRoomMember.getStatus();
        int videoType;
        if (hasSeatPermission(userSeat, 1)) {
            videoType = 1;
        } else if (hasSeatPermission(userSeat, 16)) {
            videoType = 2;
        } else if (hasSeatPermission(userSeat, 64)) {
            videoType = 3;
        } else {
            videoType = 0;
        }
        initVideoInfo(videoRoomMember, videoType);
        if (!hasSeatPermission(videoRoomMember.getStatus(), 8)) {
            showVideoInfo(getVideoInfo(videoRoomMember.getUserId(), videoType), videoType);
        } else if (hasSeatPermission(videoRoomMember.getStatus(), 16)
                || hasSeatPermission(videoRoomMember.getStatus(), 1)
                || hasSeatPermission(videoRoomMember.getStatus(), 64)) {
            showVideoInfo(getVideoInfo(videoRoomMember.getUserId(), videoType), videoType);
        }
    }

    /**
     * Stores the stream first, then returns when check 8 holds without any share check, so a
     * hidden camera-only member has data but no view. Otherwise the phone state and type are set,
     * and the stream goes big when isVideoInfoMissing holds, or to a new tile otherwise.
     */
    private void addOtherVideo(VideoRoomMember videoRoomMember, int videoType) {
        Logger.I(TAG + "#addOtherVideo#videoRoomMember:" + videoRoomMember + "   videoType->" + videoType);
        initVideoInfo(videoRoomMember, videoType);
        byte userSeat = videoRoomMember.getStatus();
        // 判断是否为关摄像头状态
        if (hasSeatPermission(userSeat, 8)) {
            if (!hasSeatPermission(userSeat, 16) && !hasSeatPermission(userSeat, 1)
                    && !hasSeatPermission(userSeat, 64)) {
                return;
            }
        }
        VideoInfo videoInfo = getVideoInfo(videoRoomMember.getUserId(), videoType);
        if (videoInfo != null) {
            videoInfo.setPhoneState(videoRoomMember.getPhoneStatus());
            videoInfo.setVideType(videoType);
            if (isVideoInfoMissing()) {
                showVideoInfo(videoInfo, videoType);
            } else {
                updateSeatVideo(videoInfo, videoType);
            }
        }
    }

    /**
     * Every call adds a new tile. The surface is moved out of its previous parent, the tile is
     * tagged, and the surface is drawn as a media overlay so it stays above the big video. The
     * member's profile is then loaded without a toast.
     */
    @Override
    protected void updateSeatVideo(VideoInfo videoInfo, int videoType) {
        Logger.I(TAG + "#addSmallVideo#videoInfo" + videoInfo);
        SmallTeachVideoView smallTeachVideoView = new SmallTeachVideoView(this);

        if (videoInfo.getParentRl() != null) {
            videoInfo.getParentRl().removeAllViews();
        }
        videoInfo.setParentRl(smallTeachVideoView.getVideoParentRl());
        smallTeachVideoView.getVideoParentRl().addView(videoInfo.getGlSurfaceView());
        smallTeachVideoView.removeSurfaceView(videoInfo.getParentRl());
        smallTeachVideoView.setVideoTag(getVideoTagInfo(videoInfo.getUserId(), videoType));
        smallTeachVideoView.setSmallVideoClickListener(smallVideoTagView -> onSmallVideoClicked(smallVideoTagView));
        smallTeachVideoView.initSmallVideo(audioMode, videoInfo);
        videoInfo.getGlSurfaceView().setZOrderMediaOverlay(true);
        mSmallVideoLl.addView(smallTeachVideoView);
        loadVideoDoctor(videoInfo.getUserId(), videoInfo.isCameraOpen());
    }

    /**
     * Only call states 0, 2 and 3 move a tiled stream to the big screen; taps in other states such
     * as 1 or 4 are ignored.
     */
    private void onSmallVideoClicked(SmallTeachVideoView smallVideoTagView) {
        VideoTagInfo smallVideoTagInfo = smallVideoTagView.getVideoTag();
        Logger.I(TAG + "onSmallVideoClicked->smallVideoTagInfo:" + smallVideoTagInfo);
        VideoInfo smallVideoInfo = null;
        if (smallVideoTagInfo != null) {
            smallVideoInfo = getVideoInfo(smallVideoTagInfo.getUserId(), smallVideoTagInfo.getType());
        }
        if (smallVideoInfo == null) {
            return;
        }
        Logger.I(TAG + "onSmallVideoClicked->smallVideoInfo:" + smallVideoInfo);
        int callState = smallVideoInfo.getCallState();
        if (callState == 0 || callState == 2
                || callState == 3) { // 以下几种状态响应点击事件
            switchToBigVideo(smallVideoTagView);
        }
    }

    /**
     * Sets the swap flag and disables all tiles first, then drops the stored size ratios of both
     * streams whose ssrc is non-zero. The tapped surface's screen position is recorded, the tile
     * takes the current big stream (or is removed if there is none), the big tag moves to the
     * tapped stream, and setBigVideo places it. The tapped stream's play state is then set to
     * false and the overlay refreshed.
     */
    private void switchToBigVideo(SmallTeachVideoView smallVideoTagView) {
        if (smallVideoTagView == null) {
            return;
        }
        mIsSwitchIngVideo = true;
        setSmallVideosEnabled(false);
        VideoTagInfo smallVideoTagInfo = smallVideoTagView.getVideoTag();
        VideoInfo smallVideoInfo = getVideoInfoByTag(smallVideoTagInfo);
        if (smallVideoInfo == null || smallVideoInfo.getGlSurfaceView() == null) {
            return;
        }

        if (smallVideoInfo.getSsrc() != 0) {
            removeSsrcRatio(smallVideoInfo.getSsrc());
        }

        VideoInfo bigVideoInfo = null;

        VideoTagInfo bigVideoTagInfo = getSelfVideoTag();
        if (bigVideoTagInfo != null) {
            bigVideoInfo = getVideoInfoByTag(bigVideoTagInfo);
            if (bigVideoInfo != null && bigVideoInfo.getSsrc() != 0) {
                removeSsrcRatio(bigVideoInfo.getSsrc());
            }
        }

        int[] location = new int[2];
        smallVideoInfo.getGlSurfaceView().getLocationOnScreen(location);
        // 将数据与View交换
        smallVideoTagView.removeSurfaceView(smallVideoInfo.getParentRl());
        switchVideoView(smallVideoTagView, bigVideoTagInfo, bigVideoInfo);
        setBigScreenTag(smallVideoTagInfo);
        setBigVideo(smallVideoInfo, location);
        setPlayStreamState2(smallVideoInfo, false);
        updateVideoInfo(smallVideoInfo);
    }

    /**
     * With a big stream, the tile is reused for it and its play state is set to true; with none,
     * the tile is removed and the overlay shown.
     */
    private void switchVideoView(SmallTeachVideoView smallVideoTagView, VideoTagInfo bigVideoTagInfo, VideoInfo bigVideoInfo) {
        if (bigVideoInfo != null && bigVideoInfo.getGlSurfaceView() != null) {
            mBigVideoFl.removeView(bigVideoInfo.getParentRl());
            mBigVideoFl.removeAllViews();
            Logger.I(TAG + "#switchVideoView#actTeachRoomBigVideoRl.removeView-->yes");
            smallVideoTagView.initSmallVideo(audioMode, bigVideoInfo);
            smallVideoTagView.setVideoTag(bigVideoTagInfo);
            setPlayStreamState2(bigVideoInfo, true);
        } else {
            Logger.I(TAG + "#switchVideoView#actTeachRoomBigVideoRl.removeView-->no");
            mBigVideoInfoLl.setVisibility(View.VISIBLE);
            mSmallVideoLl.removeView(smallVideoTagView);
        }
    }

    /**
     * Updates only the first camera tile (type 0) of the user; every tile must carry a tag.
     */
    @Override
    public void refreshVideoInfo(VideoInfo videoInfo) {
        int userId = videoInfo.getUserId();

        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            if (videoTagInfo.getUserId() == userId && videoTagInfo.getType() == 0) {
                smallTeachVideoView.updateVideInfo(videoInfo);
                break;
            }
        }
    }

    /**
     * Tiles of this user skip the update while their stored call state is 1 or 4.
     */
    @Override
    protected void updateLocalVideo(VideoInfo videoInfo) {
        if (isSelfUser(selfUserId)) {
            updateVideoInfo(videoInfo);
        }
        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            if (videoTagInfo == null || videoTagInfo.getUserId() != selfUserId) {
                continue;
            }
            VideoInfo selfVideoInfo = getVideoInfoByTag(videoTagInfo);
            if (selfVideoInfo != null) {
                int callState = selfVideoInfo.getCallState();
                if (callState != 1
                        && callState != 4) {
                    smallTeachVideoView.updateVideInfo(videoInfo);
                }
            }
        }
    }

    /**
     * When isEnabled is false, only the display is set for the given stream. Otherwise, outside a
     * swap, the display is cleared and the tile matching both user and type is switched big, with
     * the swap flag cleared if no tile matches. During a swap, only the display is set.
     */
    @Override
    protected void updateVideoState(int memberId, int videoType) {
        if (!isEnabled) {
            VideoInfo videoInfo = getVideoInfo(memberId, videoType);
            setVideoDisplay(videoInfo);
            return;
        }
        Logger.I(TAG + "#judgeSwitchVideoView#userId:" + memberId + ",type:" + videoType + ",mIsSwitchIngVideo:" + mIsSwitchIngVideo);
        if (!mIsSwitchIngVideo) {
            setVideoDisplay(null);
            boolean hasSwitched = false;
            mIsSwitchIngVideo = true;
            for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
                SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
                VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
                if (videoTagInfo != null && videoTagInfo.getUserId() == memberId && videoTagInfo.getType() == videoType) {
                    hasSwitched = true;
                    switchToBigVideo(smallTeachVideoView);
                    break;
                }
            }
            if (!hasSwitched) {
                mIsSwitchIngVideo = false;
            }
        } else {
            setVideoDisplay(getVideoInfo(memberId, videoType));
        }
    }

    /**
     * Show slides the small panel back in and hide slides it out, with the scroll length set to
     * the panel's width; a request for the current state returns at once. The message list jumps
     * to its last item, the tap area follows the panel, and an open bottom menu is slid away.
     */
    @Override
    public void setScreenShareVisible(boolean show) {
        if (show == mIsSmallVideoShown) {
            return;
        }
        mInteractiveMsgRv.scrollToPosition(mInteractiveAdapter.getItemCount() - 1);
        mSmallVideoParentSm.setScrollLength(mSmallVideoParentSm.getWidth());
        // 显示时滑回小屏幕栏，否则滑出
        if (show) {
            if (!mIsSmallVideoShown) {
                mSmallVideoParentSm.slideBack();
                mIsSmallVideoShown = true;
            }
        } else {
            if (mIsSmallVideoShown) {
                mSmallVideoParentSm.slide();
                mIsSmallVideoShown = false;
            }
        }
        mSmallVideoParentV.setVisibility(mSmallVideoParentSm.isShown() ? View.VISIBLE : View.GONE);
        if (mBottomSm.isShown()) {
            mBottomSm.slide();
        }
    }

    @Override
    public void onStopRoom() {
        finish();
    }

    /**
     * Stops the viewer-count poll while paused; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onHeadsetPlugged() {
        Logger.I(TAG + "#" + "插耳机");
        eventReporter.report("speakerOff");
    }

    @Override
    protected void onHeadsetUnplugged() {
        Logger.I(TAG + "#" + "拔出耳机");
        eventReporter.report("speakerOn");
    }

    /**
     * Storing the tag on the big frame makes the view itself the record of which stream is big.
     */
    protected void setBigScreenTag(VideoTagInfo videoTagInfo) {
        Logger.I(TAG + "#setBigScreenTag#" + videoTagInfo);
        mBigVideoFl.setTag(videoTagInfo);
    }

    protected void clearBigVideo() {
        mBigVideoFl.setTag(null);
    }

    @Override
    protected VideoTagInfo getSelfVideoTag() {
        return (VideoTagInfo) mBigVideoFl.getTag();
    }

    private void setInteractiveMsgVisible(boolean show) {
        mInteractiveMsgLl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs only after exitRoom set flagExitRoom. It reports a reset, clears the stored streams,
     * finishes the screen when exitPage is set, and resets both flags. It then opens the next room
     * by exitType, using the appointment id and user type recorded by onNewMessage; finish() only
     * schedules the close, so the navigation call below still runs.
     */
    private void exitRoomDeal() {
        Logger.I(TAG + "是否退出房间：" + flagExitRoom);
        if (!flagExitRoom) {
            return;
        }
        Logger.I(TAG + "是否退出界面：" + exitPage);
        eventReporter.report("reset");
        clearVideoInfos();
        if (exitPage) {
            finish();
        }
        flagExitRoom = false;
        Logger.I(TAG + "#exitRoomDeal#exitType:" + exitType);
        exitPage = true;
        if (exitType == 3) {
            getRoomNavigator().startClassRoom(exitTypeAppointmentId, orderUserType, mScheduleId, mCourseId, false, 0);
        } else if (exitType == 2) {
            getRoomNavigator().startOrderRoom(mOrderId, exitTypeAppointmentId, orderUserType, 0, false, false, 0);
        } else if (exitType == 1) {
            getRoomNavigator().startAppointmentRoom(exitTypeAppointmentId, orderUserType, 0, false, false, 0);
        }
    }

    /**
     * Navigation happens in exitRoomDeal once the exit callback reports 0; the room is then chosen
     * from exitTypeAppointmentId, not from the passed info.
     */
    private void exitByAppointment(AppointmentInfo info) {
        exitType = 1;
        exitRoom();
    }

    /**
     * Records the order id for startOrderRoom before exiting.
     */
    private void exitByOrder(OrderDetailsInfo order) {
        mOrderId = order.getOrderId();
        exitType = 2;
        exitRoom();
    }

    /**
     * Switches rooms inside this screen through onAppointmentChosen with the recorded user type.
     * When connected this exits with isSwitchingRoom set and then rejoins, and joinVideoRoom3 sets
     * exitType back to 0.
     */
    private void exitByClass(AppointmentInfo appointment, TeachClassDetail classDetail) {
        exitType = 3;
        onAppointmentChosen(appointment, orderUserType);
    }

    /**
     * Shrinks the message list to a 44 dp transparent strip and hides the collapse icon.
     */
    private void showInteractiveMsgSmall() {
        mInteractiveMsgIv.setVisibility(View.GONE);
        mInteractiveMsgRv.scrollToPosition(mInteractiveAdapter.getItemCount() - 1);
        mInteractiveMsgLl.setBackgroundColor(getColorValue(R.color.transparent));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInteractiveMsgLl.getLayoutParams();
        params.height = DisplayUtils.dp2px(44f);
        mInteractiveMsgLl.setLayoutParams(params);
    }

    /**
     * Expands the messages to screen height minus 32 dp with a translucent background and shows
     * the collapse icon.
     */
    private void showInteractiveMsgFull() {
        mInteractiveMsgLl.setBackgroundColor(getColorValue(R.color.color_80333333));
        mInteractiveMsgIv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInteractiveMsgLl.getLayoutParams();
        params.height = DisplayUtils.getScreenMetrics().heightPixels - DisplayUtils.dp2px(32f);
        mInteractiveMsgLl.setLayoutParams(params);
    }

    /**
     * Stores this user's profile both as mDoctorInfo and in the cache, including a null response.
     */
    private void loadDoctorInfo() {
        DoctorRepository.getInstance().getDoctorBase(selfUserId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo response, ResponseStatus status) {
                mDoctorInfo = response;
                mDoctorInfos.put(selfUserId, response);
            }
        });
    }

    /**
     * Counts the online items; above 999 the label shows "999+人观看", otherwise the exact count. Any
     * error hides the label until the next successful poll.
     */
    private void loadViewerCount() {
        TeachRepository.getInstance().listOnlineItems(mAppointmentId, new ResultCallback<List<TeachOnlineItem>>() {
            @Override
            public void onSuccess(List<TeachOnlineItem> response, ResponseStatus status) {
                int count = CollectionUtils.size(response);
                mViewerCountTv.setVisibility(View.VISIBLE);
                if (count > 999) {
                    mViewerCountTv.setText("999+人观看");


                } else {
                    mViewerCountTv.setText(count + "人观看");
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                if (status.getCode() == -109) {
                    mViewerCountTv.setVisibility(View.GONE);
                }
                mViewerCountTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * State 1 shows the frame; 2 shows video or the placeholder according to the camera flag; 3
     * always shows the placeholder, even with the camera open; any other state hides the frame.
     */
    @Override
    protected void updateCameraStatus(int state, boolean isCameraOpen) {
        Logger.I(TAG + "#setBigVideoState#state:" + state + ",isCameraOpen:" + isCameraOpen);
        switch (state) {
            case 1:
                mBigVideoFl.setVisibility(View.VISIBLE);
                break;
            case 2:
                setBigVideoPlaceholder(isCameraOpen);
                break;
            case 3:
                setBigVideoPlaceholder(false);
                break;
            default:
                mBigVideoFl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * After the base removal, the first tile is promoted to big when nothing is big, or when tiles
     * remain and the removed user was the one shown big (&& binds before ||). With no tag and no
     * tiles, getChildAt(0) is null and nothing happens.
     */
    @Override
    protected void removeMember2(final int userId, int... videoTypes) {
        super.removeMember2(userId, videoTypes);
        VideoTagInfo tagInfo = getSelfVideoTag();
        if (tagInfo == null || mSmallVideoLl.getChildCount() > 0 && userId == tagInfo.getUserId()) {
            SmallTeachVideoView smallVideoTagView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(0);
            if (smallVideoTagView != null) {
                switchToBigVideo(smallVideoTagView);
            }
        }
    }

    /**
     * Updates every tile of the user, both camera and share; a tagged tile must have a stored
     * stream.
     */
    public void updateSmallVideoDoctorInfo(int userId, String realName, String hospitalName) {
        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            if (videoTagInfo == null || userId != videoTagInfo.getUserId()) {
                continue;
            }
            VideoInfo videoInfo = getVideoInfoByTag(videoTagInfo);
            videoInfo.setUseName(realName);
            videoInfo.setHospitalName(hospitalName);
            smallTeachVideoView.updateVideInfo(videoInfo);
        }
    }

    /**
     * Stores seats for all members except user type 2; an empty list changes nothing.
     */
    private void updateMemberSeats(List<VideoRoomMember> memberList) {
        if (CollectionUtils.isEmpty(memberList)) {
            return;
        }
        for (VideoRoomMember videoRoomMember : memberList) {
            if (videoRoomMember.getUserType() == 2) {
                continue;
            }
            putSeatState(videoRoomMember.getUserId(), videoRoomMember.getUserState());
        }
    }

    /**
     * With status false only the checked state changes; true also sets the enabled state and its
     * matching drawable.
     */
    private void updateMicState(boolean silence, boolean enable, boolean status) {
        Logger.I(TAG + "changeMicState#checked:" + silence + ",enable:" + enable + ",changeEnable:" + status);
        mMicCb.setChecked(silence);
        if (status) {
            mMicCb.setButtonDrawable(enable ? R.drawable.ic_teach_room_mic_enable : R.drawable.ic_teach_room_mic_disable);
            mMicCb.setEnabled(enable);
        }
    }

    /**
     * Frees room before a new share. When the big screen is empty or shows a camera, the camera
     * stream of the first tile holding a share is removed; when it shows a share, that user's
     * camera stream is removed.
     */
    @Override
    protected void addMemberPrepare() {
        VideoTagInfo tagInfo = getSelfVideoTag();
        if (tagInfo == null || tagInfo.getType() == 0) {
            for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
                SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
                VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
                if (videoTagInfo == null || videoTagInfo.getType() == 0) {
                    continue;
                }
                removeMember2(videoTagInfo.getUserId(), 0);
                break;
            }
        } else {
            removeMember2(tagInfo.getUserId(), 0);
        }
    }

    /**
     * Removes an existing tile of the same user first, so re-adding gives no duplicate. If the
     * panel had no tiles before, the new first tile is switched big; a null child, when nothing
     * was tiled, is ignored by switchToBigVideo.
     */
    @Override
    protected void addMember(VideoRoomMember member) {
        Logger.I(TAG + "#setMemberVideo#" + member);
        int childCount = mSmallVideoLl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            if (isSameUser(videoTagInfo, member)) {
                mSmallVideoLl.removeView(smallTeachVideoView);
                removeVideoTagInfo(videoTagInfo);
                break;
            }
        }
        addOtherVideo(member, member.getVideoType());
        if (childCount == 0) {
            switchToBigVideo((SmallTeachVideoView) mSmallVideoLl.getChildAt(0));
        }
    }

    /**
     * While disconnected, the screen simply closes with no navigation. An id of 0 or a busy gate
     * ignores the request. Otherwise it locks the gate, shows progress, marks the exit as
     * requested, stops the session and sends the exit; the outcome arrives in onRoomIdReceived.
     */
    @Override
    public void exitRoom() {
        if (!isConnected) {
            finish();
            return;
        }
        Logger.I(TAG + "exitVideoRoom（）->请求退出视频房间");
        if (mAppointmentId == 0) {
            return;
        }
        if (!isSeatIdle) {
            return;
        }
        isSeatIdle = false;
        showExitProgress();
        flagExitRoom = true;
        Logger.I(TAG + "exitVideoRoom（）->mFlagExitRoom:" + flagExitRoom);
        Logger.I(TAG + "exitVideoRoom（）->mAppointmentId:" + mAppointmentId + "#mSelfStateChangeListener:" + mSelfStateChangeListener);
        stopVideoSession2();
        VideoRoomManager.getInstance().exitVideoRoom(roomId, mSelfStateChangeListener);
    }

    /**
     * Captures from the front camera in landscape at 15 fps, with resolution type 2, codec type 96
     * and bitrates between 0 and 800. The config is stored on the stream; a null stream is only
     * logged.
     */
    @Override
    protected void startCaptureVideo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            Logger.I(TAG + "#startCaptureVideo#我的视频为空，返回！！！");
            return;
        }
        Logger.I(TAG + "#startCaptureVideo#myVideoInfo：" + videoInfo);
        LMVideoMgr.LMVideoCaptureConfig config = new LMVideoMgr.LMVideoCaptureConfig();
        config.mVideoView = videoInfo.getGlSurfaceView();
        config.mRender = videoInfo.getRendererGui();
        config.mSurfaceViewContainer = videoInfo.getParentRl();
        config.mVideoResolutionType = 2;
        config.mUsingFrontCamera = true;
        config.mUIOrientation = LMVideoMgr.UIOrientationType.kUIOrientationLandscape;
        config.mRTPCodecType = 96;
        config.mMaxBitRate = 800;
        config.mMinBitrate = 0;
        config.mFps = 15;
        videoInfo.setCaptureConfig(config);
        getVideoMgr().startVideoCapture(config);
    }

    /**
     * Cancels every timer and the viewer poll before super.onDestroy so no callback touches views
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
        mHideTimer = null;
        if (previousPageTimer != null) {
            previousPageTimer.cancel();
        }
        if (nextPageTimer != null) {
            nextPageTimer.cancel();
        }

        nextPageTimer = null;

        handler.removeCallbacks(runnable);
        Logger.I(TAG + "#onDestroy#removeCallbacksAndMessages");
        super.onDestroy();
    }

    /**
     * Every message overwrites the recorded appointment id and user type: "ut" is 0 when missing
     * and -1 when the JSON fails to parse. Types 103 and 109 start a call. Types 104, 110 and 114
     * for this appointment from a sender not in the room set call state 4 on the invalidUserId
     * sender with a notice, or else on the attending doctor with a busy toast. Everything else is
     * ignored.
     */
    @Override
    public void onNewMessage(final BaseMessageInfo baseMessageInfo) {
        Logger.I(TAG + "onNewMessage#baseMessageInfo:" + baseMessageInfo.toString());
        int msgType;
        int userType = -1;
        exitTypeAppointmentId = baseMessageInfo.getAppointmentId();
        msgType = baseMessageInfo.getMsgType();
        try {
            JSONObject jsonObject = new JSONObject(baseMessageInfo.getMsgContent());
            userType = jsonObject.optInt("ut");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderUserType = userType;
        if (msgType != 103 && msgType != 109) {
            if (msgType == 106) {
                return;
            } else if (msgType == 104 || msgType == 110
                    || msgType == 114) {
                Logger.I(TAG + "onNewMessage#getAppointmentId:" + exitTypeAppointmentId + ",mAppointmentId:" + mAppointmentId);
                if (exitTypeAppointmentId != mAppointmentId) {
                    return;
                }
                if (isInRoom(baseMessageInfo.getSenderID())) {
                    return;
                }
                if (baseMessageInfo.getSenderID() == invalidUserId) {
                    updateCameraState(invalidUserId, 4);
                    VideoInfo videoInfo = getVideoInfo(invalidUserId, 0);
                    if (videoInfo != null) {
                        videoInfo.setCallState(4);
                    }
                    showNoticeRes(R.string.video_room_no_customer_service, false);

                } else if (appointmentInfo != null) {
                    updateCameraState(appointmentInfo.getAppointment().getAttendingDoctorUserId(), 4);
                    VideoInfo videoInfo = getVideoInfo(appointmentInfo.getAppointment().getAttendingDoctorUserId(), 0);
                    if (videoInfo != null) {
                        videoInfo.setCallState(4);
                    }
                    showToastText(getString(R.string.video_room_state_first_doctor_busy));
                }
                return;
            }
            return;
        } else {
            onStartCallMessage(baseMessageInfo);
        }
    }

    /**
     * A call for another appointment goes through RoomCallHelper, whose callbacks pick the exit
     * path; a call for this appointment only rejoins when disconnected.
     */
    private void onStartCallMessage(final BaseMessageInfo baseMessageInfo) {
        if (exitTypeAppointmentId != mAppointmentId) {
            new RoomCallHelper.Builder()
                    .setActivity(getRoomContext())
                    .setMessageInfo(baseMessageInfo)
                    .setCallType(orderUserType)
                    .setSkipRequest(isFinishing())
                    .setAppointmentCallback(appointment -> exitByAppointment(appointment))
                    .setOrderCallback(order -> exitByOrder(order))
                    .setTeachCallback((appointment, classDetail) -> exitByClass(appointment, classDetail))
                    .build()
                    .startCall();
        } else {
            if (!isConnected) {
                joinVideoRoom3(roomId);
            }
        }
    }

    /**
     * Clears the big screen only when its tag matches both user and type, then removes tiles that
     * match both.
     */
    @Override
    protected void removeVideoView(int userId, int videoType) {
        Logger.I(TAG + "#removeVideo#userId:" + userId + "，videoType:" + videoType);
        VideoTagInfo bigVideoTagInfo = getSelfVideoTag();
        VideoInfo bigVideoInfo = null;
        if (bigVideoTagInfo != null && bigVideoTagInfo.getUserId() == userId && bigVideoTagInfo.getType() == videoType) {
            bigVideoInfo = getVideoInfo(bigVideoTagInfo.getUserId(), bigVideoTagInfo.getType());
        }
        if (bigVideoInfo != null) {
            mBigVideoFl.removeView(bigVideoInfo.getParentRl());
            clearBigVideo();
            mBigVideoInfoLl.setVisibility(View.GONE);
            mBigVideoPlaceholderLl.setVisibility(View.GONE);
        }

        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            Logger.I(TAG + "#removeVideo#smallVideoTagInfo:" + videoTagInfo);
            if (videoTagInfo != null && videoTagInfo.getUserId() == userId && videoTagInfo.getType() == videoType) {
                mSmallVideoLl.removeView(smallTeachVideoView);
            }
        }
    }

    /**
     * Returns the appointment id, not the roomId field.
     */
    @Override
    protected int getRoomId2() {
        return mAppointmentId;
    }

    /**
     * The callback is removed before posting so a resume never runs two poll chains; the video
     * manager resumes and the big stream's state is applied again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
        getVideoMgr().resume();
        if (getSelfVideoInfo() != null) {
            updateVideoState(getSelfVideoInfo().getUserId(), getSelfVideoInfo().getVideType());
        }
    }

    /**
     * A new listener is built on each call. It feeds the message list and updates the banner and
     * this user's mic from scene and seat messages.
     */
    @Override
    protected RoomMessageCallback getShareListener() {
        return new RoomMessageCallback() {
            @Override
            public void onInteractiveResult(int result, InteractiveMsgResult resultInfo) {
                // The list from the server is reversed in place so the newest message comes last,
                // then the view scrolls to it; a null list clears the adapter.
                if (resultInfo != null && resultInfo.getMsgList() != null) {
                    // 服务器是倒序
                    Collections.reverse(resultInfo.getMsgList());
                    // 消息列表刷新滚动到底部
                    mInteractiveAdapter.setNewData(resultInfo.getMsgList());
                    mInteractiveMsgRv.scrollToPosition(mInteractiveAdapter.getItemCount() - 1);
                } else {
                    mInteractiveAdapter.setNewData(null);
                }
            }

            @Override
            public void onInteractiveMessage(int result, RoomInteractiveMsgItem resultInfo) {
                if (resultInfo != null) {
                    mInteractiveAdapter.addData(resultInfo);
                    mInteractiveMsgRv.scrollToPosition(mInteractiveAdapter.getItemCount() - 1);
                }
            }

            // Same banner rules as at join: "unchanged" keeps the current value and an empty logo
            // hides it.
            @Override
            public void onSceneChanged(int result, RoomSceneChangeResult resultInfo) {
                if (resultInfo == null || resultInfo.getMsgContent() == null) {
                    return;
                }
                if (!StringUtils.isEmpty(resultInfo.getMsgContent().getRollingText()) && !resultInfo.getMsgContent().getRollingText().equals("unchanged")) {
                    mTitleDescMv.setContent(resultInfo.getMsgContent().getRollingText());
                }
                Logger.I("=====url3:" + resultInfo.getMsgContent().getLogoUrl());
                if (StringUtils.isEmpty(resultInfo.getMsgContent().getLogoUrl())) {
                    mTitleLogoIv.setVisibility(View.GONE);
                } else if (!resultInfo.getMsgContent().getLogoUrl().equals("unchanged")) {
                    mTitleLogoIv.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(mTitleLogoIv, getRoomContext(), resultInfo.getMsgContent().getLogoUrl());

                }
            }

            // Same rule as at join: seat 0 checks the mic box and lock 0 enables it, for this
            // user's entry only.
            @Override
            public void onSeatChanged(int result, RoomSeatChangeResult resultInfo) {
                Logger.I(TAG + "#onSeatStateChange#result:" + result);
                if (resultInfo != null && resultInfo.getMsgContent() != null) {
                    for (RoomSeatState seatState : resultInfo.getMsgContent()) {
                        if (seatState.getUserID() == selfUserId) {
                            boolean micOn = seatState.getSeat() == 0;
                            boolean enable = seatState.getLock() == 0;
                            updateMicState(micOn, enable, true);
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Sets the call state on the first tile of the user, whatever its type, and stops there.
     */
    @Override
    protected void updateVideoVisibility(int userId, int status) {
        for (int i = 0; i < mSmallVideoLl.getChildCount(); i++) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) mSmallVideoLl.getChildAt(i);
            VideoTagInfo videoTagInfo = smallTeachVideoView.getVideoTag();
            if (videoTagInfo.getUserId() == userId) {
                VideoInfo videoInfo = getVideoInfoByTag(videoTagInfo);
                videoInfo.setCallState(status);
                smallTeachVideoView.updateVideInfo(videoInfo);
                break;
            }
        }
    }

    /**
     * Brings the screen back to its pre-join state: stores and seats cleared, media mode 1, big
     * tag cleared before the views are emptied, this user's camera state 2, speaker box off, mic
     * box checked and not muted, local video on.
     */
    protected void resetRoomState() {
        clearVideoInfos();
        clearSeatStates();
        mediaMode = 1;
        clearBigVideo();
        mBigVideoFl.removeAllViews();
        mSmallVideoLl.removeAllViews();
        mBigVideoPlaceholderLl.setVisibility(View.GONE);
        mBigVideoInfoLl.setVisibility(View.GONE);
        updateCameraState(selfUserId, 2);
        mSpeakerCb.setChecked(false);
        isMicAvailable = true;
        mMicCb.setChecked(true);
        isMuted = false;
        setLocalVideoOn(true);
    }

    /**
     * Records the sharer and builds a member for the share stream, reusing the stored name and
     * type or defaulting to the result's name and type 3. If no stream is stored yet, a tile is
     * freed and the stream added. After subscribing, the call state is 3 for av type 1 and 2
     * otherwise; updateVideoState then moves the share big, and the side panel and bottom menu
     * slide away.
     */
    @Override
    protected void onScreenShareStarted(VideoRoomResultInfo resultInfo, int videoType) {
        mShareUserId = resultInfo.getUserID();
        VideoRoomMember videoRoomMember = new VideoRoomMember();
        videoRoomMember.setUserId(resultInfo.getUserID());
        VideoInfo videoInfo = getVideoInfo(resultInfo.getUserID(), videoType);
        Logger.I(TAG + "#operationScreenShare#videoInfo:" + videoInfo);
        String doctorName = resultInfo.getUserName();
        int userType = 3;
        if (videoInfo != null) {
            userType = videoInfo.getUserType();
            doctorName = videoInfo.getUseName();
        }
        videoRoomMember.setUserName(doctorName);
        videoRoomMember.setUserType(userType);
        videoRoomMember.setVideoType(videoType);
        if (videoInfo == null) {
            addMemberPrepare();
            addMember(videoRoomMember);
        }

        VideoRoomManager.getInstance().subscribeVideo(videoRoomMember, mSelfStateChangeListener);

        int callState = resultInfo.getAvType() == 1 ? 3 : 2;
        this.updateCameraState(resultInfo.getUserID(), callState);
        VideoInfo end = this.getVideoInfo(resultInfo.getUserID(), videoType);
        Logger.I(TAG + "#operationScreenShare#shareVideoInfo:" + end);
        if (end != null) {
            end.setCallState(callState);
            end.setVideType(videoType);
        }
        this.updateVideoState(resultInfo.getUserID(), videoType);
        this.setScreenShareVisible(false);
        if (mBottomSm.isShown()) {
            mBottomSm.slide();
        }
        refreshRoomState();
    }

    /**
     * Splits the screen width left over by the video into two full-height tap zones beside it. For
     * example, a 2340 px wide screen with ppitOffset 1920 gives 210 px zones, with the next zone
     * starting at 2130. The zones are visible only when a share stream is big and the slide
     * operator is this user; a null result hides them, and nothing changes while ppitOffset is 0.
     */
    private void updatePptButtons(RoomPptInfo roomPptInfo) {
        if (ppitOffset != 0) {
            int displayLong = (DisplayUtils.getScreenMetrics().widthPixels - ppitOffset) / 2;
            RelativeLayout.LayoutParams paramsPrevious = (RelativeLayout.LayoutParams) previousPptLayout.getLayoutParams();
            paramsPrevious.width = displayLong;
            paramsPrevious.height = DisplayUtils.getScreenMetrics().heightPixels;
            paramsPrevious.setMargins(0, 0, 0, 0);
            previousPptLayout.setLayoutParams(paramsPrevious);

            RelativeLayout.LayoutParams paramsNext = (RelativeLayout.LayoutParams) nextPptLayout.getLayoutParams();
            paramsNext.width = displayLong;
            paramsNext.height = DisplayUtils.getScreenMetrics().heightPixels;
            paramsNext.setMargins(ppitOffset + displayLong, 0, 0, 0);
            nextPptLayout.setLayoutParams(paramsNext);

            VideoTagInfo videoTagInfo = getSelfVideoTag();
            if (videoTagInfo != null && videoTagInfo.getType() != 0 && roomPptInfo != null && roomPptInfo.getOpUid() == selfUserId) {
                actPreviousPptLayout.setVisibility(View.VISIBLE);
            } else {
                actPreviousPptLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears all room state before joining again, so streams from before the drop are not shown
     * twice.
     */
    @Override
    public void onReconnect() {
        resetRoomState();
        joinVideoRoom3(roomId);
    }

    @Override
    protected void showDuration(String duration) {
    }

    @Override
    public void onRoomStateChanged() {
        refreshRoomState();
    }

    /**
     * Only dismisses the rejoin dialogs.
     */
    @Override
    protected void cancelJoining() {
        dismissRejoinDialogs();
    }

    /**
     * The room is joined once the appointment is loaded (see initViews), so nothing waits for the
     * permissions here.
     */
    @Override
    protected void onPermissionGranted() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_teach_room;
    }

}
