/*
 * Screen for one phone-inquiry chat session, keyed by the inquiry id read from the launch intent.
 * Startup loads the session, then its messages and inquiry info, into one MessageDetailAdapter
 * shared by the list view and the message and session listeners. A single Handler drives a
 * doctor-info poll every 10 seconds, the inquiry countdown and the voice-recording panel, each
 * through its own message code. Session inquiry state decides which controls show: text input,
 * refuse/confirm call buttons and the stop-inquiry button. Prescription, referral, image and
 * recommendation flows return through onActivityResult and end by sending a typed chat message.
 * The phone-call requests share one callback that updates the session state.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.reply.MessageDetailAdapter;
import chat.bubble.MessageBubble;
import chat.bubble.MessageBubbleFactory;
import chat.bubble.RecallBubble;
import app.inquiry2.ConfirmDoctorRequest;
import app.inquiry2.FinishCallRequest;
import app.inquiry2.RedialRequest;
import app.consult.DataCallback;
import app.consult.SessionListener;
import doctor.DoctorInfoRequest;
import app.transfer.TextFileUtil;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.common.ImagePicker;
import refund.PatientCompleteRequest;
import refund.RefundApplyRequest;
import app.request.DoctorRestTimeRequest;
import app.request.ReferralAdviseRequest;
import api.ApiResponse;
import app.message.send.ActivityMessageSender;
import app.message.send.DoctorCardMessageSender;
import app.message.send.DoctorDepartmentMessageSender;
import app.message.send.ImageMessageSender;
import app.message.send.LongTextMessageSender;
import app.message.send.VideoInviteMessageSender;
import app.message.send.PrescriptionMessageSender;
import app.message.send.TextMessageSender;
import app.message.send.VoiceMessageSender;
import statusbar.StatusBarHelper;
import storage.StorageManager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.DoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.UserDossierInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgListener;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.manager.imtext.MyPhoneStateService;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CustomDialog;
import cn.velmeria.hospital.doctor.ui.tw.common.view.MessageInputView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.MessageListView;
import cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis.HelpDiagnosisActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis.PreliminaryDiagnosisActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.dossier.UserDossierHistoryActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.recommend.RecommendDoctorActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.recommend.SelectDoctorActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.referral.SelectDepartmentActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.referral.SelectDepartmentOrDoctorActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.template.AddOrEditTemplateManagerActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.calrovio.MaxAmplitudeChangeListener;
import com.calrovio.MediaInterface;
import com.calrovio.MsgAudioRecord;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.List;

/**
 * 电话消息详情界面
 */
public class PhoneMsgDetailActivity extends BaseInquiryActivity {
    /**
     * These three fields are filled by the pre-check callbacks in this package and act as a cache:
     * preCheckPrescription skips the network chain only when all three are set and the patient has
     * an ID card.
     */
    PreInquiryPatientInfo patientInfo;
    DoctorBaseInfo doctorBaseInfo;
    PreProjectDetail preProjectDetail;
    /**
     * Keeps a second ID-card reminder dialog from opening while one is showing; both of the
     * dialog's buttons clear it.
     */
    private boolean patientInfoDialogShown;
    /**
     * Set when a prescription click starts the pre-check and cleared by both of its outcomes, so
     * repeated taps while the chain is running do nothing.
     */
    private boolean preCheckRunning;

    @FindViewById(R.id.msg_back_btn)
    private ImageView backBtn;
    @FindViewById(R.id.tv_msg_detail_patient_name)
    private TextView patientNameView;
    @FindViewById(R.id.msg_new_number)
    private TextView newNumberView;
    @FindViewById(R.id.finish_time)
    private TextView finishTimeView;
    @FindViewById(R.id.no_network)
    private TextView noNetworkView;
    @FindViewById(R.id.msg_detail_listView)
    private MessageListView messageListView;

    @FindViewById(R.id.message_input)
    private MessageInputView messageInput;

    @FindViewById(R.id.message_audio_pop_panel)
    private FrameLayout audioPopPanel;
    @FindViewById(R.id.message_audio_pop_seconds)
    private TextView audioPopSeconds;
    @FindViewById(R.id.message_audio_pop_text)
    private TextView audioPopText;
    @FindViewById(R.id.message_audio_pop_img)
    private ImageView audioPopImg;

    @FindViewById(R.id.tv_tx_img_inquiry_stop_inquiry)
    private TextView stopInquiryBtn;
    @FindViewById(R.id.ll_phone_msg_detail_bottom_btn_container)
    private LinearLayout bottomBtnContainer;
    @FindViewById(R.id.tv_refuse_btn)
    private TextView refuseBtn;
    @FindViewById(R.id.confirm_btn)
    private TextView confirmBtn;

    @AppApplication.Inject
    private MsgManager msgManager;

    private static String[] recordAudioPermissions = {Manifest.permission.RECORD_AUDIO};

    private String inquiryId;
    /**
     * Set by finish and onDestroy; once true, countdown ticks stop rescheduling and
     * showInquiryFinishedDialog returns without showing anything.
     */
    private boolean isFinishing = false;
    /**
     * patientSex and patientAge are copied from the inquiry info once it loads and passed to
     * HelpDiagnosisActivity; both stay 0 until then.
     */
    private int patientSex;
    private int patientAge;

    /**
     * 会话信息
     */
    private MsgSessionInfo sessionInfo;
    /**
     * 图文咨询信息
     */
    private InquiryInfo inquiryInfo;
    /**
     * 医生信息
     */
    private DoctorInfo doctorInfo;
    /**
     * 聊天记录
     */
    private MessageDetailAdapter adapter;

    /**
     * 倒计时剩余多少毫秒
     */
    private long countDownMillis;
    /**
     * Absolute wall-clock end of the countdown. Each tick recomputes the remaining time from it,
     * so late handler deliveries do not add up to drift.
     */
    private long countDownEndMillis;
    /**
     * 录音开始时间
     */
    private long recordStartTime = 0L;

    /**
     * 是否处于松开取消录音状态
     */
    private boolean recordCancelled = false;
    /**
     * One recorder serves every recording; onStartRecord returns early while it is still
     * recording.
     */
    private MsgAudioRecord audioRecorder = new MsgAudioRecord(1);
    /**
     * Listens only while a recording runs: it is started in onStartRecord and stopped on every
     * stop and cancel path.
     */
    private MyPhoneStateService phoneStateService = new MyPhoneStateService();
    /**
     * Built once in readIntentArgs and run again by every refreshCountDown call.
     */
    private DoctorRestTimeRequest countDownRequest;
    /**
     * phoneCallRequest, recallRequest and stopCallRequest are created in initPhoneRequests and
     * share phoneRequestCallback.
     */
    private ConfirmDoctorRequest phoneCallRequest;
    private RedialRequest recallRequest;
    private FinishCallRequest stopCallRequest;

    private SessionListener sessionListener = new SessionListener() {
        @Override
        public void onSessionAdded(MsgSessionInfo msgSessionInfo) {
            // Runs before the inquiry filter, so a change to any session updates the unread badge.
            refreshUnreadCount();
            if (sessionInfo == null || !sessionInfo.getInquiryId().equals(msgSessionInfo.getInquiryId())) {
                return;
            }

            // When the inquiry state is unchanged, only the reference is swapped. This avoids
            // rerunning updateInquiryStateViews and its input animations.
            if (sessionInfo.getInquiryState() == msgSessionInfo.getInquiryState()) {
                sessionInfo = msgSessionInfo;
                return;
            }

            sessionInfo = msgSessionInfo;
            updateInquiryStateViews();
        }

        @Override
        public void onSessionRemoved(MsgSessionInfo msgSessionInfo) {
            refreshUnreadCount();
        }
    };

    private MsgListener msgListener = new MsgListener() {
        @Override
        public void onMsgDispatched(MsgInfo msgInfo) {
            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }

            // Linear search by local id; the first match is updated and the loop stops.
            for (int i = 0; i < adapter.getData().size(); i++) {
                MessageBubble temp = (MessageBubble) adapter.getItem(i);
                if (msgInfo.getLocalId() == temp.getMsgInfo().getLocalId()) {
                    int isrNew = msgInfo.getMsgPayload().getInt("isr");
                    int isrOld = temp.getMsgInfo().getMsgPayload().getInt("isr");
                    // 消息被撤回时替换为撤回气泡
                    if (isrNew == 1 && isrNew != isrOld) {
                        // Removing and re-adding at index i keeps the recalled message in its
                        // place. A message already marked isr 1 that arrives again takes the else
                        // branch.
                        adapter.remove(i);
                        adapter.add(i, new RecallBubble(msgInfo));
                    } else {
                        temp.setMsgInfo(msgInfo);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                    break;
                }
            }
        }

        @Override
        public void onMsgNotified(MsgInfo msgInfo, boolean isRestoreHistory) {
            // Runs for every notified message, before any filtering, so the remaining time is
            // re-read even when the message belongs to another inquiry.
            refreshCountDown();
            // State-change messages refresh the views without checking the inquiry id.
            if (msgInfo.getMsgType() == MsgInfo.MSG_TYPE_PHONE_INQUIRY_CHANGE_STATE) {
                updateInquiryStateViews();
                return;
            }

            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }

            // Restored history is not appended here; live messages for this inquiry are added as
            // bubbles.
            if (isRestoreHistory) {
                return;
            }

            adapter.addToLast(MessageBubbleFactory.createBubble(msgInfo));
            scrollToBottom();

            // The stop message is added to the list first, then the dialog is shown.
            if (msgInfo.getMsgType() == MsgInfo.MSG_TYPE_SYS_STOP_INQUIRY) {
                showInquiryFinishedDialog();
            }
        }
    };


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 定时刷新医生信息
            if (message.what == 1000) {
                // Code 1000 is posted 10 seconds after each load, so this forms a repeating
                // 10-second doctor-info poll that finish and onDestroy break by removing code
                // 1000.
                startDoctorInfoPolling();
                return true;
            }

            // 问诊结束倒计时
            if (message.what == 183 && !isFinishing) {
                // Example: with the end 90000 ms after the request and this tick 30500 ms later,
                // 59500 ms remain, which is 59 seconds and shows as 00:00:59. Under 1000 ms the
                // division yields 0, so the view hides and the loop stops.
                countDownMillis = countDownEndMillis - System.currentTimeMillis();
                if ((countDownMillis / 1000) <= 0) {
                    finishTimeView.setVisibility(View.GONE);
                    handler.removeMessages(183);
                } else {
                    updateCountDownText();
                    // While isFinishing is true the condition above fails, this branch is skipped
                    // and the tick is never reposted.
                    handler.sendEmptyMessageDelayed(183, 1000);
                }
                return true;
            }

            // 显示录音时间
            if (message.what == 184 && recordStartTime != 0) {
                // The tick is reposted before the 60-second check, so it keeps running until
                // resetAudioPanel or showRecordTooShort sets recordStartTime back to 0.
                long currentTimeMillis = System.currentTimeMillis();
                long recordTime = currentTimeMillis - recordStartTime;
                updateRecordSeconds(recordTime);
                handler.sendEmptyMessageDelayed(184, 1000);
                // At 60000 ms the recording is stopped, and onRecordStop then sends or rejects it
                // as usual.
                if (recordTime >= 60000) {
                    audioRecorder.stop();
                    phoneStateService.stopListening();
                    messageInput.setmAudioBtnEnabled();
                    return false;
                }
                return true;
            }

            // 重置音频层UI
            if (message.what == 185) {
                // Code 185 is posted after a send, after a cancel, and one second after the
                // too-short notice.
                resetAudioPanel();
            }

            // 录音时间过短
            if (message.what == 187) {
                showRecordTooShort();
            }

            // 录音音量变化
            if (message.what == 186) {
                // The amplitude arrives boxed as an Integer from the recorder's amplitude
                // listener, which posts here so the image is updated on the handler's thread.
                int amplitude = (int) message.obj;
                updateVolume(amplitude);
            }

            return false;
        }
    });

    private MessageInputView.MessageInputListener inputListener = new MessageInputView.MessageInputListener() {
        @Override
        public void onToggleAudioMode() {
            hideSoftInput();
        }

        @Override
        public void onPrescriptionClick() {
            // Blocks re-entry while a pre-check is running and also ignores taps that isFastClick
            // reports as too fast.
            if (preCheckRunning || isFastClick()) {
                return;
            }
            preCheckRunning = true;
            // 先检查处方开具条件
            preCheckPrescription(inquiryId, new PreCheckCallback() {
                @Override
                public void onPreCheck(PreProjectDetail preProjectDetail, PreInquiryPatientInfo patientInfo, DoctorBaseInfo doctorBaseInfo) {
                    // Decision order: real-name status 1 is required, then project check state 1,
                    // then a non-empty ID card; only then does the prescription screen open. Each
                    // failed step shows its own dialog or toast.
                    if (doctorBaseInfo.getRealStat() == 1) {
                        if (preProjectDetail.getCheckState() == 1) {
                            if (StringUtils.isEmpty(patientInfo.getIdCard())) {
                                // The flag is keyed by inquiry id and set by remindPatientComplete
                                // on success; once set, only a waiting toast is shown instead of
                                // the reminder dialog.
                                showIdCardIncomplete(SpUtils.getDefault().getBoolean(inquiryId), inquiryId);
                            } else {
                                // Request code 893 comes back to onActivityResult, which sends the
                                // prescription message.
                                getNavigator().toAddPrescription(patientInfo.getItemId(), inquiryId, 893);
                            }
                        } else {
                            showPrescriptionApplyDialog(preProjectDetail.getCheckState(), patientInfo);
                        }
                    } else {
                        showCertificationDialog(doctorBaseInfo.getRealStat());
                    }
                    preCheckRunning = false;
                }

                @Override
                public void onPreCheckFailed(String str) {
                    ToastUtils.showShort(str);
                    preCheckRunning = false;
                }
            });
        }

        @Override
        public void onFinishRecord() {
            // Stopping leads to onRecordStop, which decides between sending and showing the
            // too-short notice.
            if (audioRecorder.isRecording()) {
                audioRecorder.stop();
                phoneStateService.stopListening();
            }
        }

        @Override
        public void onCancelRecord() {
            if (audioRecorder.isRecording()) {
                // Cancelling leads to onRecordCancle, which posts code 185 to reset the panel
                // without sending.
                audioRecorder.cancle();
                phoneStateService.stopListening();
            }
        }

        @Override
        public void onCancelRecordArmed() {
            if (audioRecorder.isRecording()) {
                // While this flag is set, updateVolume returns early, so the cancel icon is not
                // overwritten by volume images.
                recordCancelled = true;
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_audio_cancel);
                audioPopImg.setImageDrawable(drawable);
                audioPopText.setText(R.string.msg_btn_audio_send_release_cancel);
                audioPopText.setTextColor(Color.parseColor("#FF453D"));
            }
        }

        @Override
        public void onCancelRecordDisarmed() {
            if (audioRecorder.isRecording()) {
                // Only the text is restored; the next amplitude update brings back the volume
                // icon.
                recordCancelled = false;
                audioPopText.setText(R.string.msg_pop_audio_send_release_cancel);
            }
        }

        @Override
        public void onReplyTemplateToggled(boolean toggled) {
            hideSoftInput();
            showMessageInput();
        }

        @Override
        public void onManageTemplate(String category) {
            AddOrEditTemplateManagerActivity.start(getThisActivity(), 1);
        }

        @Override
        public void onMoreToggled(boolean toggled) {
            hideSoftInput();
        }

        @Override
        public void onSendText(String str) {
            PhoneMsgDetailActivity.this.sendTextMessage(str);
            scrollToBottom();
        }

        @Override
        public void onStartRecord() {
            if (audioRecorder.isRecording()) {
                return;
            }

            // Without the permission this asks for it and returns, so the user has to press again
            // after granting it.
            if (ContextCompat.checkSelfPermission(PhoneMsgDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestAudioPermission(getThisActivity());
                return;
            }

            // Listens for phone-state changes for the length of the recording;
            // callInterruptCallback cancels the recording when the service invokes it.
            phoneStateService.startListening(PhoneMsgDetailActivity.this.getThisActivity(), callInterruptCallback);

            recordStartTime = System.currentTimeMillis();
            audioPopPanel.setVisibility(View.VISIBLE);
            // Drops a reset still pending from a too-short recording, which otherwise could hide
            // the panel one second into this new recording.
            handler.removeMessages(185);
            handler.sendEmptyMessage(184);

            // Millisecond-timestamp file name; sendVoice later receives this name, not the full
            // path.
            String path = System.currentTimeMillis() + ".amr";
            String fileRoute = StorageManager.getInstance().getAudioDir();

            MaxAmplitudeChangeListener amplitudeListener = new MaxAmplitudeChangeListener() {
                @Override
                public void onPrepare() {
                }

                @Override
                public void onMaxAmplitudeChanged(int maxAmplitude) {
                    Message msg = new Message();
                    msg.what = 186;
                    msg.obj = maxAmplitude;
                    handler.sendMessage(msg);
                }
            };
            // The listener reports amplitude at the 100L interval, and each report posts code 186.
            audioRecorder.setListener(amplitudeListener, 100L);
            audioRecorder.start(fileRoute, path, new MediaInterface.OnRecordListener() {
                @Override
                public void onRecordStart(String filepath) {
                    // 录音开始时停止正在播放的语音
                    if (msgManager.getMsgStore().isPlaying()) {
                        // Playback is stopped on the UI thread, and only when something is
                        // playing.
                        runOnUiThread(() -> updateRecordingUi());
                    }
                }

                private void updateRecordingUi() {
                    msgManager.getMsgStore().stopPlayer();
                }

                @Override
                public void onRecording(String filepath, byte[] data, int audioLength) {
                }

                @Override
                public void onRecordCancle(String filepath) {
                    handler.sendEmptyMessage(185);
                }

                @Override
                public void onRecordStop(String fileName, int audioLength) {
                    // A length under 1000 shows the too-short notice and sends nothing; 1000 or
                    // more sends the voice message and resets the panel.
                    if (audioLength >= 1000) {
                        sendVoice(path, audioLength);
                        handler.sendEmptyMessage(185);
                    } else {
                        handler.sendEmptyMessage(187);
                        // The reset is delayed one second so the too-short notice stays visible.
                        handler.sendEmptyMessageDelayed(185, 1000);
                    }

                }
            });
        }

        @Override
        public void onHuiMeiClick() {
            HelpDiagnosisActivity.start(PhoneMsgDetailActivity.this, patientAge, patientSex);
        }

        @Override
        public void onRecommendClick() {
            // Request code 666 returns either a doctor card or an event card, depending on the
            // "event" extra.
            RecommendDoctorActivity.start(getThisActivity(), 666);
        }

        @Override
        public void onSendImageClick() {
            // onActivityResult handles request code 2 by reading the chosen paths with
            // ImagePicker.getResult and sending each one.
            ImagePicker.pick(getThisActivity(), 9, 2);
        }

        @Override
        public void onVideoClick() {
            PhoneMsgDetailActivity.this.sendVideo();
        }

        @Override
        public void onReferralClick() {
            // inquiryInfo is null until loadInquiryInfo succeeds, so taps before then do nothing.
            if (inquiryInfo == null) {
                return;
            }
            // Referral type 0 lets the doctor pick a department or a doctor (889), 1 only a doctor
            // (777), 2 only a department (888); any other value opens nothing.
            switch (inquiryInfo.getReferralType()) {
                case 0:
                    SelectDepartmentOrDoctorActivity.start(PhoneMsgDetailActivity.this.getThisActivity(), 889);
                    break;
                case 1:
                    SelectDoctorActivity.start(getThisActivity(), true, 777);
                    break;
                case 2:
                    SelectDepartmentActivity.start(getThisActivity(), 888);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void logDebug(String str) {

        }
    };

    /**
     * Shares cancelRecordOnCall with onDestroy, so an incoming call cancels the recording instead
     * of sending it.
     */
    private MyPhoneStateService.PhoneRingCallback callInterruptCallback = () -> cancelRecordOnCall();

    private static void onTipsDialogClick(CustomDialog dialog, View view) {
        if (view.getId() == R.id.dialog_i_see) {
            dialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_msg_detail;
    }

    @Override
    protected void readIntentArgs() {
        Intent intent = getIntent();
        inquiryId = intent.getStringExtra("key_inquiry_id");

        // 获取问诊剩余时间
        countDownRequest = new DoctorRestTimeRequest(inquiryId, 2, new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, ResponseStatus responseStatus) {
                if (responseStatus.getCode() == 0) {
                    // The server returns remaining seconds. Example: 90 gives an end 90000 ms from
                    // now and starts the 1-second ticks; -1 hides the countdown and stops the
                    // ticks. Pending ticks are removed first so two loops never run at once.
                    countDownEndMillis = System.currentTimeMillis() + result * 1000;
                    if (result == -1) {
                        handler.removeMessages(183);
                        finishTimeView.setVisibility(View.GONE);
                    } else {
                        finishTimeView.setVisibility(View.VISIBLE);
                        handler.removeMessages(183);
                        handler.sendEmptyMessage(183);
                    }
                }
            }

            @Override
            public void onError(ResponseStatus responseStatus) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void finish() {
        // isFinishing is set before anything else so that countdown ticks and the finished dialog
        // are stopped from then on.
        isFinishing = true;
        super.finish();
        handler.removeMessages(1000);
        handler.removeMessages(183);
        hideSoftInput();
    }

    @Override
    protected void initViews() {
        // initMessageData runs before initListView and initMessageListeners because both use the
        // adapter that initMessageData creates.
        initStatusBar();
        messageInput.requestEditFocus();
        messageInput.setPrescriptionEnabled(false);
        initMessageData();
        initListView();
        initMessageListeners();
        initPhoneRequests();

    }

    private void initMessageData() {
        adapter = new MessageDetailAdapter(this);
        adapter.setResendEnabled(true);
        // onSessionLoaded goes on to load the messages and the inquiry info, so both wait for the
        // session.
        msgManager.getMsgCache().loadSession(inquiryId, (result, info) -> PhoneMsgDetailActivity.this.onSessionLoaded(result, info));
        msgManager.getMsgCache().enterSession(inquiryId);
        // Entering the session also resets its unread count to zero; exitSession in onDestroy
        // undoes the enter.
        msgManager.getMsgCache().setUnreadCount(inquiryId, 0);
        // Starts the 10-second doctor-info poll right away.
        startDoctorInfoPolling();
    }

    private void initPhoneRequests() {
        phoneCallRequest = new ConfirmDoctorRequest(phoneRequestCallback);
        recallRequest = new RedialRequest(phoneRequestCallback);
        stopCallRequest = new FinishCallRequest(phoneRequestCallback);
    }

    private void initListView() {
        messageListView.setAdapter(adapter);
        // Only a tap shorter than 500 ms between down and up (or cancel) closes the keyboard and
        // the template and more panels; longer presses and drags leave them open.
        messageListView.setOnDispatchTouchListener(new MessageListView.DispatchTouchListener() {
            private long actionDownTime;

            @Override
            public void onDispatchTouchEvent(MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        actionDownTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        long duration = System.currentTimeMillis() - actionDownTime;
                        if (duration < 500) {
                            hideSoftInput();
                            messageInput.hideReplayTemplateView();
                            messageInput.setMoreFunctionGone();
                        }
                        break;
                }
            }
        });
    }

    private void initStatusBar() {
        StatusBarHelper t = new StatusBarHelper(this);
        t.setTintEnabled(true);
        if (Build.VERSION.SDK_INT < 23) {
            t.setTintColor(getResources().getColor(R.color.color_app_main_color));
        } else {
            t.setTintColor(getResources().getColor(R.color.color_app_main_color));
        }
    }

    /**
     * A result of 0 replaces the whole list. The patient name is shown again because its fallback
     * reads the first bubble, which exists only now.
     */
    private void onMessagesLoaded(int result, List list) {
        if (result == 0) {
            adapter.setData(MessageBubbleFactory.createBubbles(list));
            scrollToBottom();
            showPatientName();
        }
    }

    /**
     * A non-zero result shows an error and stops. The session is stored before messages and
     * inquiry info are loaded because their handlers read sessionInfo.
     */
    private void onSessionLoaded(int result, MsgSessionInfo info) {
        // A non-zero result leaves sessionInfo null, so later code that checks for null
        // (updateInquiryStateViews, refreshCountDown, sendTextMessage) does nothing.
        if (result != 0) {
            showToast("聊天对象不存在！");
            return;
        }
        sessionInfo = info;
        // onDestroy resets this to 0.
        msgManager.getNotifier().activeSenderId = sessionInfo.getTargetId();
        updateInquiryStateViews();
        adapter.setSessionInfo(sessionInfo);
        showPatientName();
        msgManager.loadMsgList(inquiryId, (result2, list) -> PhoneMsgDetailActivity.this.onMessagesLoaded(result2, list));
        loadInquiryInfo();
    }

    /**
     * The permission check is repeated here, and request code 1 is used.
     */
    private void requestAudioPermission(Activity context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, recordAudioPermissions,
                    1);
        }
    }

    /**
     * Does nothing when no recording is running, so onDestroy can call it unconditionally.
     */
    private void cancelRecordOnCall() {
        if (audioRecorder.isRecording()) {
            audioRecorder.cancle();
            phoneStateService.stopListening();
        }
    }

    /**
     * Example: count 7 shows "7"; 120 shows the new_message string; 0 hides the badge. The result
     * code is not checked.
     */
    private void onUnreadCountLoaded(int result, Integer count) {
        if (count > 0) {
            newNumberView.setVisibility(View.VISIBLE);
            if (count > 99) {
                newNumberView.setText(getBaseContext().getResources().getString(R.string.new_message));
            } else {
                newNumberView.setText("" + count);
            }
        } else {
            newNumberView.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefuseDialogClick(CustomDialog dialog, View view) {
        int id = view.getId();
        // Cancel only closes the dialog.
        if (id == R.id.dialog_cancel) {
            dialog.dismiss();
        } else if (id == R.id.dialog_sure) {
            showLoading();
            // In state 3 the stop-call request gets the inquiry id; otherwise the confirm request
            // is given false to reject. Both report through phoneRequestCallback, which dismisses
            // the loading view.
            if (sessionInfo.getInquiryState() == 3) {
                // 结束呼叫
                stopCallRequest.setInquiryId(inquiryId);
            } else {
                // 确认拒绝接诊
                phoneCallRequest.setInquiryConfirm(inquiryId, false);
            }
        }
    }

    private void onRefuseClick(View view) {
        CustomDialog customDialog = new CustomDialog(this, R.layout.dialog_refuse_phone_inquiry_tips_layout, new int[]{R.id.dialog_sure, R.id.dialog_cancel});
        customDialog.show();
        // State 2 shows the refuse-inquiry text; any other state shows the end-call text.
        String msgContent = sessionInfo.getInquiryState() == 2 ? "拒绝本次问诊，系统将为用户退款" : "结束呼叫，本次问诊结束，系统将为用户退款。";
        customDialog.setText(R.id.tv_content, msgContent);
        customDialog.setOnItemClickListener((dialog, v) -> onRefuseDialogClick(dialog, v));
    }

    private void onConfirmClick(View view) {
        showLoading();
        // State 3 re-dials through recallRequest; any other state confirms through
        // phoneCallRequest with true.
        if (sessionInfo.getInquiryState() == 3) {
            // 再次呼叫
            recallRequest.setInquiryId(inquiryId);
        } else {
            // 确认接诊
            phoneCallRequest.setInquiryConfirm(inquiryId, true);
        }
    }

    private void onStopInquiryClick(View view) {
        showOpenCaseDialog();
    }

    private void onCountDownDialogConfirm(DialogInterface di, int which) {
        // Opens preliminary diagnosis for this inquiry and target, then closes the chat.
        PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(), "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
        finish();
    }

    private void onRemindDialogCancel() {
        patientInfoDialogShown = false;
    }

    private void onRemindDialogConfirm(String v) {
        // Sends the reminder first, then allows the ID-card dialog to show again.
        remindPatientComplete(v);
        patientInfoDialogShown = false;
    }

    private static void onCertificationDialogCancel() {

    }

    private void onGoToCertification() {
        getNavigator().toCertification();
    }

    private static void onAuthFailureConfirm() {

    }

    private static void onAuthingConfirm() {

    }

    private static void onApplyDialogCancel() {

    }

    private void onGoToApply(PreInquiryPatientInfo patientInfo) {
        // Opens the prescription application with the patient's item id and channel number, using
        // request code 892.
        getNavigator().toApplyPrescription(patientInfo.getItemId(), patientInfo.getChannelNo(), 892);
    }

    private static void onApplyRejectedConfirm() {

    }

    private static void onApplyReviewingConfirm() {

    }

    private void onImageResized(int result, String name) {
        // Result 0 sends an image message with the copied file's name; any other result shows the
        // upload-failed toast.
        if (result == 0) {
            new ImageMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), name).send();
        } else {
            showToastRes(R.string.data_upload_faild);
        }
    }

    private void showOpenCaseDialog() {
        CustomDialog openCaseDialog = new CustomDialog(this, R.layout.open_case_dialog, new int[]{R.id.dialog_sure, R.id.dialog_cancel});
        openCaseDialog.show();
        openCaseDialog.setOnItemClickListener(new CustomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(CustomDialog customDialog, View v) {
                // The checkbox turns into the isOpen flag for finishInquiry: 1 if checked, 0 if
                // not. The loading view stays until finishInquiry's callback dismisses it.
                int appellation = 0;
                int id = v.getId();
                if (id == R.id.dialog_cancel) {
                    openCaseDialog.dismiss();
                } else if (id == R.id.dialog_sure) {
                    CheckBox openCase = openCaseDialog.findViewById(R.id.is_open_case);
                    if (openCase.isChecked()) {
                        appellation = 1;
                    }
                    showLoading();
                    finishInquiry(appellation);
                }
            }
        });

    }

    @SuppressLint("DefaultLocale")
    private void updateCountDownText() {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; 150 seconds
        // gives "00:02:30"; 42 gives "00:00:42". The hour text set in the first branch is replaced
        // by the final setText.
        long seconds = countDownMillis / 1000;
        String timeStr;
        if (seconds >= 3600) {
            finishTimeView.setText(getString(R.string.msg_finish_time_hour, (int) seconds / 3600));
            int minutes = (int) (seconds % 3600) / 60; // 小时后多出的分钟
            int remainingSeconds = (int) (seconds % 3600) % 60; // 分钟后多出的秒钟
            timeStr = String.format("%02d:%02d:%02d", seconds / 3600, minutes, remainingSeconds);

        } else if (seconds >= 60 && seconds < 3600) {
            int minutes = (int) (seconds % 3600) / 60; // 分钟数
            int remainingSeconds = (int) (seconds % 3600) % 60; // 分钟后多出的秒数
            timeStr = String.format("%02d:%02d:%02d", 0, minutes, remainingSeconds);

        } else {
            timeStr = String.format("%02d:%02d:%02d", 0, 0, seconds);
        }

        finishTimeView.setText(getString(R.string.msg_finish_time_count, timeStr));
    }

    private void loadInquiryInfo() {
        // On a zero code, the session state is replaced by the converted inquiry state, written to
        // the message cache and applied to the views. A non-zero code shows the no-network view;
        // onError does nothing.
        msgManager.fetchInquiryAt(inquiryId, 2, true, new RequestCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo inquiryInfo, ResponseStatus responseStatus) {
                if (responseStatus.getCode() == 0) {
                    PhoneMsgDetailActivity.this.inquiryInfo = inquiryInfo;
                    adapter.setInquiryInfo(inquiryInfo);
                    // The inquiry's patient name is used only when the adapter has none yet.
                    if (TextUtils.isEmpty(adapter.getPatientName())) {
                        adapter.setPatientName(inquiryInfo.getPatientName());
                        adapter.notifyDataSetChanged();
                    }
                    // Server inquiry states are mapped to session states by convertInquiryState
                    // before they are stored.
                    sessionInfo.setInquiryState(convertInquiryState(inquiryInfo.getInquiryState()));
                    msgManager.getMsgCache().updateInquiryState(inquiryId, sessionInfo.getInquiryState());
                    // Session state 1 hides the countdown and asks the cache whether the inquiry
                    // has stopped, showing the finished dialog if so; refreshCountDown then
                    // returns early for this state.
                    if (sessionInfo.getInquiryState() == 1) {
                        finishTimeView.setVisibility(View.GONE);
                        msgManager.getMsgCache().checkInquiryStopped(inquiryId, finishState -> showInquiryFinishedDialog());
                    }
                    refreshCountDown();
                    updateInquiryStateViews();

                    if (sessionInfo.getInquiryState() == 3) {
                        // In state 3 the refuse and confirm buttons show only when the call
                        // sequence is 2, the same rule updateInquiryStateViews applies.
                        bottomBtnContainer.setVisibility(inquiryInfo.getCallSequence() == 2 ? View.VISIBLE : View.GONE);
                    }
                    patientAge = inquiryInfo.getPatientAge();
                    patientSex = inquiryInfo.getPatientSex();
                } else {
                    noNetworkView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ResponseStatus responseStatus) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void refreshUnreadCount() {
        // Counts come back through onUnreadCountLoaded.
        msgManager.getMsgCache().queryNewMsgCount((result, count) -> PhoneMsgDetailActivity.this.onUnreadCountLoaded(result, count));
    }

    @SuppressLint("DefaultLocale")
    private void updateRecordSeconds(Long recordTime) {
        // Integer division before rounding: 2500 ms shows 2", and 59999 ms shows 59".
        audioPopSeconds.setText(String.valueOf(Math.round(recordTime / 1000)) + "\"");
    }

    private void scrollToBottom() {
        // An empty adapter is skipped because setSelection(-1) has no item to select.
        if (adapter.getCount() > 0) {
            messageListView.setSelection(adapter.getCount() - 1);
        }
    }

    private void sendEventCard(RecommendEventInfo eventInfo) {
        new ActivityMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), eventInfo).send();
    }

    private void sendDoctorCard(RecommendDoctorInfo doctorInfo) {
        new DoctorCardMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), doctorInfo).send();
    }

    /**
     * Needs inquiryInfo to be loaded for the patient id. On success it stores true under the
     * inquiry id in the default SpUtils store, which showIdCardIncomplete reads to show a waiting
     * toast instead of the dialog.
     */
    private void remindPatientComplete(final String inquiryId) {
        PatientCompleteRequest request = new PatientCompleteRequest(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                ToastUtils.showShort("已发送提醒，请等待患者补充");
                SpUtils.getDefault().putBoolean(inquiryId, true);
            }
        });
        request.setInquiryId(inquiryId);
        request.setPatientId(inquiryInfo.getPatientId());
        request.execute();
    }

    private void sendPrescription(Intent intent) {
        // The prescription result must be in this extra as a Serializable
        // AddPrescriptionDetailsRebackInfo.
        AddPrescriptionDetailsRebackInfo response = (AddPrescriptionDetailsRebackInfo) intent.getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        msgManager.getSmsDao().getMaxMsgId("" + msgManager.getUserId(), new DataCallback<String>() {
            @Override
            public void onResult(int resultCode, String maxMsgId) {
                long temp = SpUtils.getInstance("phone_max_msg_id").getLong("" + msgManager.getUserId(), 0L);
                // The new id is one more than the larger of the stored max and the database max.
                // Example: stored 42 and database "40" give 43; database "50" gives 51. maxMsgId
                // must parse as a long.
                long mid = (Long.valueOf(maxMsgId) < temp) ? temp + 1 : Long.valueOf(maxMsgId) + 1;
                new PrescriptionMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), mid, response).send();
            }
        });
    }

    private void initMessageListeners() {
        msgManager.addListener(msgListener);
        msgManager.getMsgCache().addSessionListener(sessionListener);

        backBtn.setOnClickListener(v -> onBackClick(v));

        // Starts in always-scroll mode so that new messages follow the bottom.
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // State 0 is idle. When the list stops with the last row visible, auto-scroll is
                // restored; otherwise normal mode keeps new messages from pulling the user away
                // from older ones.
                if (i == 0) {
                    // 在停止滚动时设置一次
                    if ((adapter.getCount() - 1) == messageListView.getLastVisiblePosition()) {
                        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    } else {
                        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                } else {
                    // 在滚动过程中隐藏已经显示的面板
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        messageListView.setOnDispatchTouchListener(new MessageListView.DispatchTouchListener() {
            private long actionDownTime;

            @Override
            public void onDispatchTouchEvent(MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        actionDownTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        long duration = System.currentTimeMillis() - actionDownTime;
                        if (duration < 500) {
                            hideSoftInput();
                            messageInput.hideReplayTemplateView();
                            messageInput.setMoreFunctionGone();
                        }
                        break;
                }
            }
        });

        adapter.setListener(new MessageDetailAdapter.MessageActionListener() {
            @Override
            public void onPatientClick(int itemId) {
                // The inquiry is refetched with fetchInquiryForce, and the patient dossier history
                // opens from it; the loading view closes on both outcomes.
                showLoading();
                msgManager.fetchInquiryForce(inquiryId, false, new RequestCallback<InquiryInfo>() {
                    @Override
                    public void onSuccess(InquiryInfo inquiryInfo, ResponseStatus responseStatus) {
                        dismissLoading();
                        UserDossierInfo info = UserDossierInfo.create(inquiryInfo);
                        UserDossierHistoryActivity.start(getThisActivity(), info);
                    }

                    @Override
                    public void onError(ResponseStatus responseStatus) {
                        dismissLoading();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onDoctorClick(int itemId) {
            }
        });
        // After this, the input view's prescription, recording, referral and send actions are
        // routed to inputListener.
        messageInput.setOnMessageInputListener(inputListener);


        initStopInquiryButton();
        refuseBtn.setOnClickListener(v -> onRefuseClick(v));
        confirmBtn.setOnClickListener(v -> onConfirmClick(v));

    }

    private void initStopInquiryButton() {
        stopInquiryBtn.setOnClickListener(v -> onStopInquiryClick(v));
    }

    private void showPatientName() {
        // Falls back to the "pn" field of the first bubble's payload when the session has no
        // patient name and the list is not empty.
        String patientName = sessionInfo.getPatientName();
        if (TextUtils.isEmpty(patientName) && adapter.getData().size() > 0) {
            MessageBubble bubble = (MessageBubble) adapter.getData().get(0);
            patientName = bubble.getMsgInfo().getMsgPayload().getString("pn");
        }
        // Names longer than five characters are cut to five plus the ellipsis string; for example,
        // a seven-character name shows its first five followed by it.
        if (!TextUtils.isEmpty(patientName) && patientName.length() > 5) {
            patientName = patientName.substring(0, 5) + getBaseContext().getResources().getString(R.string.ellipses);
            patientNameView.setText(patientName);
        } else {
            patientNameView.setText(patientName);
        }
    }

    private void showRecordTooShort() {
        // Zeroing the start time stops the 184 timer and makes updateVolume ignore amplitude until
        // the next recording.
        recordStartTime = 0;
        recordCancelled = false;
        audioPopText.setText(R.string.msg_pop_audio_time_short);
        audioPopText.setTextColor(Color.parseColor("#FF453D"));
        audioPopSeconds.setText("");
        audioPopImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_short));
        audioPopText.setBackgroundResource(0);
    }

    private void showInquiryFinishedDialog() {
        if (isFinishing) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(R.string.dialog_msg_stop_inquiry_by_count_down);
        b.setPositiveButton(R.string.dialog_roger, (dialog, which) -> onCountDownDialogConfirm(dialog, which));
        // The dialog cannot be dismissed, so the only way out is the button that opens preliminary
        // diagnosis and closes this screen.
        b.setCancelable(false);
        b.show();
    }

    private void updateVolume(int amplitude) {
        // No volume images while the cancel prompt is showing or when no recording is timed.
        if (recordCancelled || recordStartTime <= 0) {
            return;
        }
        int resId = R.mipmap.ic_audio_voice_0;
        // Levels: 0 or below gives image 0, 1-9 gives 1, 10-19 gives 2, 20-59 gives 3, and 60 or
        // more gives 4; for example, 35 shows image 3.
        if (amplitude > 0 && amplitude < 10) {
            resId = R.mipmap.ic_audio_voice_1;
        } else if (amplitude >= 10 && amplitude < 20) {
            resId = R.mipmap.ic_audio_voice_2;
        } else if (amplitude >= 20 && amplitude < 60) {
            resId = R.mipmap.ic_audio_voice_3;
        } else if (amplitude >= 60) {
            resId = R.mipmap.ic_audio_voice_4;
        }

        Drawable drawable = getResources().getDrawable(resId);
        audioPopImg.setImageDrawable(drawable);
        audioPopText.setBackgroundResource(0);
    }

    private void showMessageInput() {
        messageInput.setInputEtIsFocus(true);
        // The slide-up animation from 50 dp to 0 over 500 ms runs only when the input was not
        // already visible.
        if (messageInput.getVisibility() != View.VISIBLE) {
            messageInput.setVisibility(View.VISIBLE);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(messageInput, "translationY", dp2px(50), 0);
            animator.setDuration(500).start();
        }
    }

    private void updateInquiryStateViews() {
        if (messageInput != null && sessionInfo != null) {
            // Text input is shown only in session state 0; every other state hides it.
            if (sessionInfo.getInquiryState() == 0) {
                showMessageInput();
            } else {
                hideMessageInput();
            }

            // State 2 gets the refuse/confirm-inquiry labels; all other states get the
            // end-call/call-again labels.
            refuseBtn.setText(sessionInfo.getInquiryState() == 2 ? "拒绝接诊" : "结束呼叫");
            confirmBtn.setText(sessionInfo.getInquiryState() == 2 ? "确认接诊" : "再次呼叫");

            // Button and stop visibility need the call sequence and wait for inquiryInfo; the
            // labels above are set even without it.
            if (inquiryInfo == null) {
                return;
            }

            // The buttons show in state 2, or in state 3 when the call sequence is 2. Example:
            // state 3 with sequence 1 hides them.
            boolean isPhoneRecall = (sessionInfo.getInquiryState() == 3) && inquiryInfo.getCallSequence() == 2;
            bottomBtnContainer.setVisibility((sessionInfo.getInquiryState() == 2 || isPhoneRecall) ? View.VISIBLE : View.GONE);
            // The stop-inquiry button follows the input's visibility, so it shows only in state 0.
            stopInquiryBtn.setVisibility((messageInput.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE));
        }
    }

    private void showIdCardIncomplete(boolean isPernicious, String inquiryId) {
        // isPernicious is the stored reminder flag from remindPatientComplete; while it is true,
        // only a toast shows.
        if (isPernicious) {
            ToastUtils.showShort("等待患者补充身份信息中，暂不可开具处方");
        } else if (!patientInfoDialogShown) {
            patientInfoDialogShown = true;
            new CommonDialog.CommonDialogBuilder(getThisActivity())
                    .setTitle("提示")
                    .setMessage("患者身份证信息不全，将无法正常开具处方，发送提醒患者补全")
                    .setNegativeButton(R.string.cancel, () -> onRemindDialogCancel())
                    .setPositiveButton("发送提醒", () -> onRemindDialogConfirm(inquiryId))
                    .setCancelable(false).show();
        }
    }

    private void resetAudioPanel() {
        // Zeroing recordStartTime ends the 184 timer loop and clears the cancel state, so the next
        // recording starts from the default panel.
        recordStartTime = 0;
        audioPopPanel.setVisibility(View.GONE);
        recordCancelled = false;
        audioPopText.setText(R.string.msg_pop_audio_send_release_cancel);
        audioPopSeconds.setText("");
        audioPopImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_voice_0));
        audioPopText.setTextColor(Color.parseColor("#D0D0D0"));
    }

    private void showCertificationDialog(int certificate) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getThisActivity());
        // Real-name status 0 offers a link to certification; 2 and 3 show information with one
        // confirm button. The dialog cannot be cancelled by touch or back.
        switch (certificate) {
            case 0:
                builder.setMessageRes(R.string.pre_certificaltion_content)
                        .setNegativeButton(R.string.video_dialog_cancel, () -> onCertificationDialogCancel())
                        .setPositiveButtonRes(R.string.go_to_certification, () -> onGoToCertification());
                break;
            case 2:
                builder.setMessageRes(R.string.pre_auth_failure_content)
                        .setPositiveButtonRes(R.string.pickerview_submit, () -> onAuthFailureConfirm());
                break;
            case 3:
                builder.setMessageRes(R.string.pre_authing_content)
                        .setPositiveButtonRes(R.string.pickerview_submit, () -> onAuthingConfirm());
                break;

        }
        builder.setMessageColor(getCompatColor(R.color.color_888888)).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    private void resizeImage(String filepath, final DataCallback<String> callback) {
        // Picasso calls onPrepareLoad before it starts loading. Here that step copies the original
        // file into the image directory under a millisecond-timestamp name and reports result 0
        // with that name. onImageResized then sends it.
        Picasso.get().load(new File(filepath.trim())).resize(2000, 2000).into(new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                String resizeName = "" + System.currentTimeMillis();
                String pathTo = StorageManager.getInstance().getImageDir() + resizeName;
                com.blankj.utilcode.util.FileUtils.copy(filepath, pathTo);
                callback.onResult(0, resizeName);
            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }
        });
    }

    private void showPrescriptionApplyDialog(int auth, PreInquiryPatientInfo patientInfo){
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getThisActivity());
        // Project check state -1 offers the application screen; 0 and 2 show waiting and rejected
        // messages with a confirm button only.
        switch (auth) {
            case -1:
                builder.setMessageRes(R.string.pre_not_apply_project)
                        .setNegativeButton(R.string.video_dialog_cancel, () -> onApplyDialogCancel())
                        .setPositiveButtonRes(R.string.go_to_apply, () -> this.onGoToApply(patientInfo));
                break;
            case 0:
                builder.setMessage("您的提交的在线处方申请正在审核中，请等待工作人员完成审核后再申请")
                        .setPositiveButtonRes(R.string.pickerview_submit, () -> onApplyReviewingConfirm());
                break;
            case 2:
                builder.setMessage("您的在线处方申请未通过，请在个人中心-申请在线处方页根据提示重新申请")
                        .setPositiveButtonRes(R.string.pickerview_submit, () -> onApplyRejectedConfirm());
                break;

        }
        builder.setMessageColor(getCompatColor(R.color.color_888888)).setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    private void handleTransfer(Intent intent) {
        // Type 1 is a department referral and type 2 a doctor referral; a missing type reads as 0
        // and does nothing.
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case 1:
                handleDepartmentTransfer(intent);
                break;
            case 2:
                handleDoctorTransfer(intent);
                break;
        }
    }

    private void showPhoneTipsDialog(String title, int title_drawable_res_id, boolean needContent) {
        CustomDialog dialog = new CustomDialog(getThisActivity(), R.layout.dialog_phone_inquiry_tips_layout, new int[]{R.id.dialog_i_see});
        dialog.show();
        dialog.setText(R.id.tv_phone_inquiry_tips_title, title);
        // Shows the phone number from getImTxSync. needContent false hides the tips content text.
        dialog.setText(R.id.tv_sys_call_in_phone_no, msgManager.getImTxSync().getPhone());
        dialog.setImageResource(R.id.iv_phone_tips_icon, title_drawable_res_id);
        dialog.setGone(R.id.tv_phone_inquiry_tips_content, !needContent);
        dialog.setOnItemClickListener((dialog1, view) -> onTipsDialogClick(dialog1, view));
    }

    private void handleDepartmentTransfer(Intent intent) {
        DepartmentDetailInfo info = (DepartmentDetailInfo) intent.getSerializableExtra("data");
        String content = intent.getStringExtra("transferContent");
        sendDepartmentReferral(info, content);
    }

    /**
     * 打开页面
     *
     * @param context
     * @param inquiryId
     */
    public static void launch(Context context, String inquiryId) {
        Intent intent = new Intent();
        // readIntentArgs reads the inquiry id back under this same key.
        intent.putExtra("key_inquiry_id", inquiryId);
        intent.setClass(context, PhoneMsgDetailActivity.class);
        context.startActivity(intent);
    }

    private void handleDoctorTransfer(Intent intent) {
        RecommendDoctorInfo info = intent.getParcelableExtra("data");
        String content = intent.getStringExtra("transferContent");
        sendDoctorReferral(info, content);
    }

    private void sendText(String content) {
        new TextMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), content).send();
    }

    private void refreshCountDown() {
        // Nothing is requested before the session loads or in session state 1, where the countdown
        // is hidden.
        if (sessionInfo == null) {
            return;
        } else if (sessionInfo.getInquiryState() == 1) {
            return;
        }
        countDownRequest.execute();
    }

    private void sendDepartmentReferral(DepartmentDetailInfo info, String content) {
        showLoading();
        // After the request ends, the result string is parsed with Long.valueOf and sent in the
        // department message only on code 0. Code -802, on success or error, shows the
        // inquiry-finished toast.
        new ReferralAdviseRequest(sessionInfo.getInquiryId(), content, info.getDepartmentId(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result, ResponseStatus status) {
                dismissLoading();
                if (status.getCode() == 0) {
                    new DoctorDepartmentMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), Long.valueOf(result), content, info).send();
                }
                if (status.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ResponseStatus status) {
                dismissLoading();
                if (status.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }
        }).execute();
    }

    private void preCheckPrescription(String inquiryId, PreCheckCallback callback) {
        // The cache is used only when all three results exist and the ID card is non-empty;
        // otherwise the chain runs again, so a missing ID card is always re-read from the server.
        if (patientInfo != null && !StringUtils.isEmpty(patientInfo.getIdCard()) && doctorBaseInfo != null && preProjectDetail != null) {
            callback.onPreCheck(preProjectDetail, patientInfo, doctorBaseInfo);
        } else {
            PrescriptionRepository.getInstance().getPreInquiryPatient(inquiryId, new PreInquiryPatientCallback(PhoneMsgDetailActivity.this, callback));
        }
    }

    /**
     * Filled in by the inline listener in onPrescriptionClick. Exactly one method is called per
     * pre-check run, from the cache or from the end of the callback chain.
     */
    interface PreCheckCallback {
        void onPreCheck(PreProjectDetail preProjectDetail, PreInquiryPatientInfo patientInfo, DoctorBaseInfo doctorBaseInfo);

        void onPreCheckFailed(String reason);
    }

    private void sendDoctorReferral(RecommendDoctorInfo info, String transferContent) {
        showLoading();
        // Same handling as the department referral: code 0 sends the doctor message, and -802
        // shows the finished toast.
        new ReferralAdviseRequest(info.getDocId(), sessionInfo.getInquiryId(), transferContent, new RequestCallback<String>() {

            @Override
            public void onSuccess(String result, ResponseStatus status) {
                dismissLoading();
                if (status.getCode() == 0) {
                    new DoctorDepartmentMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), Long.valueOf(result), transferContent, info).send();
                }
                if (status.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ResponseStatus status) {
                dismissLoading();
                if (status.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }
        }).execute();

    }

    private void hideMessageInput() {
        messageInput.setInputEtIsFocus(false);
        // Hides the input without animating when it is already gone, mirroring showMessageInput.
        if (messageInput.getVisibility() != View.GONE) {
            messageInput.setVisibility(View.GONE);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(messageInput, "translationY", 0, dp2px(50));
            animator.start();
        }
    }

    // 发送语音消息
    public void sendVoice(String path, int audioLength) {
        // path is the bare timestamp file name built in onStartRecord; the audio directory is not
        // part of it.
        new VoiceMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), path, audioLength).send();
    }

    // 发送图片
    public void sendImage(String photoPath) {
        resizeImage(photoPath, new DataCallback<String>() {
            @Override
            public void onResult(int result, String data) {
                // Each image is copied and sent separately; onActivityResult calls this once per
                // picked path.
                onImageResized(result, data);
            }
        });
    }

    // 发送长文本
    public void sendLongText(String input) {
        // The full text goes to a timestamp-named file in the text directory; the message carries
        // that file name and a 300-character abstract.
        String fileName = "" + System.currentTimeMillis();
        String targetPath = StorageManager.getInstance().getTextDir() + fileName;
        TextFileUtil.appendToFile(input, targetPath);
        // Needs at least 300 characters or substring throws; sendTextMessage calls this only for
        // text longer than 500.
        String abs = input.substring(0, 300);
        new LongTextMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), fileName, abs).send();
    }

    // 发送文本
    public void sendTextMessage(String content) {
        if (sessionInfo == null) {
            return;
        }

        // Example: 500 characters go as plain text, 501 as a long-text file with an abstract.
        if (content.length() > 500) {
            sendLongText(content);
        } else {
            sendText(content);
        }
    }

    // 发送视频
    public void sendVideo() {
        // Checks run in order. Doctor and inquiry info must be loaded, source 2 is refused, and referral-only
        // or offline doctors (online state 0) are refused. Only after all checks pass is the
        // message sent.
        if (doctorInfo == null || inquiryInfo == null) {
            showToast(getString(R.string.message_video_get_doctor_state_failed));
        } else if (inquiryInfo.getSource() == 2) {
            showToast("来自微信公众号的咨询不支持视频。");
        } else if (doctorInfo.getReferralOnly() == 1) {
            showToast(getString(R.string.message_send_video_tip_only_referral));
        } else if (doctorInfo.getOnLineState() == 0) {
            showToast(getString(R.string.message_send_video_tip_video_offline));

        } else {
            new VideoInviteMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId()).send();
        }
    }

    public void startDoctorInfoPolling() {
        // Loads once immediately, then posts code 1000, which calls back here, so it repeats every
        // 10 seconds.
        loadDoctorInfo();

        // 延时下次获取医生详情
        handler.sendEmptyMessageDelayed(1000, 10000);
    }

    public void loadDoctorInfo() {
        new DoctorInfoRequest(new RequestCallback<DoctorInfo>() {
            @Override
            public void onSuccess(DoctorInfo info, ResponseStatus status) {

                // A non-zero code keeps the previous doctorInfo; sendVideo treats a null one as
                // unknown state.
                if (status.getCode() != 0) {
                    return;
                }

                PhoneMsgDetailActivity.this.doctorInfo = info;
                String doctorName = PhoneMsgDetailActivity.this.doctorInfo.getDoctorName();
                // The adapter is redrawn only when the name changes, not on every 10-second poll.
                if (!doctorName.equals(adapter.getDoctorName())) {
                    adapter.setDoctorName(doctorName);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ResponseStatus status) {

            }

            @Override
            public void onFinish() {

            }
        }).execute();
    }

    // 将问诊状态转换为会话状态
    private int convertInquiryState(int state) {
        // Inquiry 0 maps to session 4, 1 to 0, 2 to 5, 4 to 3, 5 to 1; 3 and any other value map
        // to 2.
        switch (state) {
            case 0:
                return 4;
            case 1:
                return 0;
            case 2:
                return 5;
            case 4:
                return 3;
            case 5:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every request code, including the default branch that passes on to super, is skipped
        // unless the result is RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2: {
                List<String> images = ImagePicker.getResult(intent);
                if (CollectionUtils.isNotEmpty(images)) {
                    for (String image : images) {
                        sendImage(image);
                    }
                }
                break;
            }
            case 666: {
                Parcelable data = intent.getParcelableExtra("data");
                // No "event" extra means a doctor card; otherwise the same "data" parcelable is
                // cast to an event.
                if (TextUtils.isEmpty(intent.getStringExtra("event"))) {
                    sendDoctorCard((RecommendDoctorInfo) data);
                } else {
                    sendEventCard((RecommendEventInfo) data);
                }
                break;
            }
            case 777: {
                handleDoctorTransfer(intent);
                break;
            }
            case 893: {
                sendPrescription(intent);
                break;
            }
            case 4097: {
                // The inquiry is finished with isOpen 0. refund_reason is stored right after the
                // call; finishInquiry's success handler checks it to decide whether to apply a
                // refund.
                showLoading();
                this.finishInquiry(0);
                if (intent == null) {
                    return;
                }
                refundReason = intent.getStringExtra("refund_reason");
                break;
            }
            case 888: {
                handleDepartmentTransfer(intent);
                break;
            }
            case 889: {
                handleTransfer(intent);
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, intent);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the soft keyboard; the next one leaves the screen.
        if (messageInput.isSoftInputShown(this)) {
            hideSoftInput();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Undoes initMessageData and initMessageListeners: removes the listeners, stops the poll and the
        // countdown, leaves the session and clears the chat target.
        isFinishing = true;
        super.onDestroy();
        msgManager.removeListener(msgListener);
        msgManager.getMsgCache().removeSessionListener(sessionListener);
        handler.removeMessages(1000);
        handler.removeMessages(183);
        hideSoftInput();
        msgManager.getMsgCache().exitSession(inquiryId);
        msgManager.getNotifier().activeSenderId = 0;
        // Cancels any recording still running and stops phone-state listening.
        cancelRecordOnCall();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen goes to the background.
        if (msgManager.getMsgStore().isPlaying()) {
            msgManager.getMsgStore().stopPlayer();
        }
    }

    private RequestCallback<Integer> phoneRequestCallback = new RequestCallback<Integer>() {
        @Override
        public void onSuccess(Integer status, ResponseStatus responseStatus) {
            dismissLoading();
            // Status 0 and 3 set state 1 and close the screen; 1 and 2 show a tips dialog and set
            // state 4; other values leave the state unchanged. Every case then writes the state to
            // the cache and updates the views.
            switch (status) {
                case 0:
                    sessionInfo.setInquiryState(1);
                    finish();
                    break;
                case 1:
                    showPhoneTipsDialog("已确认", R.mipmap.ic_phone_result_success,true);
                    sessionInfo.setInquiryState(4);
                    break;
                case 2:
                    showPhoneTipsDialog("系统即将再次发起呼叫", R.mipmap.ic_phone_inquiry_call_again,false);
                    sessionInfo.setInquiryState(4);
                    break;
                case 3:
                    sessionInfo.setInquiryState(1);
                    finish();
                    break;
            }

            msgManager.getMsgCache().updateInquiryState(inquiryId, sessionInfo.getInquiryState());
            updateInquiryStateViews();
        }

        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoading();
            // Codes -10012 and -10011 each get their own toast; any other error gets the generic
            // network toast.
            switch (responseStatus.getCode()) {
                case -10012:
                    showToast("正在呼叫中");
                    break;
                case -10011:
                    showToast("再次呼叫次数已用完");
                    break;
                default:
                    showToast("网络不给力");
                    break;
            }
        }

        @Override
        public void onFinish() {
            // Loading is dismissed here as well as in the success and error handlers.
            dismissLoading();
        }
    };

    private void finishInquiry(int isOpen) {
        msgManager.getMsgCache().finishInquiry(inquiryId, isOpen, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result, ResponseStatus responseStatus) {
                // Code 0 with a refund reason goes on to applyRefund and keeps the loading view
                // up; without one it opens preliminary diagnosis and closes the screen.
                if (responseStatus.getCode() == 0) {
                    if (!TextUtils.isEmpty(refundReason)) {
                        applyRefund();
                    } else {
                        dismissLoading();
                        PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(), "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
                        finish();
                    }
                } else {
                    dismissLoading();
                    showToast("网络不给力");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                dismissLoading();
            }
        });
    }

    private void applyRefund() {
        // diagnosisCallback opens preliminary diagnosis whether the refund succeeds or fails.
        RefundApplyRequest request = new RefundApplyRequest(diagnosisCallback);
        request.setArgs(sessionInfo.getInquiryId(), refundReason);
        request.execute();
    }

    /**
     * Empty until request 4097 returns a reason; finishInquiry applies a refund only when it is
     * non-empty.
     */
    private String refundReason = "";
    /**
     * Once the refund request ends, opens preliminary diagnosis and closes this screen; a failed
     * refund shows a toast first.
     */
    private RequestCallback<ApiResponse<String>> diagnosisCallback = new RequestCallback<ApiResponse<String>>() {
        @Override
        public void onSuccess(ApiResponse<String> baseResponse, ResponseStatus responseStatus) {
            dismissLoading();
            PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(), "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
            finish();
        }

        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoading();
            showToast("退款申请失败");
            PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(), "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
            finish();
        }

        @Override
        public void onFinish() {

        }
    };
}
