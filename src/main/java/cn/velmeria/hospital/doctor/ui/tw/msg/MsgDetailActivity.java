/*
 * Runs the chat screen for one inquiry, whose id comes from the start intent. Opening the screen
 * loads the cached session and message list through MsgManager and registers listeners that keep
 * the bubbles and the session current. A handler loop refetches doctor info every 10 s, and a
 * separate one-second tick runs the countdown. The input bar sends text, long text, images, voice,
 * recommendations, referrals and video invitations. The prescription button runs a lookup chain
 * through PatientInfoCallback, DoctorInfoCallback and ProjectDetailCallback, which store their
 * results in package-visible fields; finish and onDestroy clear pending handler messages, and
 * onDestroy also unregisters the listeners.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.InquiryDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.DoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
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

import app.reply.MessageDetailAdapter;

import api.ApiResponse;

import chat.bubble.MessageBubble;
import chat.bubble.MessageBubbleFactory;
import chat.bubble.RecallBubble;

import app.config.ServerConfig;

import app.consult.DataCallback;
import app.consult.SessionListener;

import doctor.DoctorInfoRequest;

import app.transfer.TextFileUtil;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.request.DoctorRestTimeRequest;
import app.request.ReferralAdviseRequest;

import java.io.File;
import java.util.List;

import app.common.ImagePicker;

import refund.PatientCompleteRequest;
import refund.RefundApplyRequest;

import app.message.send.ActivityMessageSender;
import app.message.send.DoctorCardMessageSender;
import app.message.send.DoctorDepartmentMessageSender;
import app.message.send.ImageMessageSender;
import app.message.send.LongTextMessageSender;
import app.message.send.VideoInviteMessageSender;
import app.message.send.PrescriptionMessageSender;
import app.message.send.TextMessageSender;
import app.message.send.VoiceMessageSender;

import user.UserSession;

import statusbar.StatusBarHelper;

import storage.StorageManager;

public class MsgDetailActivity extends BaseInquiryActivity {

    private static final int CODE_HAVE_ORDERS_CARD = 666;
    private static final String EXTRA_INQUIRY_ID = "key_inquiry_id";
    /**
     * onStartRecord returns right after requesting this, so recording starts only on a later press
     * once the permission is held.
     */
    private static String[] RECORD_AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * Handler message codes, each handled in handleMessage; MSG_GET_CACHE and MSG_COUNTDOWN are
     * the ones cleared in finish and onDestroy.
     */
    private static final int MSG_GET_CACHE = 1000;
    private static final int MSG_COUNTDOWN = 183;
    private static final int RECORD_OVER_TIME = 184;
    private static final int AUDIO_SHOW_TIME = 185;
    private static final int AUDIO_TIP = 187;
    private static final int VOICE_LEVEL = 186;

    /**
     * Request codes for screens started from here; onActivityResult routes each returned result by
     * the same value, next to the bare 4097 and CODE_HAVE_ORDERS_CARD cases.
     */
    private static final int REQ_CODE_REFERRAL_REPLY = 777;
    private static final int REQ_CODE_RECOMMEND_DEPARTMENT = 888;
    private static final int REQ_CODE_SELECT_DEPARTMENT_OR_DOCTOR = 889;
    private static final int REQ_CODE_ADD_PRESCRIPTION = 890;
    private static final int REQ_CODE_APPLY_PRESCRIPTION = 892;

    private static final int REQUEST_CODE_IMAGE_SELECT = 0x02;

    @FindViewById(R.id.msg_back_btn)
    private ImageView backButton;
    @FindViewById(R.id.tv_msg_detail_patient_name)
    private TextView patientNameView;
    @FindViewById(R.id.msg_new_number)
    private TextView newMsgCountView;
    @FindViewById(R.id.finish_time)
    private TextView finishTimeView;
    @FindViewById(R.id.no_network)
    private TextView noNetworkView;
    @FindViewById(R.id.msg_detail_listView)
    private MessageListView listView;
    @FindViewById(R.id.message_input)
    private MessageInputView inputView;

    @FindViewById(R.id.message_audio_pop_panel)
    private FrameLayout audioPopPanel;
    @FindViewById(R.id.message_audio_pop_seconds)
    private TextView audioSecondsView;
    @FindViewById(R.id.message_audio_pop_text)
    private TextView audioPopText;
    @FindViewById(R.id.message_audio_pop_img)
    private ImageView audioPopImage;
    @FindViewById(R.id.tv_tx_img_inquiry_stop_inquiry)
    private TextView stopInquiryView;

    @FindViewById(R.id.ll_msg_have_unread_count)
    private LinearLayout unreadCountLayout;
    @FindViewById(R.id.tv_msg_have_unread_count)
    private TextView unreadCountView;

    /**
     * Views inside the list header built by createPatientHeader rather than bound by the
     * annotation, so they stay null until setupListView runs.
     */
    private LinearLayout patientInfoLayout;
    private TextView seeDetailsView;
    private TextView patientInfoTextView;

    private MessageDetailAdapter messageAdapter;

    @AppApplication.Inject
    private MsgManager inquiryManager;
    @AppApplication.Inject
    private UserSession configManager;

    /**
     * Session of the open inquiry, set by onSessionLoaded and replaced by sessionListener;
     * sendTextMessage returns early while it is null, while the other senders and dialogs read its
     * target and inquiry ids directly.
     */
    private MsgSessionInfo sessionInfo;
    /**
     * Unread count when the screen opened, recorded only when over 10; the scroll listener and the
     * banner click use it to find the first unread item, and the click sets it back to 0.
     */
    private int unreadCount = 0;

    /**
     * Set in finish and onDestroy; it stops the countdown tick and suppresses the stop-inquiry
     * dialog once the screen is closing.
     */
    private boolean finishing = false;
    /**
     * True once loadCountdown receives a value other than -1; while it is false, dispatched
     * messages that shouldShowMsg accepts trigger another countdown fetch.
     */
    private boolean hasCountdown = false;
    private long remainingMillis;
    /**
     * Absolute end time of the countdown; each tick recomputes remainingMillis from it, so late or
     * skipped ticks do not add drift.
     */
    private long endTimeMillis;

    private MsgAudioRecord audioRecord = new MsgAudioRecord(1);
    private MyPhoneStateService phoneStateService = new MyPhoneStateService();

    private DoctorInfo doctorInfo;
    private InquiryInfo inquiryInfo;
    private String inquiryId;
    /**
     * Wall-clock start of the current recording, or 0 when none; the duration tick and voice level
     * updates stop once resetAudioUi or resetAudioState sets it back to 0.
     */
    private long recordStartTime = 0;
    /**
     * True while the finger is in the cancel zone; updateVoiceLevel then leaves the cancel image
     * in place.
     */
    private boolean recordCancelled = false;
    private int patientAge;
    private int patientSex;
    private View headerView;
    private InquiryDetailsInfo inquiryDetails;
    /**
     * Keeps showPrescriptionDialog from stacking a second reminder dialog; it is set when the
     * dialog opens and cleared on cancel or once the reminder request is sent.
     */
    private boolean reminderSending;
    /**
     * Blocks a second prescription lookup while one is running; both ProjectCallback methods in
     * onPrescriptionClick clear it.
     */
    private boolean projectFetching;
    /**
     * Results of the three-step lookup, package-visible because the three callback classes write
     * them; loadPreProjectContext reuses them only when all are present and the id card is filled.
     */
    PreInquiryPatientInfo preInquiryPatientInfo;
    PreProjectDetail preProjectDetail;
    DoctorBaseInfo doctorBaseInfo;
    /**
     * Receives the outcome of loadPreProjectContext: onProjectReady with the project detail,
     * patient and doctor info, or onProjectError with a message to show.
     */
    interface ProjectCallback {
        void onProjectReady(PreProjectDetail detail, PreInquiryPatientInfo patientInfo, DoctorBaseInfo doctorBaseInfo);

        void onProjectError(String message);
    }

    /**
     * Keeps sessionInfo current for this inquiry; events for other inquiries only refresh the
     * new-message count.
     */
    private SessionListener sessionListener = new SessionListener() {
        @Override
        public void onSessionAdded(MsgSessionInfo sessionInfo) {
            if (MsgDetailActivity.this.sessionInfo != null
                    && MsgDetailActivity.this.sessionInfo.getInquiryId().equals(sessionInfo.getInquiryId())) {
                // Input visibility is recomputed only when the inquiry state changed, so other
                // session updates replace the stored session without touching the input view.
                if (MsgDetailActivity.this.sessionInfo.getInquiryState() != sessionInfo.getInquiryState()) {
                    MsgDetailActivity.this.sessionInfo = sessionInfo;
                    updateInputVisibility();
                } else {
                    MsgDetailActivity.this.sessionInfo = sessionInfo;
                }
            }
            observeNewMsgCount();
        }

        @Override
        public void onSessionRemoved(MsgSessionInfo sessionInfo) {
            observeNewMsgCount();
        }
    };

    /**
     * Reacts to message traffic from MsgManager: status changes and recalls of bubbles already
     * shown, and newly notified messages for this inquiry.
     */
    private MsgListener msgListener = new MsgListener() {

        private void reloadCountdown() {
            loadCountdown();
        }

        @Override
        public void onMsgDispatched(MsgInfo msgInfo) {
            // This check runs before the inquiry filter, so a qualifying message from any inquiry
            // can start the countdown fetch, which is posted 500 ms later on the handler.
            if (!hasCountdown) {
                if (MsgDetailActivity.this.shouldShowMsg(msgInfo)) {
                    handler.postDelayed(this::reloadCountdown, 500);
                }
            }

            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }

            // Bubbles are matched by local id and only the first match changes. A payload whose
            // "isr" turns to 1 replaces the bubble at the same index with a RecallBubble; any
            // other change swaps in the new MsgInfo and redraws. Example: isr 0 before and 1 now
            // gives a recall bubble, while 1 before and 1 now only updates the status.
            for (int i = 0; i < messageAdapter.getData().size(); i++) {
                MessageBubble bubble = (MessageBubble) messageAdapter.getItem(i);
                //search bubble of current msg changed
                if (msgInfo.getLocalId() == bubble.getMsgInfo().getLocalId()) {
                    int currentIsr = (msgInfo.getMsgPayload()).getInt("isr");
                    int previousIsr = (bubble.getMsgInfo().getMsgPayload()).getInt("isr");

                    if (currentIsr == 1 && currentIsr != previousIsr) { //switch to RecallBubble
                        messageAdapter.remove(i);
                        messageAdapter.add(i, new RecallBubble(msgInfo));
                    } else { //simply change status
                        bubble.setMsgInfo(msgInfo);
                        messageAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                    break;
                }
            }
        }

        @Override
        public void onMsgNotified(MsgInfo msgInfo, boolean currentInquiry) {
            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }
            // Messages flagged as the current inquiry are skipped, so only the rest are appended;
            // a system stop-inquiry message also opens the stop dialog.
            if (currentInquiry) {
                return;
            }
            messageAdapter.addToLast(MessageBubbleFactory.createBubble(msgInfo));
            scrollToBottom();
            if (msgInfo.getMsgType() == MsgInfo.MSG_TYPE_SYS_STOP_INQUIRY) {
                showStopInquiryDialog();
            }
        }
    };


    /**
     * Timers and recording UI all run through this handler; returning true marks a message
     * handled, and MSG_GET_CACHE and MSG_COUNTDOWN reschedule themselves.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_GET_CACHE) {
                refreshData();
                return true;
            }
            if (msg.what == MSG_COUNTDOWN && !finishing) {
                // Example: with 90,500 ms left the view shows 00:01:30 and ticks again a second
                // later; at 999 ms the integer division gives 0, so the view hides and the loop
                // stops.
                remainingMillis = endTimeMillis - System.currentTimeMillis();
                if (remainingMillis / 1000 <= 0) {
                    finishTimeView.setVisibility(View.GONE);
                    handler.removeMessages(MSG_COUNTDOWN);
                } else {
                    updateCountdownText();
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                }
                return true;
            }
            if (msg.what == RECORD_OVER_TIME) {
                // While recording, the tick reschedules itself every second and shows elapsed
                // seconds. At 60,000 ms it stops the recorder, whose stop callback resets
                // recordStartTime, so the next tick ends the loop. With recordStartTime at 0 the
                // message falls through and returns false.
                if (recordStartTime != 0) {
                    long time = System.currentTimeMillis() - recordStartTime;
                    showAudioDuration(time);
                    handler.sendEmptyMessageDelayed(RECORD_OVER_TIME, 1000L);
                    if (time >= 60000L) {
                        audioRecord.stop();
                        phoneStateService.stopListening();
                        inputView.setmAudioBtnEnabled();
                        return false;
                    }
                    return true;
                }
            }
            // AUDIO_SHOW_TIME closes and resets the recording panel; AUDIO_TIP shows the state
            // used for recordings under 1000 ms, and onRecordStop follows it with AUDIO_SHOW_TIME
            // a second later.
            if (msg.what == AUDIO_SHOW_TIME) {
                resetAudioUi();
            }
            else if (msg.what == VOICE_LEVEL) {
                int level = (int) msg.obj;
                updateVoiceLevel(level);
            }
            else if (msg.what == AUDIO_TIP) {
                resetAudioState();
            }
            return false;
        }
    });

    /**
     * Set from the 4097 result; when non-empty, a successful finish of the inquiry goes on to
     * applyRefund instead of leaving directly.
     */
    private String refundReason = "";
    /**
     * Both outcomes of the refund request open the diagnosis screen and close this one; only the
     * error path adds a toast.
     */
    private RequestCallback<ApiResponse<String>> refundCallback = new RequestCallback<ApiResponse<String>>() {
        @Override
        public void onSuccess(ApiResponse<String> response, ResponseStatus status) {
            dismissLoadingDialog();
            PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(), "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
            finish();
        }

        @Override
        public void onError(ResponseStatus status) {
            dismissLoadingDialog();
            ToastUtils.showShort("退款申请失败");
            PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(), "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
            finish();
        }

        @Override
        public void onFinish() {
        }
    };


    @Override
    protected void readIntentArgs() {
        // Set by start(); every cache, session and request call below is keyed on this id.
        inquiryId = getIntent().getStringExtra(EXTRA_INQUIRY_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public void finish() {
        // finishing is set before super.finish so handler ticks and the stop dialog see it;
        // pending refresh and countdown messages are removed so they do not run after the screen
        // closes.
        finishing = true;
        super.finish();
        handler.removeMessages(MSG_GET_CACHE);
        handler.removeMessages(MSG_COUNTDOWN);
        hideSoftInput();
    }

    @Override
    protected void initViews() {
        // setupChat runs before setupListView because setAdapter needs the adapter that setupChat
        // creates.
        setupStatusBar();
        inputView.requestEditFocus();
        inputView.setPrescriptionEnabled(true);
        setupChat();
        setupListView();
        bindListeners();
        loadInquiryDetails();
    }

    private void setupChat() {
        messageAdapter = new MessageDetailAdapter(this);
        messageAdapter.setResendEnabled(true);
        messageAdapter.setDoctorName("医生名字");
        // The session load is asynchronous; onSessionLoaded stores the session and then loads the
        // message list.
        inquiryManager.getMsgCache().loadSession(inquiryId, this::onSessionLoaded);
        messageAdapter.setListener(new MessageDetailAdapter.MessageActionListener() {
            @Override
            public void onPatientClick(int flag) {
                showLoadingDialog();
                inquiryManager.fetchInquiryForce(inquiryId, false, new RequestCallback<InquiryInfo>() {
                    @Override
                    public void onSuccess(InquiryInfo o, ResponseStatus status) {
                        dismissLoadingDialog();
                        UserDossierHistoryActivity.start(getThisActivity(), UserDossierInfo.create(o));
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            @Override
            public void onDoctorClick(int flag) {
            }
        });
        // Listeners registered here are removed in onDestroy, and enterSession is paired with
        // exitSession there; refreshData starts the 10-second doctor info poll.
        inquiryManager.addListener(msgListener);
        inquiryManager.getMsgCache().addSessionListener(sessionListener);
        inquiryManager.getMsgCache().enterSession(inquiryId);
        inquiryManager.getMsgCache().setUnreadCount(inquiryId, 0);
        refreshData();
        loadInquiry();
    }

    private View createPatientHeader() {
        View headView = getLayoutInflater().inflate(R.layout.headview_msgdetails_card_patient_info, null);
        patientInfoLayout = headView.findViewById(R.id.headerview_patient_info_layout);
        seeDetailsView = headView.findViewById(R.id.see_details);
        patientInfoTextView = headView.findViewById(R.id.patient_username_layout_textview);
        seeDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page for this inquiry, built from the configured server base plus
                // the inquiry id.
                getNavigator().toBrowser(ServerConfig.getAdwsBase() +
                        "Returnvisit/mission/inquiry_id/" + inquiryId, "", false, false, 111);
            }
        });
        return headView;
    }

    private void setupListView() {
        // The header is inflated once and reused if setupListView runs again.
        if (headerView == null) {
            headerView = createPatientHeader();
        }
        listView.addHeaderView(headerView);
        listView.setAdapter(messageAdapter);
        // A touch counts as a tap when up or cancel comes less than 500 ms after down, for example
        // down at 0 and up at 300. A tap closes the keyboard and the template and more panels,
        // while longer presses and drags leave them open.
        listView.setOnDispatchTouchListener(new MessageListView.DispatchTouchListener() {
            private long downTime;

            @Override
            public void onDispatchTouch(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (System.currentTimeMillis() - downTime < 500) {
                            hideSoftInput();
                            inputView.hideReplayTemplateView();
                            inputView.setMoreFunctionGone();
                        }
                        break;
                }
            }
        });
    }

    private void loadInquiryDetails() {
        // The details decide whether the patient header card shows and whether the prescription
        // button can skip the lookup chain.
        PrescriptionRepository.getInstance().getInquiryDetails(inquiryId, new ResultCallback<InquiryDetailsInfo>() {
            @Override
            public void onSuccess(InquiryDetailsInfo data, ResponseStatus status) {
                inquiryDetails = data;
                showPatientInfo(inquiryDetails);
            }
        });
    }

    /**
     * reminderSending is cleared right after the request starts, not when its response arrives.
     */
    private void promptCompleteImpl(String inquiryId) {
        sendReminderMessage(inquiryId);
        reminderSending = false;
    }

    private void sendReminderMessage(String inquiryId) {
        // On success the inquiry id is stored as true in default preferences;
        // showPrescriptionDialog reads that flag and from then on shows only a toast for this
        // inquiry.
        PatientCompleteRequest request = new PatientCompleteRequest(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void o, ResponseStatus status) {
                ToastUtils.showShort("已发送提醒，请等待患者补充");
                SpUtils.getDefault().putBoolean(inquiryId, true);
            }
        });
        request.setInquiryId(inquiryId);
        // Needs inquiryInfo from loadInquiry for the patient id.
        request.setPatientId(inquiryInfo.getPatientId());
        request.execute();
    }

    private void cancelComplete() {
        reminderSending = false;
    }

    private void goToCertification() {
        getNavigator().toCertification();
    }

    private void goToApply(PreInquiryPatientInfo entity) {
        getNavigator().toApplyPrescription(entity.getItemId(), entity.getChannelNo(), REQ_CODE_APPLY_PRESCRIPTION);
    }

    /**
     * Entry point; the inquiry id goes into the extra that readIntentArgs reads.
     */
    public static void start(Context context, String inquiryId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_INQUIRY_ID, inquiryId);
        intent.setClass(context, MsgDetailActivity.class);
        context.startActivity(intent);
    }

    private void requestRecordPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, RECORD_AUDIO_PERMISSIONS, 1);
        }
    }

    /**
     * Types 1, 2, 3, 4 and 8 always qualify, 108 only when its sender id equals
     * inquiryManager.getUserId(), and any other type does not; onMsgDispatched uses this to decide
     * whether to refetch the countdown.
     */
    private boolean shouldShowMsg(MsgInfo msgInfo) {
        switch (msgInfo.getMsgType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
                return true;
            case 108:
                return msgInfo.getSenderId() == inquiryManager.getUserId();
        }
        return false;
    }


    private void sendRecommendEvent(RecommendEventInfo eventInfo) {
        // Both recommendation senders read sessionInfo, so the session has to be loaded.
        new ActivityMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), eventInfo).send();
    }

    private void sendRecommendDoctor(RecommendDoctorInfo recommendDoctorInfo) {
        new DoctorCardMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), recommendDoctorInfo).send();
    }

    /**
     * The card's message id is one more than the larger of the server max id and the cached value
     * under "max_msg_id". Example: server 40 and cache 45 give 46; server 50 and cache 45 give 51.
     * maxMsgId must parse as a long, or Long.valueOf throws.
     */
    private void sendPrescriptionCard(Intent mIntent) {
        final AddPrescriptionDetailsRebackInfo info = (AddPrescriptionDetailsRebackInfo) mIntent.getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        inquiryManager.getSmsDao().getMaxMsgId("" + inquiryManager.getUserId(), new DataCallback<String>() {
            @Override
            public void onResult(int resultCode, String maxMsgId) {
                long oldId = SpUtils.getInstance("max_msg_id").getLong("" + inquiryManager.getUserId(), 0L);
                long newId = Long.valueOf(maxMsgId).longValue() < oldId ? oldId + 1L : Long.valueOf(maxMsgId).longValue() + 1L;
                new PrescriptionMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), newId, info).send();
            }
        });

    }

    /**
     * Called from onDestroy and from recordCancelCallback; it acts only while a recording is in
     * progress.
     */
    private void cancelRecording() {
        if (audioRecord.isRecording()) {
            audioRecord.cancle();
            phoneStateService.stopListening();
        }
    }

    /**
     * A non-zero code shows an error and stops. A null session is stored, and the method stops without loading
     * messages.
     */
    private void onSessionLoaded(int code, MsgSessionInfo sessionInfo) {
        if (code != 0) {
            showToastText("聊天对象不存在！");
            return;
        }
        this.sessionInfo = sessionInfo;
        if (sessionInfo == null) {
            return;
        }
        // Only more than 10 unread messages show the jump banner, and counts over 99 read 99+.
        // Example: 150 gives "99+" and 25 gives "25", while 8 leaves the banner hidden and
        // unreadCount at 0.
        if (sessionInfo.getUnreadCount() > 10) {
            unreadCount = this.sessionInfo.getUnreadCount();
            unreadCountLayout.setVisibility(View.VISIBLE);
            String unreadCount = this.sessionInfo.getUnreadCount() > 99 ? "99+" : "" + this.sessionInfo.getUnreadCount();
            unreadCountView.setText(getString(R.string.msg_detail_unread_count, unreadCount));
        }

        // The notifier's active sender is set to this target here and reset to 0 in onDestroy.
        inquiryManager.getNotifier().activeSenderId = this.sessionInfo.getTargetId();
        updateInputVisibility();
        messageAdapter.setSessionInfo(this.sessionInfo);
        inquiryManager.loadMsgList(inquiryId, this::onMsgListLoaded);
    }

    private void updateInputVisibility() {
        if (inputView == null || sessionInfo == null) {
            return;
        }
        // State 0 shows the input and 1 hides it, and any other state leaves it unchanged;
        // loadInquiry applies its own rule to the server copy.
        if (sessionInfo.getInquiryState() == 0) {
            showInputView();
        } else if (sessionInfo.getInquiryState() == 1) {
            hideInputView();
        }
    }

    private void onMsgListLoaded(int code, List<MsgInfo> msgInfos) {
        if (code == 0) {
            // A non-zero code leaves the list as it was.
            updatePatientName(msgInfos);
            messageAdapter.setData(MessageBubbleFactory.createBubbles(msgInfos));
            scrollToBottom();
        }
    }

    /**
     * fileName is the bare timestamp name produced by compressImage, not a full path.
     */
    private void onImageCompressed(int code, String fileName) {
        Logger.I(TAG + "#startSendImage#fileName:" + fileName);
        if (code == 0) {
            new ImageMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), fileName).send();
        } else {
            showToastById(R.string.data_upload_faild);
        }
    }

    public void sendTextMessage(String text) {
        if (sessionInfo == null) {
            return;
        }
        // Text over 500 characters goes as a long-text message, and 500 or fewer as plain text.
        // Example: 800 characters take the long path, exactly 500 the short one.
        if (text.length() > 500) {
            sendLongText(text);
        } else {
            sendTextRequest(text);
        }
    }

    private void sendTextRequest(String text) {
        new TextMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), text).send();
    }

    public void sendImagePath(String imagePath) {
        compressImage(imagePath, this::onImageCompressed);
    }

    private void showOpenCaseDialog() {
        final CustomDialog openCaseDialog = new CustomDialog(this, R.layout.open_case_dialog, new int[]{R.id.dialog_sure, R.id.dialog_cancel});
        openCaseDialog.show();
        openCaseDialog.setOnItemClickListener(new CustomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(CustomDialog customDialog, View view) {
                int id = view.getId();
                if (id == R.id.dialog_cancel) {
                    openCaseDialog.dismiss();
                } else if (id == R.id.dialog_sure) {
                    // The checkbox becomes 1 or 0 for the finish request; the dialog stays open
                    // while the request runs.
                    int isOpenCase = ((CheckBox) openCaseDialog.findViewById(R.id.is_open_case)).isChecked() ? 1 : 0;
                    showLoadingDialog();
                    updateInquiryState(isOpenCase);
                }
            }
        });
    }

    private void updateInquiryState(int isOpenCase) {
        inquiryManager.getMsgCache().finishInquiry(inquiryId, isOpenCase, new RequestCallback<String>() {
            @Override
            public void onSuccess(String o, ResponseStatus status) {
                // A success whose status code is non-zero dismisses the loading dialog and shows an error.
                if (status.getCode() == 0) {//请求成功
                    // With a refund reason, the loading dialog stays up until refundCallback
                    // closes it.
                    if (!TextUtils.isEmpty(refundReason)) {
                        applyRefund();
                    } else {
                        dismissLoadingDialog();
                        PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(),
                                "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
                        finish();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtils.showShort("结束问诊失败");
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                // A failed finish request only closes the loading dialog; the screen stays open.
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs only after a successful finish; refundCallback handles the result.
     */
    private void applyRefund() {
        RefundApplyRequest request = new RefundApplyRequest(refundCallback);
        request.setArgs(sessionInfo.getInquiryId(), refundReason);
        request.execute();
    }

    public void sendLongText(String text) {
        // The full text is written to a file under the text directory named by the current millis,
        // and the message carries that name and the first 300 characters. When reached from
        // sendTextMessage the text is over 500 characters, so the 300-character cut fits.
        String fileName = System.currentTimeMillis() + "";
        TextFileUtil.appendToFile(text, StorageManager.getInstance().getTextDir() + fileName);
        new LongTextMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), fileName, text.substring(0, 300)).send();
    }

    private void observeNewMsgCount() {
        inquiryManager.getMsgCache().queryNewMsgCount(this::onNewMsgCountChanged);
    }

    private void onNewMsgCountChanged(int code, Integer count) {
        // Counts over 99 show the new-message string instead of the number, and 0 hides the badge.
        // Example: 42 shows "42" and 120 shows the string.
        if (count > 0) {
            newMsgCountView.setVisibility(View.VISIBLE);
            if (count > 99) {
                newMsgCountView.setText(getBaseContext().getResources().getString(R.string.new_message));
            } else {
                newMsgCountView.setText("" + count);
            }
        } else {
            newMsgCountView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {

        backButton.setOnClickListener(this::onBackClick);
        // Starts in always-scroll mode so new bubbles pull the list down; onScrollStateChanged
        // switches between this mode and normal.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hides the banner once the first unread item reaches the top. Example: 50 items
                // with 20 unread hide it at first visible index 30.
                if ((messageAdapter.getCount() - unreadCount) == firstVisibleItem) {
                    unreadCountLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // At idle (0) the list keeps auto-scrolling only if the last item is visible.
                // Positions include headers, so with 20 messages and 1 header the last position is
                // 20. Any other scroll state hides the keyboard.
                if (scrollState == 0) {
                    if ((messageAdapter.getCount() + listView.getHeaderViewsCount() - 1) == listView.getLastVisiblePosition()) {
                        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    } else {
                        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                    }
                } else {
                    hideSoftInput();
                }
            }
        });
        listView.setOnDispatchTouchListener(new MessageListView.DispatchTouchListener() {
            private long downTime;

            @Override
            public void onDispatchTouch(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (System.currentTimeMillis() - downTime < 500) {
                            hideSoftInput();
                            inputView.hideReplayTemplateView();
                            inputView.setMoreFunctionGone();
                        }
                        break;
                }
            }
        });
        inputView.setOnMessageInputListener(inputListener);
        bindStopInquiryListener();
        unreadCountLayout.setOnClickListener(this::onUnreadClick);
    }

    private void bindStopInquiryListener() {
        stopInquiryView.setOnClickListener(this::onOpenCaseClick);
    }

    private void updatePatientName(List<MsgInfo> msgInfos) {
        // Uses the first start-inquiry message with a non-empty "pn" value; names longer than 5
        // characters are cut to 5 plus the ellipsis string. Example: a 7-character name shows its
        // first 5 and the ellipsis.
        for (MsgInfo msgInfo : msgInfos) {
            if (msgInfo.getMsgType() != MsgInfo.MSG_TYPE_SYS_START_INQUIRY) {
                continue;
            }
            MsgPayload payload = msgInfo.getMsgPayload();
            if (TextUtils.isEmpty(payload.getString("pn"))) {
                continue;
            }
            String s = payload.getString("pn");
            if (s.length() > 5) {
                String s5 = s.substring(0, 5) + getBaseContext().getResources().getString(R.string.ellipses);
                patientNameView.setText(s5);
            } else {
                patientNameView.setText(payload.getString("pn"));
            }
            break;
        }
    }

    private void showStopInquiryDialog() {
        // Skipped while closing, so a late stop event opens no dialog over a finishing screen; the
        // dialog cannot be cancelled, and its button opens the diagnosis screen and closes this
        // one.
        if (finishing) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_msg_stop_inquiry_by_count_down);
        builder.setPositiveButton(R.string.dialog_roger, this::onStopConfirmed);
        builder.setCancelable(false);
        builder.show();
    }

    private void loadCountdown() {
        new DoctorRestTimeRequest(inquiryId, new RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer seconds, ResponseStatus status) {
                // A non-zero status is ignored and the previous countdown kept. A value of -1
                // seconds means no countdown, so the tick stops and the view hides. Otherwise the
                // end time is now plus the seconds; for example, 1,800 gives now plus 1,800,000
                // ms. The tick is removed before one is sent so only one loop runs.
                if (status.getCode() != 0) {
                    return;
                }
                hasCountdown = seconds != -1;
                endTimeMillis = System.currentTimeMillis() + seconds * 1000;
                if (!hasCountdown) {
                    handler.removeMessages(MSG_COUNTDOWN);
                    finishTimeView.setVisibility(View.GONE);
                } else {
                    finishTimeView.setVisibility(View.VISIBLE);
                    handler.removeMessages(MSG_COUNTDOWN);
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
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

    private void loadInquiry() {
        inquiryManager.fetchInquiryForce(inquiryId, false, new RequestCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo _inquiryInfo, ResponseStatus status) {
                // A non-zero status shows the no-network view and leaves inquiryInfo unset, which
                // keeps video and referral actions blocked.
                if (status.getCode() != 0) {
                    noNetworkView.setVisibility(View.VISIBLE);
                    return;
                }
                inquiryInfo = _inquiryInfo;
                messageAdapter.setInquiryInfo(_inquiryInfo);
                // The server patient name is used only when the adapter has none yet.
                if (TextUtils.isEmpty(messageAdapter.getPatientName())) {
                    messageAdapter.setPatientName(_inquiryInfo.getPatientName());
                    messageAdapter.notifyDataSetChanged();
                }
                //已结束
                if (_inquiryInfo.getInquiryState() > 1) {
                    // States above 1 hide the countdown and ask the cache to check the stop, and
                    // the stop dialog shows on its callback whatever code it passes; state 1
                    // fetches the countdown. States 0 and 1 keep the input visible, and higher
                    // states hide it.
                    finishTimeView.setVisibility(View.GONE);
                    inquiryManager.getMsgCache().checkInquiryStopped(inquiryId, code -> showStopInquiryDialog());
                } else if (_inquiryInfo.getInquiryState() == 1) {
                    loadCountdown();
                }

                if (_inquiryInfo.getInquiryState() <= 1) {
                    showInputView();
                } else {
                    hideInputView();
                }
                // Kept for the help diagnosis screen opened from the input bar.
                patientAge = _inquiryInfo.getPatientAge();
                patientSex = _inquiryInfo.getPatientSex();
            }

            @Override
            public void onError(ResponseStatus status) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showInputView() {
        // The view slides by 50 dp only when its visibility actually changes, so repeated calls
        // just update focus.
        inputView.setInputEtIsFocus(true);
        if (inputView.getVisibility() != View.VISIBLE) {
            inputView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(inputView, "translationY", dpToPx(50.0F), 0.0F).setDuration(500L).start();
        }
    }

    private void hideInputView() {
        inputView.setInputEtIsFocus(false);
        if (inputView.getVisibility() != View.GONE) {
            inputView.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(inputView, "translationY", 0.0F, dpToPx(50.0F)).start();
        }
    }

    private void setupStatusBar() {
        final StatusBarHelper sbh = new StatusBarHelper(this);
        sbh.setLightStatusBar(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sbh.setStatusBarColor(getResources().getColor(R.color.color_app_main_color));
        } else {
            sbh.setStatusBarColor(getResources().getColor(R.color.color_app_main_color));
        }
    }

    private void onStopConfirmed(DialogInterface dialog, int which) {
        PreliminaryDiagnosisActivity.startDiagnosis(getThisActivity(), "" + sessionInfo.getInquiryId(), sessionInfo.getTargetId());
        finish();
    }

    @SuppressLint("DefaultLocale")
    private void updateCountdownText() {
        // Formats the time as hh:mm:ss. Example: 3,725 s gives 01:02:05, 125 s gives 00:02:05 and
        // 45 s gives 00:00:45.
        long remainingSeconds = remainingMillis / 1000;
        String time;
        if (remainingSeconds >= 3600) {
            finishTimeView.setText(getString(R.string.msg_finish_time_hour, (int) (remainingSeconds / 3600)));
            int hour = (int) (remainingSeconds / 3600);
            int minute = (int) (remainingSeconds % 3600) / 60;
            int seconds = (int) (remainingSeconds % 3600) % 60;
            time = String.format("%02d:%02d:%02d", hour, minute, seconds);
        } else if (remainingSeconds >= 60 && remainingSeconds < 3600) {
            int minute = (int) (remainingSeconds / 60);
            int seconds = (int) (remainingSeconds % 60);
            time = String.format("%02d:%02d:%02d", 0, minute, seconds);
        } else {
            time = String.format("%02d:%02d:%02d", 0, 0, remainingSeconds);
        }
        finishTimeView.setText(getString(R.string.msg_finish_time_count, time));
    }

    @SuppressLint("DefaultLocale")
    private void showAudioDuration(Long millis) {
        // millis / 1000 is long division, so seconds are truncated before rounding: 2,750 ms shows
        // 2".
        long seconds = Math.round(millis / 1000);
        audioSecondsView.setText(String.valueOf(seconds) + "\"");
    }


    /**
     * Maps the recorder's max amplitude to five images: 0 or less, 1 to 9, 10 to 19, 20 to 59, and
     * 60 and up. Example: 35 picks the third level. Nothing changes while cancel is armed or
     * before a recording starts.
     */
    private void updateVoiceLevel(int level) {
        if (recordCancelled) {
            return;
        }
        if (recordStartTime <= 0) {
            return;
        }
        int draw = R.mipmap.ic_audio_voice_0;
        if (0 < level && level < 10) {
            draw = R.mipmap.ic_audio_voice_1;
        } else if (10 <= level && level < 20) {
            draw = R.mipmap.ic_audio_voice_2;
        } else if (20 <= level && level < 60) {
            draw = R.mipmap.ic_audio_voice_3;
        } else if (level >= 60) {
            draw = R.mipmap.ic_audio_voice_4;
        }
        Drawable drawable = getResources().getDrawable(draw);
        audioPopImage.setImageDrawable(drawable);
        audioPopText.setBackgroundResource(0);


    }

    /**
     * Full reset after a recording ends: it hides the panel and restores the default text, image
     * and colour, and clearing recordStartTime also ends the duration tick.
     */
    private void resetAudioUi() {
        recordStartTime = 0;
        audioPopPanel.setVisibility(View.GONE);
        recordCancelled = false;
        audioPopText.setText(R.string.msg_pop_audio_send_release_cancel);
        audioSecondsView.setText("");
        audioPopImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_voice_0));
        audioPopText.setTextColor(Color.parseColor("#D0D0D0"));
    }

    /**
     * Short-recording state: the panel stays visible with the warning text and image until
     * AUDIO_SHOW_TIME runs resetAudioUi.
     */
    private void resetAudioState() {
        recordStartTime = 0;
        recordCancelled = false;
        audioPopText.setText(R.string.msg_pop_audio_time_short);
        audioPopText.setTextColor(Color.parseColor("#FF453D"));
        audioSecondsView.setText("");
        audioPopImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_short));
        audioPopText.setBackgroundResource(0);
    }


    private void scrollToBottom() {
        if (messageAdapter.getCount() > 0) {
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    public void sendVoiceMessage(String voiceFile, int duration) {
        new VoiceMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(), voiceFile, duration).send();
    }

    private void onBackClick(View v) {

        finish();
    }


    private void onUnreadClick(View v) {
        // Jumps to the first unread message, for example index 30 for 50 items with 20 unread,
        // then clears the banner and the count.
        listView.setSelection(messageAdapter.getCount() - unreadCount);
        unreadCountLayout.setVisibility(View.GONE);
        unreadCount = 0;
    }


    private void onOpenCaseClick(View v) {
        showOpenCaseDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.I(TAG + "###onActivityResult##resultCode==" + resultCode + "     requestCode==" + requestCode);
        // Cancelled or failed results are dropped before any request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_SELECT:
                List<String> stringArrayExtra = ImagePicker.getPathsFromResult(data);
                Logger.I(TAG + "###onActivityResult##stringArrayExtra==" + stringArrayExtra.size());
                // Each picked image is copied and sent as its own message, up to the 9 the picker
                // allows.
                if (CollectionUtils.isNotEmpty(stringArrayExtra)) {
                    for (String imagePath : stringArrayExtra) {
                        sendImagePath(imagePath);
                    }
                }
                break;
            case CODE_HAVE_ORDERS_CARD:
                Parcelable parcelable = data.getParcelableExtra("data");
                String event = data.getStringExtra("event");
                // An empty "event" extra means the returned parcelable is a doctor card; any event
                // value means it is an activity event.
                if (TextUtils.isEmpty(event)) {
                    sendRecommendDoctor((RecommendDoctorInfo) parcelable);
                } else {
                    sendRecommendEvent((RecommendEventInfo) parcelable);
                }
                break;
            case REQ_CODE_ADD_PRESCRIPTION:
                sendPrescriptionCard(data);
                break;
            case 4097:
                // The finish request starts before refundReason is read from the intent, and the
                // reason is consulted only in that request's success callback; a null intent
                // leaves refundReason as it was.
                showLoadingDialog();
                updateInquiryState(0);
                if (data == null) {
                    return;
                }
                refundReason = data.getStringExtra("refund_reason");
                break;
            case REQ_CODE_RECOMMEND_DEPARTMENT:
                handleDepartmentResult(data);
                break;
            case REQ_CODE_REFERRAL_REPLY:
                handleRecommendResult(data);
                break;
            case REQ_CODE_SELECT_DEPARTMENT_OR_DOCTOR:
                handleReferralResult(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    private void handleReferralResult(Intent data) {
        // Type 1 is a department result and 2 a doctor result; any other type is ignored.
        int type = data.getIntExtra("type", 0);
        switch (type) {
            case 1:
                handleDepartmentResult(data);
                break;
            case 2:
                handleRecommendResult(data);
                break;
        }
    }

    private void handleDepartmentResult(Intent data) {
        DepartmentDetailInfo detailInfo = (DepartmentDetailInfo) data.getSerializableExtra("data");
        String transferContent = data.getStringExtra("transferContent");
        referToDepartment(detailInfo, transferContent);
    }

    private void handleRecommendResult(Intent data) {
        RecommendDoctorInfo detailInfo = (RecommendDoctorInfo) data.getParcelableExtra("data");
        String transferContent = data.getStringExtra("transferContent");
        referToDoctor(detailInfo, transferContent);
    }

    private void referToDepartment(DepartmentDetailInfo detailInfo, String transferContent) {
        showLoadingDialog();
        // On code 0 the response string is parsed as a long for the referral message. Code -802
        // shows the referral toast on both the success and error paths, and other codes only close
        // the loading dialog.
        ReferralAdviseRequest request = new ReferralAdviseRequest(sessionInfo.getInquiryId(), transferContent,
                detailInfo.getDepartmentId(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String string, ResponseStatus status) {
                dismissLoadingDialog();
                if (status.getCode() == 0) {
                    new DoctorDepartmentMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(),
                            Long.valueOf(string).longValue(), transferContent, detailInfo).send();
                }
                if (status.getCode() == -802) {
                    showToastText(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                dismissLoadingDialog();
                if (status.getCode() == -802) {
                    showToastText(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFinish() {
            }
        });
        request.execute();
    }


    private void referToDoctor(RecommendDoctorInfo detailInfo, String transferContent) {
        showLoadingDialog();
        // Handled like referToDepartment, but this request takes the doctor id first.
        ReferralAdviseRequest request = new ReferralAdviseRequest(detailInfo.getDocId(),
                sessionInfo.getInquiryId(), transferContent, new RequestCallback<String>() {
            @Override
            public void onSuccess(String string, ResponseStatus status) {
                dismissLoadingDialog();
                if (status.getCode() == 0) {
                    new DoctorDepartmentMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId(),
                            Long.valueOf(string).longValue(), transferContent, detailInfo).send();
                }
                if (status.getCode() == -802) {
                    showToastText(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                dismissLoadingDialog();
                if (status.getCode() == -802) {
                    showToastText(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFinish() {
            }
        });
        request.execute();
    }

    /**
     * Wires the input bar's actions to senders and screens; the recording callbacks share
     * recordStartTime, recordCancelled and the handler with the audio panel code.
     */
    private MessageInputView.MessageInputListener inputListener = new MessageInputView.MessageInputListener() {
        @Override
        public void onStartRecord() {
            // A second start while recording is ignored; without the permission it is requested,
            // and nothing is recorded on this press.
            if (audioRecord.isRecording()) {
                return;
            }
            if (ContextCompat.checkSelfPermission(MsgDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestRecordPermission(getThisActivity());
                return;
            }
            // The phone listener cancels the recording through recordCancelCallback. Removing
            // AUDIO_SHOW_TIME keeps a pending panel hide from a previous short recording from
            // closing this one.
            phoneStateService.startListening(getThisActivity(), recordCancelCallback);
            recordStartTime = System.currentTimeMillis();
            audioPopPanel.setVisibility(View.VISIBLE);
            handler.removeMessages(AUDIO_SHOW_TIME);
            handler.sendEmptyMessage(RECORD_OVER_TIME);
            // Files in the audio directory are named by start time in millis with an .amr suffix,
            // and sendVoiceMessage sends that same name.
            String fileName = System.currentTimeMillis() + ".amr";
            String dir = StorageManager.getInstance().getAudioDir();

            MaxAmplitudeChangeListener listener = new MaxAmplitudeChangeListener() {
                @Override
                public void onPrepare() {
                }

                @Override
                public void onMaxAmplitudeChanged(int maxAmplitude) {
                    // Amplitude updates from the recorder are posted as VOICE_LEVEL so the image
                    // changes on the handler's thread.
                    Message msg = new Message();
                    msg.what = VOICE_LEVEL;
                    msg.obj = maxAmplitude;
                    handler.sendMessage(msg);
                }
            };

            audioRecord.setListener(listener, 100L);

            audioRecord.start(dir, fileName, new MediaInterface.OnRecordListener() {
                @Override
                public void onRecordStart(String filePath) {
                    // Playback does not overlap recording. A playing clip is stopped and released,
                    // with that work posted to the UI thread.
                    if (inquiryManager.getMsgStore().isPlaying()) {
                        //暂停播放
                        runOnUiThread(() -> pauseRecording());
                    }
                }

                @Override
                public void onRecordStop(String filePath, int duration) {
                    // A duration of 1000 or more sends the voice file and resets the panel at
                    // once; shorter recordings show the short state and hide a second later.
                    // Example: 800 is not sent, while 1500 is.
                    if (duration >= 1000) {
                        sendVoiceMessage(fileName, duration);
                        handler.sendEmptyMessage(AUDIO_SHOW_TIME);
                    } else {
                        handler.sendEmptyMessage(AUDIO_TIP);
                        handler.sendEmptyMessageDelayed(AUDIO_SHOW_TIME, 1000L);
                    }
                }

                @Override
                public void onRecordCancle(String filePath) {
                    handler.sendEmptyMessage(AUDIO_SHOW_TIME);
                }

                @Override
                public void onRecording(String filePath, byte[] data, int size) {

                }

                private void pauseRecording() {
                    inquiryManager.getMsgStore().stopPlayer();
                }
            });
        }

        @Override
        public void onCancelRecordDisarmed() {
            // Leaving the cancel zone clears recordCancelled so level images resume.
            if (audioRecord.isRecording()) {
                recordCancelled = false;
                audioPopText.setText(R.string.msg_pop_audio_send_release_cancel);
            }
        }

        @Override
        public void onCancelRecordArmed() {
            if (audioRecord.isRecording()) {
                recordCancelled = true;
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_audio_cancel);
                audioPopImage.setImageDrawable(drawable);
                audioPopText.setText(R.string.msg_btn_audio_send_release_cancel);
                audioPopText.setTextColor(Color.parseColor("#FF453D"));
            }
        }

        @Override
        public void onCancelRecord() {
            // Cancelling leads to onRecordCancle, which resets the panel; finishing leads to
            // onRecordStop instead.
            if (audioRecord.isRecording()) {
                audioRecord.cancle();
                phoneStateService.stopListening();
            }
        }


        @Override
        public void onFinishRecord() {
            if (audioRecord.isRecording()) {
                audioRecord.stop();
                phoneStateService.stopListening();
            }
        }

        @Override
        public void onSendText(String text) {

            sendTextMessage(text);
            scrollToBottom();
        }

        @Override
        public void onManageTemplate(String msg) {
            AddOrEditTemplateManagerActivity.start(getThisActivity(), 1);
        }

        @Override
        public void onSendImageClick() {
            //choose picture
            ImagePicker.openPicker(getThisActivity(), 9, REQUEST_CODE_IMAGE_SELECT);
        }

        @Override
        public void onRecommendClick() {
            //recommend doctor
            RecommendDoctorActivity.start(getThisActivity(), CODE_HAVE_ORDERS_CARD);
        }

        @Override
        public void onVideoClick() {
            requestVideoConsult();

        }

        @Override
        public void onReplyTemplateToggled(boolean shown) {
            //关闭键盘显示回复语
            hideSoftInput();
            // Toggling templates hides the keyboard but keeps the input bar visible.
            showInputView();
        }

        @Override
        public void onMoreToggled(boolean shown) {
            hideSoftInput();
        }

        @Override
        public void onToggleAudioMode() {
            hideSoftInput();
        }

        @Override
        public void onReferralClick() {
            // Needs the inquiry from loadInquiry. Referral type 1 opens the doctor picker, 0 the
            // department-or-doctor picker and 2 the department picker, each returning through its
            // own request code; other types do nothing.
            if (inquiryInfo == null) {
                return;
            }
            switch (inquiryInfo.getReferralType()) {
                case 1:
                    SelectDoctorActivity.start(getThisActivity(), true, REQ_CODE_REFERRAL_REPLY);
                    break;
                case 0:
                    SelectDepartmentOrDoctorActivity.start(getThisActivity(), REQ_CODE_SELECT_DEPARTMENT_OR_DOCTOR);
                    break;
                case 2:
                    SelectDepartmentActivity.start(getThisActivity(), REQ_CODE_RECOMMEND_DEPARTMENT);
                    break;
            }

        }

        @Override
        public void logDebug(String debugInfo) {

        }

        @Override
        public void onHuiMeiClick() {
            HelpDiagnosisActivity.start(MsgDetailActivity.this, patientAge, patientSex);
        }

        @Override
        public void onPrescriptionClick() {
            if (isFastClick()) return;
            // Inquiry details with an rp item id go straight to the prescription screen; otherwise
            // the lookup chain decides.
            if (inquiryDetails!=null&& !TextUtils.isEmpty(inquiryDetails.getRpItemId())) {
                getNavigator()
                        .toAddPrescription(inquiryDetails.getRpItemId(), inquiryId,
                                REQ_CODE_ADD_PRESCRIPTION);
            } else {
                if (!projectFetching) {
                    projectFetching = true;
                    loadPreProjectContext(inquiryId, new ProjectCallback() {
                        @Override
                        public void onProjectReady(PreProjectDetail detail, PreInquiryPatientInfo patientInfo, DoctorBaseInfo doctorBaseInfo) {
                            // Real status 1 with check state 1 opens the prescription screen when
                            // the id card is filled, or the reminder dialog when it is empty;
                            // check state other than 1 shows the status dialog, and real status
                            // other than 1 shows the auth dialog.
                            if (doctorBaseInfo.getRealStat() == 1) {
                                if (detail.getCheckState() == 1) {
                                    if (StringUtils.isEmpty(patientInfo.getIdCard())) {
                                        showPrescriptionDialog(SpUtils.getDefault().getBoolean(inquiryId), inquiryId);
                                    } else {
                                        getNavigator().toAddPrescription(patientInfo.getItemId(), inquiryId,
                                                REQ_CODE_ADD_PRESCRIPTION);
                                    }
                                } else {
                                    showPrescriptionStatusDialog(detail.getCheckState(), patientInfo);
                                }
                            } else {
                                showAuthDialog(doctorBaseInfo.getRealStat());
                            }
                            projectFetching = false;
                        }

                        @Override
                        public void onProjectError(String message) {
                            ToastUtils.showShort(message);
                            projectFetching = false;
                        }
                    });

                }

            }
        }
    };

    private void loadPreProjectContext(String inquiryId, ProjectCallback callback) {
        // The network is skipped only when all three cached results exist and the id card is
        // non-empty; an empty id card always refetches. Otherwise PatientInfoCallback starts the
        // chain: patient, then doctor base info, then project detail.
        if (preInquiryPatientInfo != null
                && !StringUtils.isEmpty(preInquiryPatientInfo.getIdCard())
                && doctorBaseInfo != null
                && preProjectDetail != null) {
            callback.onProjectReady(preProjectDetail, preInquiryPatientInfo, doctorBaseInfo);
            return;
        }
        PrescriptionRepository.getInstance().getPreInquiryPatient(inquiryId, new PatientInfoCallback(this, callback));
    }

    /**
     * Cancels any in-progress recording when the phone state listener fires.
     */
    private MyPhoneStateService.PhoneRingCallback recordCancelCallback = () -> {
        cancelRecording();
    };

    /**
     * Empty handlers for dialog buttons that take no further action here.
     */
    private static void onCertificationCancel() {
    }


    private static void onAuthFailureConfirm() {
    }

    private static void onAuthingConfirm() {

    }

    private static void onApplyCancel() {
    }
    private static void onApplyRejectedConfirm() {
    }
    private static void onApplyReviewingConfirm() {
    }

    private void showPrescriptionDialog(boolean isWaitingPatientSupplement, String inquiryId) {
        // Once a reminder has succeeded for this inquiry, only a toast shows. The dialog is not
        // cancellable: cancel clears reminderSending and confirm sends the reminder.
        if (isWaitingPatientSupplement) {
            ToastUtils.showShort("等待患者补充身份信息中，暂不可开具处方");
            return;
        }
        if (reminderSending) {
            return;
        }
        reminderSending = true;
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitle("提示")
                .setMessage("患者身份证信息不全，将无法正常开具处方，发送提醒患者补全")
                .setNegativeButton(R.string.cancel, this::cancelComplete)
                .setPositiveButtonText("发送提醒", () -> promptCompleteImpl(inquiryId))
                .setCancelable(false)
                .show();
    }

    private void showAuthDialog(int state) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getThisActivity());
        // States 0, 2 and 3 choose the message and buttons, and 0 adds a button to certification;
        // other states get only the shared colour and cancel settings.
        if (state == 0) {
            builder
                    .setMessageId(R.string.pre_certificaltion_content)
                    .setNegativeButton(R.string.video_dialog_cancel, MsgDetailActivity::onCertificationCancel)
                    .setPositiveButton(R.string.go_to_certification, this::goToCertification);
        } else if (state == 2) {
            builder
                    .setMessageId(R.string.pre_auth_failure_content)
                    .setPositiveButton(R.string.pickerview_submit, MsgDetailActivity::onAuthFailureConfirm);
        } else if (state == 3) {
            builder
                    .setMessageId(R.string.pre_authing_content)
                    .setPositiveButton(R.string.pickerview_submit, MsgDetailActivity::onAuthingConfirm);
        }
        builder
                .setMessageColor(getCompatColor(R.color.color_888888))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    private void showPrescriptionStatusDialog(int checkState, PreInquiryPatientInfo patientInfo) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getThisActivity());
        // Check state -1 offers to apply, while 2 and 0 show a message with a confirm button;
        // other states get only the shared settings.
        if (checkState == -1) {
            builder
                    .setMessageId(R.string.pre_not_apply_project)
                    .setNegativeButton(R.string.video_dialog_cancel, MsgDetailActivity::onApplyCancel)
                    .setPositiveButton(R.string.go_to_apply, () -> goToApply(patientInfo));
        } else if (checkState == 2) {
            builder
                    .setMessage("您的在线处方申请未通过，请在个人中心-申请在线处方页根据提示重新申请")
                    .setPositiveButton(R.string.pickerview_submit, MsgDetailActivity::onApplyRejectedConfirm);
        } else if (checkState == 0) {
            builder.setMessage("您的提交的在线处方申请正在审核中，请等待工作人员完成审核后再申请")
                    .setPositiveButton(R.string.pickerview_submit, MsgDetailActivity::onApplyReviewingConfirm);
        }
        builder
                .setMessageColor(getCompatColor(R.color.color_888888))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }
    /**
     * Checks run in order: doctor info loaded, source not 2, not referral-only, and doctor online;
     * each failure shows its own toast. An unloaded inquiry counts as missing doctor info.
     */
    public void requestVideoConsult() {
        if (doctorInfo == null || inquiryInfo == null) {
            showToastText(getString(R.string.message_video_get_doctor_state_failed));
            return;
        }
        if (inquiryInfo.getSource() == 2) {
            showToastText("来自微信公众号的咨询不支持视频。");
            return;
        }
        if (doctorInfo.getReferralOnly() == 1) {
            showToastText(getString(R.string.message_send_video_tip_only_referral));
            return;
        }
        if (doctorInfo.getOnLineState() == 0) {
            showToastText(getString(R.string.message_send_video_tip_video_offline));
            return;
        }
        new VideoInviteMessageSender(sessionInfo.getTargetId(), sessionInfo.getInquiryId()).send();
    }

    private void compressImage(String sourceFile, DataCallback<String> callback) {
        // The copy happens in the target's onPrepareLoad: the source is copied into the image
        // directory under a millis timestamp, and the callback gets 0 with that name when the copy
        // worked, 1 otherwise; the loaded and failed callbacks do nothing.
        Picasso.get().load(new File(sourceFile.trim())).resize(2000, 2000).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                String timeStamp = "" + System.currentTimeMillis();
                String targetStamp = StorageManager.getInstance().getImageDir() + timeStamp;
                boolean copied = com.blankj.utilcode.util.FileUtils.copy(sourceFile, targetStamp);
                callback.onResult(copied ? 0 : 1, timeStamp);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Marks the screen as closing and stops any recording before teardown; listeners and the
        // session are then released and the notifier's active sender goes back to 0.
        finishing = true;
        cancelRecording();
        super.onDestroy();
        inquiryManager.removeListener(msgListener);
        inquiryManager.getMsgCache().removeSessionListener(sessionListener);
        handler.removeMessages(MSG_GET_CACHE);
        handler.removeMessages(MSG_COUNTDOWN);
        hideSoftInput();
        inquiryManager.getMsgCache().exitSession(inquiryId);
        inquiryManager.getNotifier().activeSenderId = 0;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen is paused.
        if (inquiryManager.getMsgStore().isPlaying()) {
            //暂停播放
            inquiryManager.getMsgStore().stopPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open keyboard, and only a second press leaves the screen.
        if (inputView.isSoftInputShown(this)) {
            hideSoftInput();
        } else {
            super.onBackPressed();
        }
    }

    public void refreshData() {
        // Fetches doctor info and reschedules itself, so doctor info is polled every 10 s until
        // finish or onDestroy clears MSG_GET_CACHE.
        loadDoctorInfo();
        handler.sendEmptyMessageDelayed(MSG_GET_CACHE, 10000L);
    }

    public void loadDoctorInfo() {
        DoctorInfoRequest request = new DoctorInfoRequest(new RequestCallback<DoctorInfo>() {
            @Override
            public void onSuccess(DoctorInfo data, ResponseStatus status) {
                if (status.getCode() != 0) {
                    return;
                }
                // requestVideoConsult needs this value; the adapter is redrawn only when the name
                // differs, not on every poll.
                doctorInfo = data;
                String doctorName = doctorInfo.getDoctorName();
                if (!doctorName.equals(messageAdapter.getDoctorName())) {
                    messageAdapter.setDoctorName(doctorName);
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ResponseStatus status) {

            }

            @Override
            public void onFinish() {

            }
        });
        request.execute();
    }

    private void showPatientInfo(InquiryDetailsInfo inquiryDetails) {
        // The header card shows only when the details carry an rp item id; gender 1 picks the
        // first label and any other value the second, followed by the age.
        if (inquiryDetails!=null&& !TextUtils.isEmpty(inquiryDetails.getRpItemId())) {
            patientInfoLayout.setVisibility(View.VISIBLE);
            patientInfoTextView.setText(inquiryDetails.getPatientName() + "  " +
                    (inquiryDetails.getGender() == 1 ? "男" : "女") + "  " + inquiryDetails.getAge() + "岁");
        } else {
            patientInfoLayout.setVisibility(View.GONE);
        }
    }
}
