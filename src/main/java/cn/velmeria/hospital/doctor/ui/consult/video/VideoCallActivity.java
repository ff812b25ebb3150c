/*
 * Shows an incoming video call screen that either rings the user into a one-to-one call or invites
 * them into a teaching class, then starts the video or sends a refusal. Intent extras are read
 * first and the global video-calling flag is set. initViews then asks for the appointment's doctor
 * schedules: success selects the teaching layout and failure selects the plain call layout, each
 * entered at the state number given by pageType. Ringing states start the ringtone, vibration and
 * a 60 second timer whose finish switches to a passive state and silences the alerts. Accepting
 * picks a start method from the appointment type, the id and whether a schedule was found.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;


import app.doctor.util.TeachClassFormatter;

import user.UserSession;

import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import doctor.consult.callbacks.ConsultViewListener;

import app.common.ImageUrls;
import app.common.ImageLoader;

public class VideoCallActivity extends NewBaseActivity {

    //视频呼叫
    @FindViewById(R.id.act_video_call_commend_content_nsl)
    private NestedScrollView commendContentScrollView;
    @FindViewById(R.id.act_video_call_avatar_civ)
    private CircleImageView avatarImage;
    @FindViewById(R.id.act_video_call_name_tv)
    private TextView nameText;
    @FindViewById(R.id.act_video_call_title_tv)
    private TextView titleText;
    @FindViewById(R.id.act_video_call_hospital_tv)
    private TextView hospitalText;
    @FindViewById(R.id.act_video_call_department_tv)
    private TextView departmentText;
    @FindViewById(R.id.act_video_call_patient_tv)
    private TextView patientText;
    @FindViewById(R.id.act_video_call_patient_illness_tv)
    private TextView patientIllnessText;
    @FindViewById(R.id.act_video_call_tip_tv)
    private TextView tipText;
    @FindViewById(R.id.act_video_call_miss_ll)
    private LinearLayout missLayout;

    //专家教授
    @FindViewById(R.id.act_video_call_teach_content_nsv)
    private NestedScrollView teachContentScrollView;
    @FindViewById(R.id.act_video_call_teach_logo_iv)
    private ImageView teachLogoImage;
    @FindViewById(R.id.act_video_call_teach_theme_desc_tv)
    private TextView teachThemeDescText;
    @FindViewById(R.id.act_video_call_teach_time_desc_tv)
    private TextView teachTimeDescText;
    @FindViewById(R.id.act_video_call_teach_members_desc_tv)
    private TextView teachMembersDescText;

    @FindViewById(R.id.act_video_call_calling_ll)
    private LinearLayout callingLayout;

    @FindViewById(R.id.act_video_call_teach_join_room_tv)
    private TextView teachJoinRoomText;
    @FindViewById(R.id.act_video_call_teach_no_join_tv)
    private TextView teachNoJoinText;
    @FindViewById(R.id.act_video_call_teach_subject_tv)
    private TextView teachSubjectText;
    @FindViewById(R.id.act_video_call_teach_calling_note_tv)
    private TextView teachCallingNoteText;

    @FindViewById(R.id.act_video_call_content_fl)
    private FrameLayout contentFrame;

    /**
     * Injected session, read only by sendRefuseMessage to get the sender's user id.
     */
    @cn.velmeria.hospital.doctor.core.AppApplication.Inject
    private UserSession userSession;

    /**
     * Defaults to 0 and is replaced from the intent. It is used as the starting state number for
     * either layout, and it also selects the title text, the tip text and the refusal message
     * type.
     */
    private int pageType = 0;
    /**
     * Stored in seconds; the display code multiplies it by 1000, so 90 becomes 90000 ms.
     */
    private long callTime = 0;
    private int appointmentId;
    /**
     * Holds the id of the last schedule in the returned list, and stays 0 when the list is null or
     * empty.
     */
    private int scheduleId;
    private int scheduleType;
    private int doctorId;
    private int userType;
    private int appointmentType;

    /**
     * A new player is created on each playRingtone call; onDestroy releases whichever one is
     * current.
     */
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;
    /**
     * Keeps only the most recently started timer, which is the one onDestroy cancels.
     */
    private CountDownTimer callTimer;

    /**
     * Set by the outcome of the schedule request and read by acceptCall. If the user accepts
     * before that request answers, it is still false and the plain startVideo path is used.
     */
    private boolean hasSchedule;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener consultViewListener) {
        // When extras are absent, the defaults are page type 0, user type 1 and appointment type
        // 14.
        pageType = intent.getIntExtra("extra_data_key_page_type", 0);
        callTime = intent.getLongExtra("extra_data_key_call_time", 0L);
        appointmentId = intent.getIntExtra("extra_data_key_appointment_id", 0);
        doctorId = intent.getIntExtra("extra_data_key_doctor_id", 0);
        userType = intent.getIntExtra("extra_data_key_user_type", 1);
        appointmentType = intent.getIntExtra("extra_data_key_appointment_type", 14);
        Logger.I("tag_common", TAG + "#handleIntent:" + "{mPageType:" + pageType + ",mCallTime:" + callTime + ",mAppointmentId:" + appointmentId + ",mDoctorId:" + doctorId + ",mUserType:" + userType + ",mAppointmentType:" + appointmentType);
    }

    @Override
    protected void initDatas() {
        // Cleared again by the refuse icon, by the timers in the first waiting and teaching
        // waiting states, and in onDestroy.
        AppApplication.getInstance().setVideoCalling(true);
    }

    @Override
    protected void initViews() {
        // Which layout appears depends only on whether the request succeeds or fails. Any
        // successful response, even an empty or null list, counts as having a schedule.
        TeachRepository.getInstance().listDoctorSchedules(appointmentId, new ResultCallback<List<DoctorScheduleInfo>>() {
            @Override
            public void onSuccess(List<DoctorScheduleInfo> list, ResponseStatus status) {
                hasSchedule = true;
                contentFrame.setBackgroundColor(getCompatColor(R.color.color_white));
                if (list != null) {
                    // Each pass overwrites scheduleId, so the last entry wins; ids 5 then 9 leave
                    // 9.
                    for (DoctorScheduleInfo doctorScheduleInfo : list) {
                        scheduleId = doctorScheduleInfo.getScheduingId();
                    }
                }
                // Teaching state 1 shows the not-joined note and state 2 rings; any other value
                // only loads the class detail.
                showTeachStage(VideoCallActivity.this, pageType);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                contentFrame.setBackgroundColor(getCompatColor(R.color.color_333333));
                hasSchedule = false;
                // Call state 0 rings with the first tip, 1 shows the time-stamped tip, and 2 rings
                // with the fourth tip.
                showCallStage(VideoCallActivity.this, pageType);
            }
        });

        // The teaching buttons are not in the @OnClick id list, so they are wired here with
        // lambdas.
        bindClickListeners();
    }

    private void setDoctorInfo(DoctorBaseInfo doctorInfo) {
        nameText.setText(doctorInfo.getRealName());
        hospitalText.setText(doctorInfo.getHospitalName());
        departmentText.setText(doctorInfo.getDepartmentName());
        // Page type 2 replaces the doctor's level with the fixed assistant title.
        if (pageType == 2) {
            titleText.setText(R.string.doctor_assistant);
        } else {
            titleText.setText(doctorInfo.getDoctorLevel());
        }

        // The avatar URL is built from the doctor's user id and avatar token, with false as the
        // first argument.
        ImageLoader.loadAvatar(avatarImage, getPngUrlContext(), ImageUrls.getAvatarUrl(false, doctorInfo.getUserId(), doctorInfo.getAvaterToken()));
    }

    private void setTeachClassInfo(TeachClassDetail teachClassDetail) {
        // The subject is the item name, a space, the course number and the suffix 期, so item
        // "Surgery" with number 3 reads "Surgery 3期".
        teachSubjectText.setText(teachClassDetail.getItemName() + " " + teachClassDetail.getCourseNum() + "期");
        ImageLoader.loadImage(teachLogoImage, getPngUrlContext(), teachClassDetail.getEnterpriseLogo());
        teachThemeDescText.setText(formatTheme(teachClassDetail.getCourseName()));
        teachTimeDescText.setText(TeachClassFormatter.formatClassTime(teachClassDetail));
        teachMembersDescText.setText(TeachClassFormatter.formatDoctorNames(teachClassDetail));
    }

    private void loadDoctorInfo(int doctorId) {
        DoctorRepository.getInstance().getDoctorBase(doctorId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo doctorBaseInfo, ResponseStatus status) {
                // A null result is ignored, and the views keep their layout text.
                if (doctorBaseInfo != null) {
                    setDoctorInfo(doctorBaseInfo);
                }
            }
        });
    }

    private void loadPatientInfo(int appointmentId) {
        ConsultRepository.getInstance().getPatient(appointmentId, new ResultCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo patientInfo, ResponseStatus status) {
                // Both the patient info and its base info must be present; otherwise both text
                // views stay unchanged.
                if (patientInfo != null && patientInfo.getPatientBaseInfo() != null) {
                    patientText.setText(getString(R.string.video_call_patient_name, patientInfo.getPatientBaseInfo().getRealName()));
                    patientIllnessText.setText(getString(R.string.video_call_patient_illness, patientInfo.getPatientBaseInfo().getFirstCureResult()));
                }
            }
        });
    }

    private void loadTeachClassDetail() {
        TeachRepository.getInstance().getClassDetail(appointmentId, new ResultCallback<TeachClassDetail>() {
            @Override
            public void onSuccess(TeachClassDetail teachClassDetail, ResponseStatus status) {
                if (teachClassDetail != null) {
                    setTeachClassInfo(teachClassDetail);
                }
            }
        });
    }

    private void bindClickListeners() {
        teachJoinRoomText.setOnClickListener(v -> onJoinClicked(v));
        teachNoJoinText.setOnClickListener(v -> onRefuseClicked(v));
    }

    /**
     * Confirm only silences the alerts and closes the screen. Join and accept both go through
     * acceptCall. Refuse also sends the refusal message and clears the calling flag before
     * finishing.
     */
    @OnClick({R.id.act_video_call_confirm_btn, R.id.act_video_call_join_btn, R.id.layout_video_call_calling_accept_ib, R.id.layout_video_call_calling_refuse_ib})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_video_call_confirm_btn:
                stopRingingAndVibration();
                finish();
                break;
            case R.id.act_video_call_join_btn:
                acceptCall();
                break;
            case R.id.layout_video_call_calling_accept_ib:
                acceptCall();
                break;
            case R.id.layout_video_call_calling_refuse_ib:
                stopRingingAndVibration();
                sendRefuseMessage(appointmentId, doctorId);
                AppApplication.getInstance().setVideoCalling(false);
                finish();
                break;
        }
    }

    /**
     * Type 16 uses startDcVideo. Otherwise an id below 500000 uses startScheduleVideo when a
     * schedule was found and startVideo when it was not, and a larger id uses startConsultVideo.
     * For example, id 1200 with type 14 and a found schedule goes to startScheduleVideo. Every
     * branch finishes the activity.
     */
    private void acceptCall() {
        stopRingingAndVibration();
        if (appointmentType == 16) {
            getVideoStarter().startDcVideo(null, appointmentId, userType, 0);
            finish();
        } else {
            if (appointmentId < 500000) {
                if (hasSchedule) {
                    getVideoStarter().startScheduleVideo(appointmentId, userType, scheduleId, scheduleType, false, 0);
                    finish();
                } else {
                    getVideoStarter().startVideo(appointmentId, userType, 0, false, false, 0);
                    finish();
                }
            } else {
                getVideoStarter().startConsultVideo(0, appointmentId, userType, 0, false, false, 0);
                finish();
            }
        }

    }

    private String formatTheme(String theme) {
        // When StringUtils.isEmpty reports the theme empty, the placeholder 《主题待定》 is returned;
        // otherwise the theme is wrapped in book-title marks, so "Heart" becomes 《Heart》.
        if (StringUtils.isEmpty(theme)) {
            return "《主题待定》";
        }
        return "《" + theme + "》";
    }

    private void onJoinClicked(View v) {
        acceptCall();
    }

    /**
     * The video-calling flag is left for onDestroy to clear after finish.
     */
    private void onRefuseClicked(View v) {
        stopRingingAndVibration();
        sendRefuseMessage(appointmentId, doctorId);
        finish();
    }

    private void playRingtone() {
        try {
            ringtonePlayer = new MediaPlayer();
            // Plays the device's default ringtone.
            Uri audioUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtonePlayer.setDataSource(getPngUrlContext(), audioUri);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // When the ring volume is zero, the player is never prepared or started, so there is
            // no sound; vibration is started separately and still runs.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                ringtonePlayer.setLooping(true);
                ringtonePlayer.prepare();
                ringtonePlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startVibration() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 600 ms, vibrates 1000 ms, waits 600 ms and vibrates 1000 ms, then
        // repeats the 600/1000 pair until cancel is called.
        long[] pattern = new long[]{600, 1000, 600, 1000};
        // 等待、震动时长交替，从下标2开始重复
        vibrator.vibrate(pattern, 2);
    }

    private void stopRingingAndVibration() {
        // The null and state checks matter because this runs from confirm, accept and onDestroy
        // even when no alert was started, as in call state 1.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }

        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            // Only stops playback; the player is released in onDestroy.
            ringtonePlayer.stop();
        }
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes the back key, so the screen closes only through its buttons or a finish
                // call.
                return true;
        }
        return super.onKeyDown(code, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Alerts are stopped first. The timer is then cancelled so its onFinish cannot run on the
        // destroyed screen. Finally the player is released and cleared so it is not reused.
        stopRingingAndVibration();
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        AppApplication.getInstance().setVideoCalling(false);
    }

    private void showCallState(int callState) {
        switch (callState) {
            case 0:
                showCallingWaiting();
                break;
            case 1:
                showCallInProgress();
                break;
            case 2:
                showCallingMissed();
                break;
            default:
                break;
        }
        // Doctor info is fetched each time a call state is shown, and patient info is skipped for
        // appointment type 16.
        loadDoctorInfo(doctorId);
        if (appointmentType != 16) {
            loadPatientInfo(appointmentId);
        }
        commendContentScrollView.setVisibility(View.VISIBLE);
        teachContentScrollView.setVisibility(View.GONE);
    }

    private void showTeachState(int callState) {
        switch (callState) {
            case 1:
                showTeachNotJoined();
                break;
            case 2:
                showTeachWaiting();
                break;
            default:
                break;
        }
        loadTeachClassDetail();
        commendContentScrollView.setVisibility(View.GONE);
        teachContentScrollView.setVisibility(View.VISIBLE);
    }

    private void showCallingWaiting() {
        if (appointmentType == 16) {
            tipText.setText(getString(R.string.video_call_tip_one_dc));
        } else {
            tipText.setText(getString(R.string.video_call_tip_one));
        }

        playRingtone();
        startVibration();
        // Runs 60000 ms with 1 s ticks that do nothing. When it finishes, it moves to call state
        // 1, silences the alerts and clears the calling flag.
        callTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showCallStage(VideoCallActivity.this, 1);
                stopAlerts(VideoCallActivity.this);
                AppApplication.getInstance().setVideoCalling(false);
            }
        }.start();
    }

    private void showCallingMissed() {
        tipText.setText(getString(R.string.video_call_tip_four));
        playRingtone();
        startVibration();
        // Same 60 second timer, but finishing here moves to state 1 and silences the alerts
        // without touching the calling flag.
        callTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showCallStage(VideoCallActivity.this, 1);
                stopAlerts(VideoCallActivity.this);
            }
        }.start();
    }

    private void showCallInProgress() {
        // Hides the answer controls and shows missLayout in their place.
        callingLayout.setVisibility(View.GONE);
        missLayout.setVisibility(View.VISIBLE);
        // Converts seconds to milliseconds, formats the result, then trims it to minutes
        // (yyyy-MM-dd HH:mm). The tip is tip five for type 16, tip three for page type 2, and tip
        // two otherwise.
        String date = DateUtils.formatMillis(callTime * 1000);
        date = DateUtils.convertDatePattern(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        if (appointmentType == 16) {
            tipText.setText(getString(R.string.video_call_tip_five, date));
        } else {
            if (pageType == 2) {
                tipText.setText(getString(R.string.video_call_tip_three, date));
            } else {
                tipText.setText(getString(R.string.video_call_tip_two, date));
            }
        }
    }

    private void showTeachWaiting() {
        // Hides the invitation note and shows the join button.
        teachCallingNoteText.setVisibility(View.GONE);
        teachJoinRoomText.setVisibility(View.VISIBLE);
        playRingtone();
        startVibration();
        callTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // When the teaching invitation times out, it falls back to teaching state 1 and
                // silences the alerts.
                showTeachStage(VideoCallActivity.this, 1);
                stopAlerts(VideoCallActivity.this);
                AppApplication.getInstance().setVideoCalling(false);
            }
        }.start();
    }

    private void showTeachNotJoined() {
        teachCallingNoteText.setVisibility(View.VISIBLE);
        // Same seconds-to-minutes conversion as the call layout. The note says the host invited
        // the user into the class at that minute and the user did not answer.
        String date = DateUtils.formatMillisPattern(callTime * 1000, "yyyy-MM-dd HH:mm:ss");
        date = DateUtils.convertDatePattern(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        String note = "主持人在" + date + "分邀请您进入课堂，您并未接听";
        teachCallingNoteText.setText(note);
        teachJoinRoomText.setVisibility(View.GONE);
        // Restyles the refuse button as a close button with white text. Its click still runs
        // onRefuseClicked, which sends a refusal message.
        teachNoJoinText.setBackgroundResource(R.drawable.bg_stroke_ff0000_radius_45);
        teachNoJoinText.setTextColor(getCompatColor(R.color.color_white));
        teachNoJoinText.setText("关闭");
    }

    private void sendRefuseMessage(int appointmentId, int doctorId) {
        Logger.I(TAG + "->sendRefuseMsg()");
        int userId = userSession.getCurrentUser().getUserId();

        try {
            JSONObject object = new JSONObject();
            object.put("smsType", getSmsType(pageType));//短信类型
            object.put("uid", userId); //用户id
            object.put("puid", doctorId); //接受消息的用户id
            object.put("aid", appointmentId);//预约单id
            // The type is cast to byte, and 104 and 110 both fit in a byte's range up to 127, so
            // the value is unchanged. The JSON text is sent from the current user to the doctor.
            AppApplication.getInstance().getManager(MessageManager.class).sendMessage(userId, doctorId, (byte) getSmsType(pageType), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int getSmsType(int pageType) {
        // Page type 0 maps to 104 and any other page type maps to 110, so page type 2 gives 110.
        if (pageType == 0) {
            return 104;
        }
        return 110;
    }

    /**
     * These static helpers let the anonymous callbacks and timers reach private instance methods
     * through an explicit activity reference.
     */
    static void applyDoctorInfo(VideoCallActivity activity, DoctorBaseInfo doctorInfo) {
        activity.setDoctorInfo(doctorInfo);
    }

    static void applyTeachClassDetail(VideoCallActivity activity, TeachClassDetail classDetail) {
        activity.setTeachClassInfo(classDetail);
    }

    static void showTeachStage(VideoCallActivity activity, int state) {
        activity.showTeachState(state);
    }

    static void showCallStage(VideoCallActivity activity, int state) {
        activity.showCallState(state);
    }

    static void stopAlerts(VideoCallActivity activity) {
        activity.stopRingingAndVibration();
    }
}
