/*
 * Lets a doctor review, extend and issue the advice record for one appointment. On start it loads
 * the doctor's earlier diagnosis from the server, merges its file entries and text entries into
 * mDiagnosisInfos, sorts them by insert time, and rebuilds the on-screen list from that list after
 * every change. Each new photo, voice clip or text is added twice: as a display entry marked local
 * in mDiagnosisInfos and as a pending entry in mUploadDiagnosisInfos. Deletions and edits remove
 * from both lists. Submitting numbers the pending entries after mRecureNum, appends the server's
 * text entries and posts them with the chosen re-consult date, then broadcasts the appointment id
 * and returns it as the result.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.handler.MessageSender;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.AppPreference;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.BaseDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DiagnosisContentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DiagnosisFileInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.consult.record.DeleteVoiceRecordRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.record.IssueDIagnosisRequester;
import cn.velmeria.hospital.doctor.core.manager.VoiceDownloader;
import cn.velmeria.hospital.doctor.core.manager.consult.record.RecordManager;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import user.UserSession;
import app.upload.request.FileUploadResult;
import cn.velmeria.hospital.doctor.core.upload.simple.PicDiagnosisFileUploader;
import cn.velmeria.hospital.doctor.core.upload.simple.VoiceDiagnosisFileUploader;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.PicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.VoiceDiagnosisFragment;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.IconViewHor;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.view.pickerview.OptionsPickerView;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import com.calrovio.PPAmrPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload callbacks post their work to the UI thread through AppHandlerProxy.runOnUIThread before
 * they touch the lists or views held in the fields below.
 */
public class GiveAdviceActivity extends BaseActivity {
    private final String TAG = GiveAdviceActivity.class.getSimpleName();
    /* 预约信息、患者信息、是否从视频间进入、返回的预约id */
    public static final String EXTRA_DATA_APPOINTMENT_INFO = "extra_data_key_appointment_info";
    /**
     * initData reads these extras with string literals equal to these constants, and
     * uploadDiagnosis writes the result extra the same way, so a changed key must be changed in
     * both places.
     */
    public static final String EXTRA_DATA_PATIENT_INFO = "extra_data_key_patient_info";
    public static final String EXTRA_DATA_IS_VIDEO_ROOM_ENTER = "extra_data_key_is_video_room_enter";
    public static final String EXTRA_DATA_APPOINTMENTID = "extra_data_key_appointment_id";

    /**
     * These view fields stay null until ViewInjecter.inject runs in onCreate, so nothing may touch
     * them before that call.
     */
    @FindViewById(R.id.activity_give_advice_title_bar)
    private AppActionBar mActionBar;

    @FindViewById(R.id.activity_give_advice_name_tv)
    private TextView mNameTv;

    @FindViewById(R.id.activity_give_advice_sex_tv)
    private TextView mSexTv;

    @FindViewById(R.id.activity_give_advice_age_tv)
    private TextView mAgeTv;

    @FindViewById(R.id.activity_give_advice_number_tv)
    private TextView mNumTv;

    @FindViewById(R.id.activity_give_advice_condition_tv)
    private TextView mConditionTv;

    @FindViewById(R.id.activity_give_advice_need_re_consult_ll)
    private LinearLayout mNeedReConsultLl;

    @FindViewById(R.id.activity_give_advice_need_re_consult_tv)
    private TextView mNeedReConsultTv;

    @FindViewById(R.id.activity_give_advice_layout_ll)
    private LinearLayout mLayoutLl;

    @FindViewById(R.id.activity_give_advice_do_give_btn)
    private Button mDoGiveBtn;

    @FindViewById(R.id.activity_give_advice_voice_fl)
    private FrameLayout mVoiceRecordFl;

    /**
     * Supplies the current doctor's id for new text entries in addTextDiagnosis.
     */
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    /**
     * Loads the doctor's existing diagnosis in getDiagnosis.
     */
    @AppApplication.Manager
    private RecordManager mRecordManager;

    private PatientInfo mPatientInfo;
    private AppointmentInfo mAppointmentInfo;
    /**
     * Server reply from getDiagnosis; it stays null until that call succeeds, and only
     * initDiagnosisList reads it.
     */
    private DoctorDiagnosisInfo mDiagnosisInfo;
    /**
     * Everything shown on screen, in display order: server entries sorted by insert time, then
     * local ones in the order they were added. Entries with isMedia true are DiagnosisFileInfo and
     * the rest are DiagnosisContentInfo; every cast in this class relies on that split.
     */
    private List<BaseDiagnosisInfo> mDiagnosisInfos = new ArrayList<>();
    /**
     * Only the entries added on this screen that are not yet issued. Each has a twin marked local
     * in mDiagnosisInfos, matched to it by file name or by text.
     */
    private List<UploadDiagnosisInfo> mUploadDiagnosisInfos = new ArrayList<>();
    /**
     * Re-consult date in the form DateUtil.dateToYMD gives, or the empty string when no re-consult
     * is chosen; uploadDiagnosis sends it as it is.
     */
    private String mRecureDate = "";
    /**
     * Recure number of the newest loaded entry, or 0 when nothing was loaded; pending entries are
     * numbered after it.
     */
    private int mRecureNum;

    /**
     * Fades used when the voice recording overlay is shown and hidden.
     */
    private Animation animShadowAlphaIn;
    private Animation animShadowAlphaOut;

    /**
     * One player is shared by all voice items, so at most one clip plays at a time; mLastPlayView
     * tracks which item's icon is animated.
     */
    private PPAmrPlayer mPlayer;
    /** 相机拍摄照片的存放路径*/
    private String mPhotoFileName;
    /** 上一次点击播放的语音视图*/
    private View mLastPlayView;

    /**
     * Each request code selects one branch in onActivityResult, so the codes must stay distinct.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private final int REQUEST_CODE_TEXT = 202;
    private final int REQUEST_CODE_DELETE_PIC = 203;

    /**
     * True when the intent says the screen was opened from the video room. It changes the action
     * bar, the back key and the toast shown when there is nothing to submit.
     */
    private boolean mIsRoomEnter;
    /**
     * Labels for the re-consult picker. The picker index is also the case in the switch in
     * initView, so the array order must match those cases.
     */
    private List<String> mRecureTimeItems;
    private OptionsPickerView<String> mPickerView;

    /**
     * The recording fragment now in the overlay; startRecord replaces it on every call and
     * dismissVoiceDialog removes it.
     */
    private VoiceDiagnosisFragment mVoiceDiagnosisFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity may be destroyed while the camera app runs, and the camera branch of
        // onActivityResult reads mPhotoFileName, so the path is restored from the saved state.
        if (savedInstanceState != null) {
            mPhotoFileName = savedInstanceState.getString("state_camera_path");
        }
        setContentView(R.layout.activity_give_advice);
        // Injection must come before initView, which writes to the injected views.
        ViewInjecter.inject(this);
        // initData must run first: initView builds the picker from mRecureTimeItems, and
        // getDiagnosis reads mAppointmentInfo.
        initData();
        initView();
        initAnim();
        getDiagnosis();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera path that onCreate restores after recreation.
        outState.putString("state_camera_path", mPhotoFileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayer is created in initData; a clip still playing is stopped when the screen goes
        // away.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    private void initData() {
        // The appointment extra is required, because getDiagnosis and every upload read its
        // appointment id. The patient extra may be absent; initView then leaves the header fields
        // unset.
        mAppointmentInfo = (AppointmentInfo) getIntent().getSerializableExtra("extra_data_key_appointment_info");
        mPatientInfo = (PatientInfo) getIntent().getSerializableExtra("extra_data_key_patient_info");
        mIsRoomEnter = getIntent().getBooleanExtra("extra_data_key_is_video_room_enter", false);
        Logger.log(2, TAG + "->initData()->mPatientInfo:" + mPatientInfo);

        mPlayer = new PPAmrPlayer();
        // Arrays.asList gives a fixed-size view of the resource array; the picker gets its own
        // ArrayList copy in initView.
        mRecureTimeItems = Arrays.asList(getResources().getStringArray(R.array.recureTimeItems));
    }

    private void initView() {
        // The notes dialog appears on every visit until its confirm button is pressed, because
        // only that callback stores false under this key.
        boolean isFirst = AppPreference.getBooleanValue("key_is_first_give_advice", true);
        if (isFirst) {
            showUserNotesDialog();
        }
        if (mPatientInfo != null) {
            mNameTv.setText(mPatientInfo.getPatientBaseInfo().getRealName());
            // Gender code 0 shows as male and any other value as female.
            mSexTv.setText(mPatientInfo.getPatientBaseInfo().getGender() == 0 ?
                    getString(R.string.gender_male) : getString(R.string.gender_female));
            mAgeTv.setText(getString(R.string.consult_patient_age, mPatientInfo.getPatientBaseInfo().getAge()));
            mNumTv.setText(getString(R.string.consult_appointment_id, mPatientInfo.getPatientBaseInfo().getAppointmentId()));
            mConditionTv.setText(mPatientInfo.getPatientBaseInfo().getFirstCureResult());
        }

        mPickerView = new OptionsPickerView<>(this);
        mPickerView.setPicker(new ArrayList<>(mRecureTimeItems));
        mPickerView.setCancelable(true);
        mPickerView.setTitle(getString(R.string.choice_recure_date_picker_title));
        // The listener only records the choice; nothing is sent until uploadDiagnosis.
        mPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the same array the picker shows. Index 0 (no re-consult) clears
                // mRecureDate. Calendar is lenient, so
                // day and month overflow rolls forward: 28 January plus 7 days is 4 February, and
                // 31 January plus one month becomes 2 or 3 March.
                mNeedReConsultTv.setText(mRecureTimeItems.get(options1));
                // The date is counted from the moment of the choice, not from the appointment
                // date.
                Calendar curr = Calendar.getInstance();
                switch (options1) {
                    case 0:
                        mRecureDate = "";
                        break;
                    case 1:
                        curr.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH) + 7);
                        mRecureDate = DateUtil.dateToYMD(curr.getTime());
                        break;
                    case 2:
                        curr.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH) + 14);
                        mRecureDate = DateUtil.dateToYMD(curr.getTime());
                        break;
                    case 3:
                        curr.set(Calendar.MONTH, curr.get(Calendar.MONTH) + 1);
                        mRecureDate = DateUtil.dateToYMD(curr.getTime());
                        break;
                    case 4:
                        curr.set(Calendar.MONTH, curr.get(Calendar.MONTH) + 2);
                        mRecureDate = DateUtil.dateToYMD(curr.getTime());
                        break;
                    case 5:
                        curr.set(Calendar.MONTH, curr.get(Calendar.MONTH) + 3);
                        mRecureDate = DateUtil.dateToYMD(curr.getTime());
                        break;
                    case 6:
                        curr.set(Calendar.MONTH, curr.get(Calendar.MONTH) + 6);
                        mRecureDate = DateUtil.dateToYMD(curr.getTime());
                        break;
                    case 7:
                        // Under the same leniency, 29 February plus one year lands on 1 March when
                        // the next year is not a leap year.
                        curr.set(Calendar.YEAR, curr.get(Calendar.YEAR) + 1);
                        mRecureDate = DateUtil.dateToYMD(curr.getTime());
                        break;
                }
            }
        });

        // From the video room the action bar's function set is swapped, and a left text closes the
        // screen directly, skipping the exit dialog that leftClick would show.
        if (mIsRoomEnter) {
            mActionBar.removeFunction(1);
            mActionBar.addFunction(16);
            mActionBar.setLeftText(getString(R.string.give_advice_wait_give));
            mActionBar.setLeftTextColor(getResColor(R.color.color_333333));
            mActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initAnim() {
        animShadowAlphaIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_in);
        animShadowAlphaOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_out);
    }

    private void getDiagnosis() {
        // The progress dialog is cancelled in the callback on both outcomes. On failure the list
        // stays empty and mRecureNum stays 0, and the doctor can still add and issue new entries.
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading_data));
        mRecordManager.getDoctorDiagnosis(mAppointmentInfo.getBaseInfo().getAppointmentId(), new OnResultListener<DoctorDiagnosisInfo>() {
            @Override
            public void onResult(BaseResult baseResult, DoctorDiagnosisInfo doctorDiagnosisInfo) {
                progressDialog.cancel();
                if (baseResult.getCode() == 0) {
                    mDiagnosisInfo = doctorDiagnosisInfo;
                    initDiagnosisList();
                } else {
                    showToast(R.string.load_data_faild);
                }
            }
        });
    }

    /**
     * initView shows this only while the first-visit flag is still true.
     */
    private void showUserNotesDialog() {
        new CommonDialog.Builder(getActivity())
                .setMessage(R.string.give_advice_user_agreement)
                .setMessageGravity(Gravity.LEFT)
                .setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        AppPreference.setBooleanValue("key_is_first_give_advice", false);
                    }
                })
                .show();
    }

    /**
     * Appends to mDiagnosisInfos without clearing it first, so it fits only the single load made
     * by getDiagnosis.
     */
    private void initDiagnosisList() {
        if (mDiagnosisInfo.getDiagnosisFileList() != null && mDiagnosisInfo.getDiagnosisFileList().size() > 0) {
            for (BaseDiagnosisInfo info : mDiagnosisInfo.getDiagnosisFileList()) {
                // File entries are flagged as media here, because showDiagnosisList, the delete
                // paths and uploadDiagnosis pick the entry class by this flag.
                info.setMedia(true);
            }
            mDiagnosisInfos.addAll(mDiagnosisInfo.getDiagnosisFileList());
        }
        if (mDiagnosisInfo.getDiagnosisContentList() != null && mDiagnosisInfo.getDiagnosisContentList().size() > 0) {
            mDiagnosisInfos.addAll(mDiagnosisInfo.getDiagnosisContentList());
        }
        Logger.log(2, TAG + "->initDiagnosisList()->DiagnosisInfos:" + mDiagnosisInfos);
        if (mDiagnosisInfos.size() > 0) {
            // Sorts oldest first by insert time. Collections.sort is stable, so entries with equal
            // times keep their insertion order, which puts files before texts: a picture and a
            // text inserted in the same second show the picture first.
            Collections.sort(mDiagnosisInfos, new Comparator<BaseDiagnosisInfo>() {
                @Override
                public int compare(BaseDiagnosisInfo lhs, BaseDiagnosisInfo rhs) {
                    int retVal = 0;
                    long l = DateUtil.dateToMillisecond(lhs.getInsertDt());
                    long r = DateUtil.dateToMillisecond(rhs.getInsertDt());
                    if (l != r) {
                        // Compares the two longs directly and returns -1, 0 or 1, instead of
                        // casting their difference to int, which could overflow for far-apart
                        // times.
                        retVal = l > r ? 1 : -1;
                    }
                    return retVal;
                }
            });
            // With nothing loaded, the layout keeps the visibility its layout file gives it.
            showDiagnosisList();
        }
        if (mDiagnosisInfos.size() > 0) {
            // After sorting, the last entry is the newest, so its recure number becomes the base
            // for new entries. For example, loaded numbers 1, 2 and 4 with 4 newest give
            // mRecureNum 4.
            mRecureNum = mDiagnosisInfos.get(mDiagnosisInfos.size() - 1).getRecureNum();
        }
    }

    /**
     * Rebuilds the whole list from mDiagnosisInfos on each call, so callers only change the list
     * and then call this. Views and click handlers from an earlier build are discarded, including
     * the view mLastPlayView may still point at.
     */
    private void showDiagnosisList() {
        Logger.log(2, TAG + "->showDiagnosisList()->diagnosisInfos:" + mDiagnosisInfos);
        if (mDiagnosisInfos.size() == 0) {
            mLayoutLl.setVisibility(View.GONE);
        } else {
            mLayoutLl.setVisibility(View.VISIBLE);
            mLayoutLl.removeAllViews();

            for (int i = 0; i < mDiagnosisInfos.size(); i++) {
                if (mDiagnosisInfos.get(i).isMedia()) {
                    final DiagnosisFileInfo fileInfo = (DiagnosisFileInfo) mDiagnosisInfos.get(i);
                    // File types 0 and 2 show as pictures and type 1 as a voice clip; any other
                    // file type adds no view.
                    switch (fileInfo.getFileType()) {
                        case 0:
                        case 2:
                            View pictureLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_diagnosis_picture, null);
                            AsyncImageView asyncImageView = pictureLayout.findViewById(R.id.layout_diagnosis_picture_pic);
                            // The image view gets a local cache path and a server URL built the
                            // same way as in startPicBrowser; uploadPicFile copies each new
                            // picture to that cache path.
                            asyncImageView.loadImage(SdManager.getInstance().getOrderPicPath(fileInfo.getDiagnosisPicture(), mAppointmentInfo.getBaseInfo().getAppointmentId() + ""),
                                    AppConfig.getDfsUrl() + "3010/0/" + fileInfo.getDiagnosisPicture() + "/" + mAppointmentInfo.getBaseInfo().getAppointmentId());
                            // A separator goes before an item when the previous item is text, or
                            // when it is a voice clip. The second test reads the file type of the
                            // previous display entry. The same rule is repeated for voice
                            // and text items.
                            if (i != 0) {
                                // For the order text, picture, picture, voice, text, separators go
                                // only before the first picture and before the last text.
                                if (!mDiagnosisInfos.get(i - 1).isMedia()) {//前一项是文字
                                    View lineLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_line_horizontal, null);
                                    mLayoutLl.addView(lineLayout);
                                } else if (mDiagnosisInfos.get(i - 1).isMedia() && ((DiagnosisFileInfo) mDiagnosisInfos.get(i - 1)).getFileType() == 1) {
                                    View lineLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_line_horizontal, null);
                                    mLayoutLl.addView(lineLayout);
                                }
                            }
                            mLayoutLl.addView(pictureLayout);
                            // Tapping a picture opens the browser, and an OK result from it is
                            // treated as a request to delete that picture.
                            pictureLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startPicBrowser(fileInfo);
                                }
                            });
                            break;
                        case 1:
                            View voiceLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_voice, null);
                            // The inner layout, not the inflated root, is handed to play and
                            // delete, so toggleVoiceAnimation looks for the icon inside it.
                            final LinearLayout voiceLayoutLl = voiceLayout.findViewById(R.id.item_report_voice_layout_ll);

                            TextView voiceTimeTv = voiceLayout.findViewById(R.id.item_report_voice_time_tv);
                            // For clips added on this screen the time is whole seconds, set in
                            // uploadVoiceFile.
                            voiceTimeTv.setText(ConsultUtil.formatSecond(((DiagnosisFileInfo) mDiagnosisInfos.get(i)).getAudioTime()));
                            TextView delTv = voiceLayout.findViewById(R.id.item_report_voice_del_textview);
                            // Every voice clip gets a visible delete control, whether it came from
                            // the server or was added here.
                            delTv.setVisibility(View.VISIBLE);
                            delTv.setOnClickListener(new View.OnClickListener() {//删除语音触发事件
                                @Override
                                public void onClick(View v) {
                                    delVoice(fileInfo, voiceLayoutLl);
                                }
                            });
                            voiceLayoutLl.setOnClickListener(new View.OnClickListener() {//播放语音触发事件
                                @Override
                                public void onClick(View v) {
                                    playVoice(fileInfo, voiceLayoutLl);
                                }
                            });
                            if (i != 0) {
                                if (!mDiagnosisInfos.get(i - 1).isMedia()) {//前一项是文字
                                    View lineLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_line_horizontal, null);
                                    mLayoutLl.addView(lineLayout);
                                } else if (mDiagnosisInfos.get(i - 1).isMedia() && ((DiagnosisFileInfo) mDiagnosisInfos.get(i - 1)).getFileType() == 1) {
                                    View lineLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_line_horizontal, null);
                                    mLayoutLl.addView(lineLayout);
                                }
                            }
                            mLayoutLl.addView(voiceLayout);
                            break;
                    }
                } else {
                    final DiagnosisContentInfo contentInfo = (DiagnosisContentInfo) mDiagnosisInfos.get(i);
                    // Only content entries with exType 0 get a view. Others stay in the list, so
                    // they still count as the previous item for separators, and uploadDiagnosis
                    // still sends them.
                    if (contentInfo.getExType() == 0) {
                        if (i != 0) {
                            if (!mDiagnosisInfos.get(i - 1).isMedia()) {//前一项是文字
                                View lineLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_line_horizontal, null);
                                mLayoutLl.addView(lineLayout);
                            } else if (mDiagnosisInfos.get(i - 1).isMedia() && ((DiagnosisFileInfo) mDiagnosisInfos.get(i - 1)).getFileType() == 1) {
                                View lineLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_line_horizontal, null);
                                mLayoutLl.addView(lineLayout);

                            }
                        }
                        View textLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_text, null);
                        TextView mTextTv = textLayout.findViewById(R.id.item_report_text_tv);
                        mTextTv.setText(contentInfo.getContent());
                        mLayoutLl.addView(textLayout);

                        // Editing hands the old entry to the text screen. The REQUEST_CODE_TEXT
                        // branch of onActivityResult removes it by content and adds the returned
                        // text as a new local entry.
                        textLayout.setOnClickListener(new View.OnClickListener() {//编辑诊断内容事件
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), TextDiagnosisInputActivity.class);
                                intent.putExtra("extra_data_key_default_text", contentInfo.getContent());
                                intent.putExtra("extra_data_key_diagnosis_content_info", contentInfo);
                                startActivityForResult(intent, REQUEST_CODE_TEXT);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Only the tapped picture is passed, at index 0. The path and URL lists go through the
     * application object, not the intent.
     */
    private void startPicBrowser(DiagnosisFileInfo info) {
        ArrayList<String> localFilePaths = new ArrayList<String>();
        ArrayList<String> serverUrls = new ArrayList<String>();
        localFilePaths.add(SdManager.getInstance().getOrderPicPath(info.getDiagnosisPicture(), mAppointmentInfo.getBaseInfo().getAppointmentId() + ""));
        serverUrls.add(AppConfig.getDfsUrl() + "3010/0/" + info.getDiagnosisPicture() + "/" + mAppointmentInfo.getBaseInfo().getAppointmentId());
        Intent intent = new Intent(this, PicBrowseActivity.class);
        AppApplication.getInstance().setLocalFilePaths(localFilePaths);
        AppApplication.getInstance().setServerUrls(serverUrls);
        intent.putExtra("extra_data_key_index", 0);
        intent.putExtra("extra_data_key_is_diagnosis", true);
        intent.putExtra("extra_data_key_diagnosis_info", info);
        // onActivityResult handles any OK result from this request as a deletion.
        startActivityForResult(intent, REQUEST_CODE_DELETE_PIC);
    }

    private void delVoice(final DiagnosisFileInfo fileInfo, final LinearLayout voiceLayout) {
        // The positive button is labelled cancel and does nothing; the negative button, labelled
        // confirm, deletes the clip.
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.del_voice_title)
                .setMessage(R.string.del_voice)
                .setMessageGravity(Gravity.LEFT)
                .setPositiveButton(R.string.cancel, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {

                    }
                })
                .setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.consult_deleting_voice_file));
                        Logger.log(2, TAG + "->delVoice()->fileInfo:" + fileInfo.isLocalData());
                        // A clip loaded from the server is deleted on the server first, and it
                        // leaves the list only after the server reports code 0; its cached file is
                        // kept. A clip added here is removed only on the device.
                        if (!fileInfo.isLocalData()) {
                            DeleteVoiceRecordRequester requester = new DeleteVoiceRecordRequester(new OnResultListener<Void>() {
                                @Override
                                public void onResult(BaseResult baseResult, Void aVoid) {
                                    progressDialog.cancel();
                                    if (baseResult.getCode() == 0) {
                                        // The entry is found by file name, not by object identity.
                                        // Breaking right after remove stops the for-each loop
                                        // before it advances over the changed list.
                                        for (BaseDiagnosisInfo info : mDiagnosisInfos) {
                                            if (info.isMedia() && ((DiagnosisFileInfo) info).getDiagnosisPicture().equals(fileInfo.getDiagnosisPicture())) {
                                                mDiagnosisInfos.remove(info);
                                                break;
                                            }
                                        }
                                        showDiagnosisList();
                                    } else {
                                        showToast(R.string.consult_del_voice_file_field);
                                    }
                                }
                            });
                            requester.appointmentId = mAppointmentInfo.getBaseInfo().getAppointmentId();
                            requester.diagnosisPicture = fileInfo.getDiagnosisPicture();
                            requester.doPost();
                        } else {
                            FileUtil.deleteFile(SdManager.getInstance().getOrderVoicePath(fileInfo.getDiagnosisPicture(), mAppointmentInfo.getBaseInfo().getAppointmentId() + ""));
                            mDiagnosisInfos.remove(fileInfo);
                            // Pending voice entries keep the server file name in audioSrc, and
                            // uploadVoiceFile puts the same name into the display entry's
                            // diagnosisPicture, so the two match on that name.
                            for (UploadDiagnosisInfo info : mUploadDiagnosisInfos) {
                                if (info.getAudioSrc() != null && info.getAudioSrc().equals(fileInfo.getDiagnosisPicture())) {
                                    mUploadDiagnosisInfos.remove(info);
                                    break;
                                }
                            }
                            showDiagnosisList();
                            progressDialog.cancel();
                        }
                    }
                }).show();
    }

    /**
     * @param info 文件信息
     */
    private void playVoice(DiagnosisFileInfo info, final View voiceLayout) {
        Logger.log(2, TAG + "->playVoice()->DiagnosisFileInfo:" + info);
        // The path uses the entry's own appointment id; for entries added here that id is set from
        // mAppointmentInfo.
        final String filePath = SdManager.getInstance().getOrderVoicePath(info.getDiagnosisPicture(), info.getAppointmentId() + "");
        Logger.log(2, TAG + "->playVoice()->filePath:" + filePath);
        // There are three cases: the clip is cached and nothing plays; the clip is cached and
        // something plays; or the clip must be downloaded first.
        if (FileUtil.isFileExist(filePath)) {
            Logger.logI(2, "语音文件本地路径：" + filePath);
            if (!mPlayer.isPlaying()) {
                Logger.logI(2, "之前无语音播放");
                mPlayer.setDataSource(filePath);
                mPlayer.start();
                toggleVoiceAnimation(voiceLayout, true);
                mLastPlayView = voiceLayout;
            }else {
                Logger.logI(2, "之前正在播放语音");
                // A second tap on the playing item stops it, so each tap toggles playback.
                if (mLastPlayView == voiceLayout) {
                    Logger.logI(2, "停止之前播放语音");
                    toggleVoiceAnimation(mLastPlayView, false);
                    mPlayer.stop();
                } else {//播放新语音，停止先前语音
                    Logger.logI(2, "停止之前播放语音");
                    toggleVoiceAnimation(mLastPlayView, false);
                    mPlayer.stop();
                    Logger.logI(2, "开始播放新语音");
                    try {
                        // The one-second pause on the calling thread separates stopping the old
                        // clip from starting the new one.
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mPlayer.setDataSource(filePath);
                    mPlayer.start();
                    toggleVoiceAnimation(voiceLayout, true);
                    mLastPlayView = voiceLayout;
                }

            }
        } else {
            Logger.logI(2, "本地无语音文件");
            // Any clip that is playing stops before the download, so the downloaded clip starts
            // alone.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                if (mLastPlayView != null) {
                    toggleVoiceAnimation(mLastPlayView, false);
                }
            }
            // The download name is the part after the last slash: a path ending in /voice/abc.amr
            // gives abc.amr.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            // The download uses the appointment id from mAppointmentInfo, while the playback path
            // uses the entry's own id.
            VoiceDownloader mVoiceDownloader = new VoiceDownloader(fileName, mAppointmentInfo.getBaseInfo().getAppointmentId(), new VoiceDownloader.OnDownloadFinishedListener() {
                @Override
                public void onFinished() {
                    // The player start and the view changes are both posted to the UI thread,
                    // where taps also drive the player.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlayer.setDataSource(filePath);
                            mPlayer.start();
                            toggleVoiceAnimation(voiceLayout, true);
                            mLastPlayView = voiceLayout;
                        }
                    });
                }
            });
            mVoiceDownloader.start();
        }

        // The listener is replaced on every tap, so only the most recently tapped clip's path is
        // checked. Its icon stops animating when the stopped source equals that path.
        mPlayer.setOnStateListener(new PPAmrPlayer.OnStateListener() {
            @Override
            public void onStart(String dataSource) {

            }

            @Override
            public void onStop(String dataSource) {
                if (TextUtils.equals(dataSource, filePath)) {
                    toggleVoiceAnimation(voiceLayout, false);
                }
            }

            @Override
            public void onError(String dataSource) {

            }
        });
    }

    /**
     * The container must hold the icon view. Opening swaps in the animated drawable and starts it;
     * closing sets the static icon, which replaces the running drawable.
     */
    private void toggleVoiceAnimation(View container, boolean isOpen) {
        ImageView mVoiceIconIv = container.findViewById(R.id.item_report_voice_icon_iv);
        AnimationDrawable animDrawable;
        if (isOpen) {
            mVoiceIconIv.setImageResource(R.drawable.ic_animation_voice);
            animDrawable = (AnimationDrawable) mVoiceIconIv.getDrawable();
            animDrawable.start();
        } else {
            mVoiceIconIv.setImageResource(R.drawable.ic_voice_high);
        }

    }

    /**
     * The view injection wires this to the re-consult row and the add button.
     */
    @OnClick({R.id.activity_give_advice_do_give_btn, R.id.activity_give_advice_need_re_consult_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_give_advice_need_re_consult_ll:
                mPickerView.show();
                break;
            case R.id.activity_give_advice_do_give_btn:
                showDialog();
                break;
        }
    }

    /**
     * Submits only when something was added on this screen; server entries alone are never
     * reissued from here.
     */
    public void rightClick(View view) {
        if (mUploadDiagnosisInfos.size() > 0) {
            uploadDiagnosis();
        } else {
            showToast(mIsRoomEnter ? R.string.please_give_treatment_advice : R.string.please_give_advice_info);
        }
    }

    public void leftClick(View view) {
        showExitDialog();
    }

    /**
     * A bottom sheet with four ways to add an entry. The window attributes are set after show, so
     * they apply to the created window and stretch it to full width at the bottom.
     */
    private void showDialog() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_give_advice_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_noActionbar_window_style).create();
        dialog.show();
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        IconViewHor mPhotoUploadIvh = layout.findViewById(R.id.layout_give_advice_photo_upload_ivh);
        IconViewHor mAlbumSelectIvh = layout.findViewById(R.id.layout_give_advice_album_select_ivh);
        IconViewHor mVoiceAdviceIvh = layout.findViewById(R.id.layout_give_advice_voice_advice_ivh);
        IconViewHor mTextInputIvh = layout.findViewById(R.id.layout_give_advice_text_input_ivh);
        TextView mCancelTv = layout.findViewById(R.id.layout_give_advice_cancel_tv);
        // This intent carries no extras, so the text screen starts empty; when it returns no
        // content info, its result only adds a new text.
        final Intent intent = new Intent();
        mPhotoUploadIvh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCamera = new Intent();
                // 通过设置action而设置intent
                intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // 并加上默认category
                intentCamera.addCategory(Intent.CATEGORY_DEFAULT);

                // 指定图片存放位置，指定后，在onActivityResult里得到的data将为null
                mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                File file = new File(mPhotoFileName);
                if (file.exists()) {
                    file.delete();
                }
                Uri uri = Uri.fromFile(file);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // 调用系统照相机
                startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
                dialog.dismiss();
            }
        });
        mAlbumSelectIvh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any image type can be picked; getAbsolutePath turns the returned Uri into a
                // path.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
                dialog.dismiss();
            }
        });
        mVoiceAdviceIvh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the recording overlay opens over the screen.
                dialog.dismiss();
                startRecord();
            }
        });
        mTextInputIvh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), TextDiagnosisInputActivity.class);
                startActivityForResult(intent, REQUEST_CODE_TEXT);
                dialog.dismiss();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each call creates a new fragment, places it in the overlay frame and shows the frame with a
     * fade. The listener closes the overlay when recording ends, and uploads the clip only when
     * the path is not empty and the length is not 0.
     */
    private void startRecord() {
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mVoiceDiagnosisFragment = new VoiceDiagnosisFragment();
        transaction.add(R.id.activity_give_advice_voice_fl, mVoiceDiagnosisFragment, null);
        // commitAllowingStateLoss lets the transaction run even after the state was saved; the
        // added fragment is then not part of that saved state.
        transaction.commitAllowingStateLoss();
        mVoiceDiagnosisFragment.setOnVoiceRecodeStateChangeListener(new VoiceDiagnosisFragment.OnVoiceRecodeStateChangeListener() {
            @Override
            public void onRecodeFinished(String filePath, long voiceLength) {
                dismissVoiceDialog();
                Logger.logI(2, TAG + "onRecodeFinished-->filePath:" + filePath + ",voiceLength:" + voiceLength);
                if (!"".equals(filePath) && voiceLength != 0) {

                    uploadVoiceFile(filePath, voiceLength);
                }
            }
        });
        mVoiceRecordFl.setVisibility(View.VISIBLE);
        mVoiceRecordFl.startAnimation(animShadowAlphaIn);
    }

    private void startUpload(String path) {
        // The extension is everything after the last dot; a path with no dot yields the whole
        // path, which matches none of the patterns, so that file is uploaded as is. png, jpeg and
        // jpg, in any letter case, are re-saved as a new .jpg copy in the temp folder and
        // compressed before upload, leaving the picked file untouched.
        String extraName = path.substring(path.lastIndexOf(".") + 1);
        Logger.log(2, TAG + "->startUpload()->文件后缀名:" + extraName);
        if (extraName.matches("[pP][nN][gG]") || extraName.matches("[jJ][pP][eE][gG]") || extraName.matches("[jJ][pP][gG]")) {
            String newFilePath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
            BitmapUtil.savePNG2JPEG(path, newFilePath);
            BitmapUtil.compressImageFile(newFilePath);
            path = newFilePath;
        }
        // Files of other types, such as a gif, reach uploadPicFile unchanged.
        uploadPicFile(path);
    }

    /**
     * Only RESULT_OK results are handled here; a cancelled camera, gallery, text or browser result
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(2, TAG + "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO: //相册选择
                    // getAbsolutePath returns null for a null Uri or an unknown scheme, and the
                    // upload is then skipped.
                    Uri uri = data.getData();
                    String photoPath = getAbsolutePath(this, uri);
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(2, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        startUpload(photoPath);
                    }
                    break;
                case REQUEST_CODE_CAMERA: //相机拍摄
                    Logger.log(2, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                    startUpload(mPhotoFileName);
                    break;
                case REQUEST_CODE_TEXT: //添加诊断内容
                    // When the text screen returns the content info it was given, the old entry is
                    // removed first: a local one from the pending list by matching recureDesc, and
                    // any one from the display list by matching content. For example, editing
                    // server text A to B drops A from the screen and adds B as a new local entry,
                    // so uploadDiagnosis sends B with a new number and no longer sends A.
                    String text = data.getStringExtra("extra_data_key_default_text");
                    DiagnosisContentInfo contentInfo = (DiagnosisContentInfo) data.getSerializableExtra("extra_data_key_diagnosis_content_info");
                    if (contentInfo != null) {
                        if (contentInfo.isLocalData()) {
                            for (UploadDiagnosisInfo uploadDiagnosisInfo : mUploadDiagnosisInfos) {
                                if (contentInfo.getContent().equals(uploadDiagnosisInfo.getRecureDesc())) {
                                    mUploadDiagnosisInfos.remove(uploadDiagnosisInfo);
                                    break;
                                }
                            }
                        }

                        for (BaseDiagnosisInfo baseDiagnosisInfo : mDiagnosisInfos) {
                            if (!baseDiagnosisInfo.isMedia()) {
                                if (contentInfo.getContent().equals(((DiagnosisContentInfo) baseDiagnosisInfo).getContent())) {
                                    mDiagnosisInfos.remove(baseDiagnosisInfo);
                                    break;
                                }
                            }
                        }
                    }
                    addTextDiagnosis(text);
                    break;
                case REQUEST_CODE_DELETE_PIC://删除图片
                    // The cached picture file is deleted for both server and local pictures, but
                    // only a local picture also leaves the pending list. A server picture only
                    // leaves the display list here, with no server request.
                    DiagnosisFileInfo info = (DiagnosisFileInfo) data.getSerializableExtra("extra_data_key_diagnosis_info");
                    Logger.log(2, TAG + "->删除图片:" + info);
                    FileUtil.deleteFile(SdManager.getInstance().getOrderPicPath(info.getDiagnosisPicture(), mAppointmentInfo.getBaseInfo().getAppointmentId() + ""));//删除本地存储文件
                    if (info.isLocalData()) {//判断本地数据还是服务器数据
                        for (UploadDiagnosisInfo uploadDiagnosisInfo : mUploadDiagnosisInfos) {
                            if (info.getDiagnosisPicture().equals(uploadDiagnosisInfo.getDiagnosisPicture())) {
                                mUploadDiagnosisInfos.remove(uploadDiagnosisInfo);
                                break;
                            }
                        }

                    }
                    for (BaseDiagnosisInfo fileInfo : mDiagnosisInfos) {
                        if (fileInfo.isMedia()) {
                            DiagnosisFileInfo tempInfo = (DiagnosisFileInfo) fileInfo;
                            // The null check skips file entries without a name; the first entry
                            // whose name matches is removed.
                            if (tempInfo.getDiagnosisPicture() != null && info.getDiagnosisPicture().equals(tempInfo.getDiagnosisPicture())) {
                                mDiagnosisInfos.remove(fileInfo);
                                break;
                            }
                        }
                    }
                    showDiagnosisList();
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes the recording overlay first, then the picker; only when neither is open does it
     * leave the screen or ask first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果点击的是回退键，先判断VoiceDiagnosisFragment是否开启
            if (mVoiceRecordFl.getVisibility() == View.VISIBLE) {
                dismissVoiceDialog();
                return true;
            }
            if (mPickerView.isShowing()) {
                mPickerView.dismiss();
                return true;
            }
            if (mIsRoomEnter) {
                // From the video room the screen finishes, and the key is still passed on to the
                // superclass.
                finish();
            } else {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming issues any pending entries before leaving. uploadDiagnosis finishes only on
     * success, so a failed upload keeps the screen open.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.finish_issue_diagnosis_title)
                .setMessage(R.string.finish_issue_diagnosis_message)
                .setMessageGravity(Gravity.LEFT)
                .setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        if (mUploadDiagnosisInfos.size() > 0) {
                            uploadDiagnosis();
                        } else {
                            finish();
                        }
                    }
                })
                .setPositiveButton(R.string.cancel, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {
                    }
                })
                .show();
    }

    /**
     * Turns a picked Uri into a file path. A missing or file scheme gives the Uri's path, and a
     * content scheme gives the media DATA column of the first row. Any other scheme, a missing row
     * or column, or a null Uri gives null.
     */
    private String getAbsolutePath(final Context context, final Uri uri) {
        Logger.log(2, TAG + "->getAbsolutePath()->uri:" + uri);
        if (null != uri) {
            final String scheme = uri.getScheme();
            String data = null;
            if (scheme == null)
                data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
            return data;
        }
        return null;
    }

    /**
     * 上传语音到nginx通用服务
     *
     * @param filePath    文件路径
     * @param voiceLength 录音时长
     */
    private void uploadVoiceFile(final String filePath, final long voiceLength) {
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.file_uploading));
        VoiceDiagnosisFileUploader uploader = new VoiceDiagnosisFileUploader(new OnNginxUploadStateCallback() {
            /*
                完成上传工作后的回调
            */
            @Override
            public void onUploadComplete(final String sessionId, final int code, final String content) {
                Logger.log(2, TAG + "->onUploadComplete()->sessionId:" + sessionId + ", code:" + code + ", content:" + content);
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        // Success needs HTTP 200, a non-empty body and a result code of 0. A
                        // JSONException prints the trace and shows the failure toast, and still
                        // falls through to the cancel below.
                        if (code == 200 && !StringUtils.isEmpty(content)) {
                            FileUploadResult result;
                            try {
                                result = JsonHelper.toObject(new JSONObject(content), FileUploadResult.class);
                                if (result.getCode() == 0) {
                                    // The recording is copied to the cache path for that server
                                    // name, so playVoice finds it on the device instead of
                                    // downloading it.
                                    FileUtil.copyFile(filePath, SdManager.getInstance().getOrderVoicePath(result.getFileName(), mAppointmentInfo.getBaseInfo().getAppointmentId() + ""));
                                    UploadDiagnosisInfo info = new UploadDiagnosisInfo();
                                    // The cast applies before the division, so milliseconds become
                                    // whole seconds rounded down: 4500 becomes 4.
                                    info.setAudioDt((int) voiceLength / 1000);
                                    info.setAudioSrc(result.getFileName());
                                    mUploadDiagnosisInfos.add(info);

                                    DiagnosisFileInfo fileInfo = new DiagnosisFileInfo();
                                    fileInfo.setAppointmentId(mAppointmentInfo.getBaseInfo().getAppointmentId());
                                    fileInfo.setMedia(true);
                                    // Local entries are the ones the delete paths remove without a
                                    // server request.
                                    fileInfo.setLocalData(true);
                                    fileInfo.setAudioTime(info.getAudioDt());
                                    fileInfo.setDiagnosisPicture(result.getFileName());
                                    fileInfo.setFileType(1);
                                    mDiagnosisInfos.add(fileInfo);
                                    showDiagnosisList();
                                } else {
                                    showToast(R.string.file_upload_faild);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast(R.string.file_upload_faild);
                            }
                        } else {
                            showToast(R.string.file_upload_faild);
                        }
                        progressDialog.cancel();
                    }
                });
            }

            /*
                上传过程中进度改变的回调
            */
            @Override
            public void onUploadProgresssChange(String sessionId, long successBytes, long blockByte, long totalBytes) {
                // Progress is only logged: with 300 bytes done, a 100-byte block and 1000 in
                // total, it is 40.
                float tmpLen = successBytes + blockByte;
                float progressLength = tmpLen / totalBytes * 100;
                Logger.log(2, TAG + "->onUploadProgresssChange()->progressLength:" + progressLength);
            }

            /*
                上传过程中出现异常情况的回调
            */
            @Override
            public void onUploadException(String sessionId, Exception exception) {
                // An upload exception shows the load-failure toast rather than the upload-failure
                // one.
                Logger.log(2, TAG + "->onUploadException()");
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        showToast(R.string.load_data_faild);
                    }
                });
            }

            /*
                取消当前上传任务的回调
            */
            @Override
            public void onUploadCancle(String sessionId) {
                Logger.log(2, TAG + "->onUploadCancle()");
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                    }
                });
            }
        });
        uploader.filePath = filePath;
        uploader.startUpload();
    }

    /**
     * 上传图片到nginx
     *
     * @param filePath 文件本地路径
     */
    private void uploadPicFile(final String filePath) {
        Logger.log(2, TAG + "->uploadPicFile()->filePath:" + filePath);
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.file_uploading));
        PicDiagnosisFileUploader uploader = new PicDiagnosisFileUploader(new OnNginxUploadStateCallback() {
            /*
                完成上传工作后的回调
            */
            @Override
            public void onUploadComplete(final String sessionId, final int code, final String content) {
                Logger.log(2, TAG + "->onUploadComplete()->sessionId:" + sessionId + ", code:" + code + ", content:" + content);
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        if (code == 200 && !StringUtils.isEmpty(content)) {
                            FileUploadResult result;
                            try {
                                result = JsonHelper.toObject(new JSONObject(content), FileUploadResult.class);
                                if (result.getCode() == 0) {
                                    // The copy under the server name lets showDiagnosisList and
                                    // startPicBrowser load the picture from its cache path.
                                    FileUtil.copyFile(filePath, SdManager.getInstance().getOrderPicPath(result.getFileName(), mAppointmentInfo.getBaseInfo().getAppointmentId() + ""));
                                    UploadDiagnosisInfo info = new UploadDiagnosisInfo();
                                    // uploadDiagnosis overwrites this 0 when it renumbers every
                                    // pending entry before sending.
                                    info.setRecureNum(0);
                                    info.setDiagnosisPicture(result.getFileName());
                                    mUploadDiagnosisInfos.add(info);

                                    DiagnosisFileInfo fileInfo = new DiagnosisFileInfo();
                                    fileInfo.setAppointmentId(mAppointmentInfo.getBaseInfo().getAppointmentId());
                                    fileInfo.setMedia(true);
                                    fileInfo.setLocalData(true);
                                    fileInfo.setDiagnosisPicture(info.getDiagnosisPicture());
                                    fileInfo.setFileType(0);
                                    mDiagnosisInfos.add(fileInfo);
                                    showDiagnosisList();
                                } else {
                                    showToast(R.string.file_upload_faild);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast(R.string.file_upload_faild);
                            }
                        } else {
                            showToast(R.string.file_upload_faild);
                        }
                        progressDialog.cancel();
                    }
                });
            }

            /*
                上传过程中进度改变的回调
            */
            @Override
            public void onUploadProgresssChange(String sessionId, long successBytes, long blockByte, long totalBytes) {
                float tmpLen = successBytes + blockByte;
                float progressLength = tmpLen / totalBytes * 100;
                Logger.log(2, TAG + "->onUploadProgresssChange()->progressLength:" + progressLength);
            }

            /*
                上传过程中出现异常情况的回调
            */
            @Override
            public void onUploadException(String sessionId, Exception exception) {
                Logger.log(2, TAG + "->onUploadException()");
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        showToast(R.string.load_data_faild);
                    }
                });
            }

            /*
                取消当前上传任务的回调
            */
            @Override
            public void onUploadCancle(String sessionId) {
                Logger.log(2, TAG + "->onUploadCancle()");
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                    }
                });
            }
        });
        uploader.filePath = filePath;
        // Unlike the voice uploader, this uploader is also given the appointment id.
        uploader.appointmentId = mAppointmentInfo.getBaseInfo().getAppointmentId();
        uploader.startUpload();
    }

    /**
     * 添加文字诊断内容
     *
     * @param text 诊断文字
     */
    private void addTextDiagnosis(String text) {

        // Adds the text to both lists. The new display entry has no insert time set and goes to
        // the end, because the list is sorted only once, after loading.
        UploadDiagnosisInfo info = new UploadDiagnosisInfo();
        info.setRecureNum(0);
        info.setRecureDesc(text);
        mUploadDiagnosisInfos.add(info);

        DiagnosisContentInfo fileInfo = new DiagnosisContentInfo();
        fileInfo.setAppointmentId(mAppointmentInfo.getBaseInfo().getAppointmentId());
        fileInfo.setMedia(false);
        fileInfo.setLocalData(true);
        fileInfo.setContent(text);
        fileInfo.setDoctorId(mUserInfoManager.getCurrentUserInfo().getUserId());
        mDiagnosisInfos.add(fileInfo);
        showDiagnosisList();
    }

    /**
     * On success, a Message carrying the appointment id in arg1 goes out through MessageSender,
     * the id is set as the result extra and the screen finishes. On failure a toast shows, and
     * both lists stay as they were.
     */
    private void uploadDiagnosis() {
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_uploading));
        IssueDIagnosisRequester requester = new IssueDIagnosisRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                progressDialog.cancel();
                if (baseResult.getCode() == 0) {
                    //发送诊断完成的通知
                    Message message = new Message();
                    message.arg1 = mAppointmentInfo.getBaseInfo().getAppointmentId();
                    MessageSender.sendMessage(message);
                    Intent intent = new Intent();
                    intent.putExtra("extra_data_key_appointment_id", mAppointmentInfo.getBaseInfo().getAppointmentId());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast(R.string.data_upload_faild);
                }
            }
        });

        requester.appointmentId = mAppointmentInfo.getBaseInfo().getAppointmentId();
        // The doctor id is read from the UserSession manager through the application object.
        requester.doctorId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId();
        // Empty when no re-consult date was picked.
        requester.recureDt = mRecureDate;
        // Only locally added entries are in the list at this point, so they are numbered one after
        // another, starting after the highest number loaded from the server. For example, with
        // mRecureNum at 4 and three local entries, they get 5, 6 and 7, and mRecureNum stays at 4.
        for (int i = 0; i < mUploadDiagnosisInfos.size(); i++) {
            mUploadDiagnosisInfos.get(i).setRecureNum(mRecureNum + i + 1);
        }
        // A copy, so the server texts appended below do not enter mUploadDiagnosisInfos. Server
        // picture and voice entries are not sent again.
        ArrayList<UploadDiagnosisInfo> uploadList = new ArrayList<>(mUploadDiagnosisInfos);
        for (int i = 0; i < mDiagnosisInfos.size(); i++) {
            if (!mDiagnosisInfos.get(i).isMedia()) {
                DiagnosisContentInfo diagnosisContentInfo = (DiagnosisContentInfo) mDiagnosisInfos.get(i);
                // Server text entries are sent again with their own recure numbers. With pending
                // entries numbered 5 to 7 and server texts 2 and 4, the list sent is 5, 6, 7, 2,
                // 4.
                if (!diagnosisContentInfo.isLocalData()) {
                    UploadDiagnosisInfo uploadDiagnosisInfo = new UploadDiagnosisInfo();
                    uploadDiagnosisInfo.setRecureNum(diagnosisContentInfo.getRecureNum());
                    uploadDiagnosisInfo.setRecureDesc(diagnosisContentInfo.getContent());
                    uploadList.add(uploadDiagnosisInfo);
                }
            }
        }
        requester.diagnosisInfoList = uploadList;
        requester.doPost();
    }

    /**
     * Removes the fragment added in startRecord and hides the overlay with a fade; the back key
     * and the end of a recording both call it.
     */
    private void dismissVoiceDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(mVoiceDiagnosisFragment);
        transaction.commitAllowingStateLoss();
        mVoiceRecordFl.setVisibility(View.GONE);
        mVoiceRecordFl.startAnimation(animShadowAlphaOut);
    }
}
