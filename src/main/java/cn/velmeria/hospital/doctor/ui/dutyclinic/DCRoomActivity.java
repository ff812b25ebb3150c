/*
 * Runs the video room of a duty clinic order between two doctors; a non-null doctor extra in the
 * intent makes this the calling side, and a null one makes it the answering side. Once permission
 * is granted the room is joined, and onJoinVideoRoom hands the result to onRoomJoined. That method
 * shows this side's camera in the small frame, subscribes members already present into the big
 * frame, starts the duration timer and, on the calling side, calls the duty doctor. Each call
 * holds a daemon Timer in callTimers keyed by the called user id, cancelled when that user joins,
 * when the call is repeated, on exit and on destroy. Order details load asynchronously into
 * roomInfo, which the dialogs and the call state report read.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.DutyClinicApi;
import app.common.ImagePicker;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.videoroom.callback.SelfOperationCallback;
import app.videoroom.callback.VideoRoomListener;
import app.videoroom.callback.VideoRoomManager;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoTagInfo;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.MemberJoinVideoRoom;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfChangeSeatResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfGetRoomMemberResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfJoinVideoRoomResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfVideoSubscribeResult;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseRoomActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.VideoRoomUtils;
import cn.velmeria.hospital.doctor.ui.dutyclinic.view.IssueReferralAndSuggestionDialog;
import cn.velmeria.hospital.doctor.ui.dutyclinic.view.PaientInformationDialog;
import cn.velmeria.hospital.doctor.view.dialog.CommonNewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import video.VideoFrameCapturer;

/**
 * 值班诊室视频房间: the video visit of a duty clinic order. The doctor who opens the room with a
 * duty doctor calls that doctor in and can supplement the patient's information; the duty doctor,
 * who answered the call, can view the patient's information and issue a referral and treatment
 * suggestion. A call that is not answered within a minute is marked as not answered
 * ({@link NoAnswerTask}).
 */
public class DCRoomActivity extends BaseRoomActivity {

    /**
     * 呼叫等待时长
     */
    private static final long CALL_WAIT_DURATION = 60 * 1000;
    /**
     * Album request code of the patient information dialog.
     */
    private static final int REQUEST_CODE_PATIENT_ALBUM = 10013;

    @FindViewById(R.id.act_dc_room_root_rl)
    private RelativeLayout rootLayout;
    @FindViewById(R.id.act_dc_room_big_video_fl)
    private FrameLayout bigVideoLayout;
    @FindViewById(R.id.act_dc_room_small_video_fl)
    private FrameLayout smallVideoLayout;
    @FindViewById(R.id.act_dc_room_title_tv)
    private TextView titleText;
    @FindViewById(R.id.act_dc_room_duration_tv)
    private TextView durationText;
    @FindViewById(R.id.act_dc_room_tip_tv)
    private TextView tipText;
    @FindViewById(R.id.act_dc_room_mic_cb)
    private CheckBox micCheckBox;
    @FindViewById(R.id.act_dc_room_camera_cb)
    private CheckBox cameraCheckBox;
    @FindViewById(R.id.act_dc_room_call_tv)
    private TextView callView;
    @FindViewById(R.id.act_dc_room_patient_info_tv)
    private TextView patientInfoView;
    @FindViewById(R.id.act_dc_room_issue_tv)
    private TextView issueView;
    @FindViewById(R.id.act_dc_room_exit_tv)
    private TextView exitView;

    /**
     * Calls waiting for an answer, keyed by the called user's id.
     */
    final SparseArray<Timer> callTimers = new SparseArray<>();
    /**
     * The order of this room, loaded when the room opens.
     */
    DCOrderDetailInfo roomInfo;
    /**
     * The duty doctor to call; null on the side that answered a call.
     */
    private DCDoctorInfo doctorInfo;
    /**
     * Read from the intent and 0 when the extra is missing; it also seeds roomId until the join
     * result replaces it.
     */
    private int orderId;
    private final DutyClinicApi dcManager = DcDutyRepository.getInstance();
    /**
     * Both dialogs are created on first use and then reused, so whatever they hold stays between
     * openings.
     */
    private PaientInformationDialog patientInfoDialog;
    private IssueReferralAndSuggestionDialog issueDialog;

    /**
     * Receives the results of this side's own requests: microphone, camera, joining, seat changes
     * and subscriptions.
     */
    private final SelfOperationCallback roomListener = new SelfOperationCallback() {
        @Override
        public void onMicStateChanged(int errorCode, int micState) {
            // 49 opens the microphone and 50 closes it.
            if (errorCode == 0) {
                // The check box is set from the reported state rather than from the click, so it
                // shows what the room confirmed.
                updateSelfAudioState(selfUserId, micState == 49);
            }
        }

        @Override
        public void onChangeSeat(int errorCode, SelfChangeSeatResult changeSeatResult) {
            // The flag is reset whatever the error code is.
            isSeatIdle = true;
        }

        @Override
        public void onJoinVideoRoom(int errorCode, SelfJoinVideoRoomResult roomResult) {
            // All join handling lives in onRoomJoined.
            onRoomJoined(errorCode, roomResult);
        }

        @Override
        public void onRoomMembers(int errorCode, SelfGetRoomMemberResult memberResult) {
        }

        @Override
        public void onJoinRoom(int errorCode, int roomId, int avType) {
        }

        @Override
        public void onRoomIdReceived(int errorCode, int roomId) {
        }

        @Override
        public void onSubscribeResult(int errorCode, SelfVideoSubscribeResult subscribeResult) {
            // A failed or empty subscription changes nothing.
            if (errorCode != 0 || subscribeResult == null || subscribeResult.getList() == null) {
                return;
            }
            // Each subscribed stream gets its ssrc and is displayed in the view it was given.
            for (SelfVideoSubscribeResult.Subscriber subscriber : subscribeResult.getList()) {
                // A subscriber whose user and type have no registered video gets null here and is
                // skipped.
                VideoInfo videoInfo = getVideoInfo(subscriber.getUid(), subscriber.getType());
                if (videoInfo != null) {
                    videoInfo.setSsrc(subscriber.getSsrc());
                    setVideoDisplay(videoInfo);
                }
            }
        }

        @Override
        public void onPhoneStatus(int errorCode, int phoneStatus) {
        }

        @Override
        public void onEvent(int errorCode) {
        }

        @Override
        public void onSeqEvent(int errorCode, long seq) {
        }

        @Override
        public void onUserSeqEvent(int errorCode, long seq, int userId) {
        }

        @Override
        public void onRoomAction(int errorCode, int type, int action) {
        }

        @Override
        public void onCameraStateChanged(int errorCode, int cameraState) {
            // 51 opens the camera and 52 closes it.
            if (errorCode == 0) {
                updateCameraStatus(2, cameraState == 51);
            }
        }
    };

    /**
     * Receives what other members do in the room: joining, leaving, av type changes and shutdown.
     */
    private final VideoRoomListener roomCallback = new VideoRoomListener() {
        @Override
        public void onMemberJoin(MemberJoinVideoRoom member) {
            // This side's own join is handled in onRoomJoined, so it is ignored here.
            if (member == null || member.getUserID() == selfUserId) {
                return;
            }
            // An answered call stops its no-answer timer.
            cancelCallTimer(member.getUserID());
            VideoRoomMember videoRoomMember = new VideoRoomMember();
            videoRoomMember.setUserId(member.getUserID());
            videoRoomMember.setUserName(member.getUserName());
            videoRoomMember.setUserType(member.getUserType());
            // Video type 0 and camera open code 1 make addMember register a camera video shown as
            // open, under the same type that onMemberLeave later removes.
            videoRoomMember.setVideoType(0);
            videoRoomMember.setCameraOpenCode(1);
            // The big frame is cleared before the new member's surface is added, so it holds only
            // the latest member.
            addMemberPrepare();
            addMember(videoRoomMember);
            // The subscription result arrives in onSubscribeResult, which sets the ssrc and starts
            // the display.
            VideoRoomManager.getInstance().subscribeVideo(videoRoomMember, roomListener);
            // State 2 hides the tip, and the next line shows it again with the join message, so
            // this order leaves that message visible.
            updateCallState(member.getUserID(), 2);
            showTipMessage(member.getUserName() + "已进入房间");
        }

        @Override
        public void onMemberLeave(int userId) {
            // Only the camera video, type 0, is removed from the big frame.
            removeVideoView(userId, 0);
            removeMember2(userId, 0);
            showTipMessage("对方已离开房间");
        }

        @Override
        public void onRoomInfo(VideoRoomResultInfo infoResult) {
        }

        @Override
        public void onAvTypeChanged(int avType) {
        }

        @Override
        public void onUserAvType(int userId, int avType) {
            // Av type 1 is voice only.
            updateVideoVisibility(userId, avType == 1 ? 3 : 2);
        }

        @Override
        public void onUserSeatChanged(int userId, byte seatType, int sound) {
        }

        @Override
        public void onSubscribeEvent(int userId, int seqId, int duration) {
        }

        @Override
        public void onSeatStateChanged(int seatState) {
        }

        @Override
        public void onRoomShutdown(int shutDownResult) {
            // The tip is shown before exitRoom finishes the activity.
            showTipMessage("房间已关闭");
            exitRoom();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_dc_room;
    }

    @Override
    protected void initData() {
        // A null doctor here makes this the answering side for every later check of doctorInfo.
        doctorInfo = (DCDoctorInfo) getIntent().getSerializableExtra("extra_data_key_doctor_info");
        orderId = getIntent().getIntExtra("extra_data_key_appointment_id", 0);
        // userType is later returned by getRoomId2.
        userType = getIntent().getIntExtra("extra_data_key_user_type", 0);
        // The room of an order has the order's id.
        roomId = orderId;
    }

    @Override
    protected void initView() {
        // The calling side names the duty doctor it calls.
        titleText.setText(doctorInfo != null ? doctorInfo.getRealName() : "值班诊室");
        // Only the calling side can call, and only the answering side can issue a referral.
        callView.setVisibility(doctorInfo != null ? View.VISIBLE : View.GONE);
        issueView.setVisibility(doctorInfo != null ? View.GONE : View.VISIBLE);
        callView.setOnClickListener(v -> callDoctor());
        patientInfoView.setOnClickListener(v -> showPatientInfo());
        issueView.setOnClickListener(v -> showIssueDialog());
        exitView.setOnClickListener(v -> onExitRequested());
        // By the time the click listener runs, the check box has already toggled, so isChecked()
        // is the state being requested.
        micCheckBox.setOnClickListener(v -> VideoRoomManager.getInstance().changeMicState(micCheckBox.isChecked(), roomListener));
        cameraCheckBox.setOnClickListener(v -> VideoRoomManager.getInstance().changeCameraOpenState(cameraCheckBox.isChecked(), roomListener));
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // The load is asynchronous and only success is handled; on failure roomInfo stays null,
        // and showPatientInfo loads again instead of opening.
        dcManager.getOrderDetail(orderId, new ResultCallback<DCOrderDetailInfo>() {
            @Override
            public void onSuccess(DCOrderDetailInfo data, ResponseStatus status) {
                roomInfo = data;
            }
        });
    }

    /**
     * Runs for both a successful and a failed join, so the seat flag and rejoin dialogs are reset
     * before the error check.
     */
    private void onRoomJoined(int errorCode, SelfJoinVideoRoomResult roomResult) {
        isSeatIdle = true;
        dismissRejoinDialogs();
        cancelJoining();
        if (errorCode != 0 || roomResult == null) {
            showAlertDialog(errorCode);
            return;
        }
        onSelfJoinVideoRoom();
        isConnected = true;
        // From here on roomId is the room the server returned, not the order id it started as.
        roomId = roomResult.getRoomID();
        // This side's video is registered before capture starts, so the getVideoInfo lookup below
        // has an entry to find.
        addSelfVideo();
        startVideoSession2(roomResult.getPvsIP(), roomResult.getVideoPort(), roomResult.getVideoSsrc());
        startCaptureVideo(getVideoInfo(selfUserId, 0));
        // Members already in the room get their camera streams.
        List<VideoRoomMember> members = new ArrayList<>();
        if (roomResult.getMemberList() != null) {
            for (VideoRoomMember member : roomResult.getMemberList()) {
                if (member.getUserId() != selfUserId) {
                    // Existing members are set to video type 0 so they are registered and later
                    // removed as camera videos.
                    member.setVideoType(0);
                    addMember(member);
                    members.add(member);
                }
            }
        }
        // With no other members there is nothing to subscribe, and no request is sent.
        if (!members.isEmpty()) {
            VideoRoomManager.getInstance().subscribeVideoMembers(members, roomListener);
        }
        startTimer();
        // The calling side calls the duty doctor as soon as it is in the room.
        callDoctor();
    }

    private void addSelfVideo() {
        VideoInfo videoInfo = createSelfVideoInfo();
        setSelfVideoInfo(videoInfo);
        putVideoInfo(getSelfTagInfo(), videoInfo);
        showVideoInfo(videoInfo, 0);
    }

    /**
     * Calls the duty doctor unless this side answered a call or the doctor is already here.
     */
    private void callDoctor() {
        // A call is only placed while connected; before joining, the call button does nothing.
        if (doctorInfo == null || !isConnected) {
            return;
        }
        int doctorId = doctorInfo.getUserId();
        if (isInRoom(doctorId)) {
            showTipMessage("值班医生已在房间");
            return;
        }
        // Calling again first cancels any earlier timer for this doctor, so only one no-answer
        // timer per user runs and the old one cannot fire after it is replaced.
        cancelCallTimer(doctorId);
        VideoRoomUtils.sendCallMessage(selfUserId, doctorId, orderId);
        updateCallState(doctorId, 1);
        // A daemon timer, so a call left unanswered does not keep its thread alive.
        Timer timer = new Timer(true);
        callTimers.put(doctorId, timer);
        // After CALL_WAIT_DURATION, 60 × 1000 = 60,000 ms, the task runs with this activity and
        // the doctor's id unless the doctor joins, the call is repeated, or the room exits first.
        timer.schedule(new NoAnswerTask(this, doctorId), CALL_WAIT_DURATION);
        // roomInfo may still be null if the order detail has not loaded; sendCallStateMessage then
        // falls back to the intent's order id.
        sendCallStateMessage(this, roomId, roomInfo, doctorId, 1);
    }

    private void cancelCallTimer(int userId) {
        // Removes the entry as well as cancelling it, so a later call for the same user starts
        // with an empty slot.
        Timer timer = callTimers.get(userId);
        if (timer != null) {
            timer.cancel();
            callTimers.delete(userId);
        }
    }

    /**
     * Exposes roomId to code in this package, such as the no-answer task.
     */
    int getRoomId() {
        return roomId;
    }

    /**
     * Declared here as well so the no-answer task of this package can read the called user's
     * video.
     */
    @Override
    protected VideoInfo getVideoInfo(int userId, int videoType) {
        return super.getVideoInfo(userId, videoType);
    }

    /**
     * Shows the call state of the user: 1 calling, 2 in the room, 4 not answered.
     */
    void updateCallState(int userId, int state) {
        // The state is stored only if the user already has a camera video; the tip below changes
        // either way.
        VideoInfo videoInfo = getVideoInfo(userId, 0);
        if (videoInfo != null) {
            videoInfo.setCallState(state);
        }
        // States other than 1 and 2, such as 3 or 4, only set the stored call state and leave the
        // tip as it is.
        if (state == 1) {
            showTipMessage(getString(R.string.video_call_tip_one_dc));
        } else if (state == 2) {
            tipText.setVisibility(View.GONE);
        }
    }

    void showTipMessage(String message) {
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(message);
    }

    /**
     * Reports the call state of the called user for the room's order: this side launched the
     * call and the called user receives it.
     */
    static void sendCallStateMessage(DCRoomActivity activity, int roomId, DCOrderDetailInfo roomInfo, int userId, int state) {
        // Static and given the activity, so it can be called from outside the activity, such as
        // the no-answer task.
        Logger.I(activity.tag + "#sendCallStateMessage#roomId:" + roomId + ",userId:" + userId + ",state:" + state);
        // For example, if the order detail has not loaded yet, the report uses the order id from
        // the intent.
        int reportOrderId = roomInfo != null ? roomInfo.getOrderId() : activity.orderId;
        // The callback overrides nothing, so the report's result is not acted on.
        activity.dcManager.updateScreeningStatus(reportOrderId, activity.selfUserId, userId, state, new ResultCallback<Void>() {
        });
    }

    private void showPatientInfo() {
        // With no order yet, the click starts a new load and the user must tap again once it
        // arrives.
        if (roomInfo == null) {
            loadOrderDetail();
            return;
        }
        if (patientInfoDialog == null) {
            // A registration patient id of 0 is passed as an empty string.
            String screeningPatientId = roomInfo.getRegPatientId() == 0 ? "" : String.valueOf(roomInfo.getRegPatientId());
            // The side that opened the room supplements the information; the duty doctor views it.
            patientInfoDialog = new PaientInformationDialog(this, orderId, screeningPatientId,
                    R.style.custom_noActionbar_window_style, doctorInfo != null);
        }
        // display receives the current roomInfo on every opening, while the id and mode chosen at
        // creation stay fixed.
        patientInfoDialog.display(roomInfo, null);
    }

    private void showIssueDialog() {
        if (issueDialog == null) {
            issueDialog = new IssueReferralAndSuggestionDialog(this, orderId);
        }
        issueDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data is ignored for both dialogs.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Album results go only to a dialog that exists, chosen by request code; the patient
        // dialog also receives the code.
        if (requestCode == REQUEST_CODE_PATIENT_ALBUM && patientInfoDialog != null) {
            patientInfoDialog.setAlbumPhotos(requestCode, ImagePicker.getPathsFromResult(data));
        } else if (requestCode == IssueReferralAndSuggestionDialog.REQUEST_CODE_ALBUM && issueDialog != null) {
            issueDialog.setAlbumPhotos(ImagePicker.getPathsFromResult(data));
        }
    }

    // ------------------------------------------------------------------ room views

    @Override
    protected VideoTagInfo getSelfVideoTag() {
        // showVideoInfo tags the small frame with this side's video, so this is null until that
        // has run.
        return (VideoTagInfo) smallVideoLayout.getTag();
    }

    /**
     * Rooms of orders are room type 1.
     */
    @Override
    protected int getRoomType() {
        return 1;
    }

    /**
     * Joins with this side's user type.
     */
    @Override
    protected int getRoomId2() {
        return userType;
    }

    @Override
    public void exitRoom() {
        // Cancels pending no-answer timers so none fires after the activity finishes.
        for (int i = 0; i < callTimers.size(); i++) {
            callTimers.valueAt(i).cancel();
        }
        callTimers.clear();
        // Only a connected room is exited, and the flag is cleared so a second exitRoom does not
        // send the exit request again.
        if (isConnected) {
            VideoRoomManager.getInstance().exitVideoRoom(roomId, roomListener);
            isConnected = false;
        }
        stopTimer();
        stopVideoSession2();
        clearVideoInfos();
        finish();
    }

    @Override
    protected View getContentView() {
        return rootLayout;
    }

    @Override
    protected void onExitRequested() {
        // Exiting needs confirmation; cancel closes the dialog and does nothing else.
        new CommonNewDialog.Builder(getActivity())
                .message("确定退出视频房间？")
                .negativeText(R.string.cancel)
                .negativeListener(() -> {
                })
                .positiveText(R.string.confirm)
                .positiveListener(this::exitRoom)
                .create().show();
    }

    @Override
    protected void updateLocalVideo(VideoInfo videoInfo) {
        showVideoInfo(videoInfo, 0);
    }

    @Override
    protected void cancelJoining() {
        dismissRejoinDialogs();
    }

    @Override
    protected void onPermissionGranted() {
        // roomId still holds the order id here unless a join result has already replaced it.
        joinVideoRoom2(roomId);
    }

    @Override
    protected void addMemberPrepare() {
        // The other side's camera takes the big view, so what it showed is cleared first.
        bigVideoLayout.removeAllViews();
        bigVideoLayout.setTag(null);
    }

    @Override
    protected void addMember(VideoRoomMember videoRoomMember) {
        // Each member gets its own surface and frame capturer, registered under a tag of user id
        // and video type.
        GLSurfaceView surfaceView = new GLSurfaceView(this);
        VideoFrameCapturer rendererGui = new VideoFrameCapturer(surfaceView, this);
        // Av type 1 is voice only, shown as call state 3.
        VideoInfo videoInfo = createVideoInfo(videoRoomMember.getAvType() == 1 ? 3 : 2, videoRoomMember.getUserId(),
                videoRoomMember.getUserType(), videoRoomMember.getVideoType(), videoRoomMember.getUserName(),
                videoRoomMember.getCameraOpenCode() == 1, surfaceView, rendererGui);
        putVideoInfo(createVideoTagInfo(videoRoomMember.getUserId(), videoRoomMember.getVideoType()), videoInfo);
        showVideoInfo(videoInfo, 0);
    }

    @Override
    protected void onHeadsetUnplugged() {
        eventReporter.report("speakerOn");
    }

    @Override
    protected void onHeadsetPlugged() {
        eventReporter.report("speakerOff");
    }

    @Override
    protected void showDuration(String duration) {
        durationText.setText(duration);
    }

    @Override
    protected void setRoomVideoVisible(boolean visible) {
        bigVideoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The duty clinic room shows no shared screen.
     */
    @Override
    protected void setScreenShareVisible(boolean visible) {
    }

    /**
     * This side's camera goes to the small view and the other side's to the big view.
     */
    @Override
    protected void showVideoInfo(VideoInfo videoInfo, int flag) {
        // Videos without a surface are not shown.
        if (videoInfo == null || videoInfo.getGlSurfaceView() == null) {
            return;
        }
        boolean isSelf = videoInfo.getUserId() == selfUserId;
        FrameLayout container = isSelf ? smallVideoLayout : bigVideoLayout;
        GLSurfaceView surfaceView = videoInfo.getGlSurfaceView();
        // A view can have only one parent, so the surface is detached from its old frame before
        // moving, and the frame is emptied so it holds one surface.
        if (surfaceView.getParent() != container) {
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            container.removeAllViews();
            container.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The tag records which user and video type the frame shows; hideVideo, removeVideoView
        // and getSelfVideoTag read it.
        container.setTag(createVideoTagInfo(videoInfo.getUserId(), videoInfo.getVideType()));
        videoInfo.setParentRl(container);
        if (!isSelf) {
            // Only other members' videos get a display; this side's video is handled by
            // startCaptureVideo in onRoomJoined.
            setVideoDisplay(videoInfo);
        }
    }

    @Override
    public void updateVideoInfo(VideoInfo videoInfo) {
        showVideoInfo(videoInfo, 0);
    }

    @Override
    public void onRoomStateChanged() {
        refreshRoomState();
    }

    @Override
    public void refreshRoomState() {
        // Not connected shows the joining text until the room answers.
        if (!isConnected) {
            // Once connected, nothing is changed here, so any tip already shown stays as it is.
            showTipMessage("正在进入房间…");
        }
    }

    @Override
    public void refreshVideoInfo(VideoInfo videoInfo) {
        showVideoInfo(videoInfo, 0);
    }

    @Override
    protected void hideVideo(int userId) {
        // Unlike removeVideoView, the tag is kept, so the frame still names this user after the
        // views are removed.
        VideoTagInfo tagInfo = (VideoTagInfo) bigVideoLayout.getTag();
        if (tagInfo != null && tagInfo.getUserId() == userId) {
            bigVideoLayout.removeAllViews();
        }
    }

    @Override
    protected void removeVideoView(int userId, int videoType) {
        VideoTagInfo tagInfo = (VideoTagInfo) bigVideoLayout.getTag();
        // The views are removed only if the big frame shows this exact user and video type; any
        // other video is left alone.
        if (tagInfo != null && tagInfo.getUserId() == userId && tagInfo.getType() == videoType) {
            bigVideoLayout.removeAllViews();
            bigVideoLayout.setTag(null);
        }
    }

    @Override
    protected void updateCameraStatus(int avType, boolean cameraOpen) {
        // avType is not used; only the check box follows the camera state.
        cameraCheckBox.setChecked(cameraOpen);
    }

    @Override
    protected void updateSeatVideo(VideoInfo videoInfo, int flag) {
        showVideoInfo(videoInfo, flag);
    }

    /**
     * The room shows no network state.
     */
    @Override
    protected void updateSelfNetState(int userId, int state) {
    }

    @Override
    protected void updateMemberNetState(int userId, int state) {
    }

    @Override
    protected void updateSelfAudioState(int userId, boolean isOpened) {
        micCheckBox.setChecked(isOpened);
    }

    @Override
    protected void updateMemberAudioState(int userId, boolean isOpened) {
    }

    @Override
    protected void updateVideoState(int userId, int videoType) {
        showVideoInfo(getVideoInfo(userId, videoType), 0);
    }

    /**
     * The video views fill their frames, so a new size needs no change.
     */
    @Override
    protected void resizeVideoView(GLSurfaceView glSurfaceView, int videoWidth, int videoHeight) {
    }

    @Override
    protected SelfOperationCallback getRoomListener() {
        return roomListener;
    }

    @Override
    protected VideoRoomListener getRoomCallback() {
        return roomCallback;
    }

    @Override
    protected void updateVideoVisibility(int userId, int callState) {
        updateCallState(userId, callState);
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy without exitRoom, so no pending no-answer task runs against a destroyed
        // activity.
        for (int i = 0; i < callTimers.size(); i++) {
            callTimers.valueAt(i).cancel();
        }
        callTimers.clear();
        super.onDestroy();
    }
}
