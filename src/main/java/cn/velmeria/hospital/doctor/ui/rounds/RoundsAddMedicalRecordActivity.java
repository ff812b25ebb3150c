/*
 * Collects a patient's rounds record and submits it to the server, either as a new record or as an
 * edit of a record passed in through the launching intent. In create mode the screen also takes up
 * to nine first-course pictures from the camera or an album. Each picture goes through upload
 * states in mFirstJourneyPicList and is uploaded one at a time: startUpload picks the next waiting
 * entry, and every upload callback calls startUpload again. The server name of the picture at
 * index 0 is sent for recognition, which fills empty name and age fields and sets the gender.
 * Saving runs validation first and, when pictures exist, waits until every picture is uploaded.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velmeria.utils.StringUtils;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.AddPatientRequester;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.FirstJourneyUploader;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.ModifyPatientInfoRequester;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.UploadFirstJourneyRequester;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.core.receiver.NetStateReceiver;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.PickerUploadPhotoActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import app.rounds.adapter.FirstCourseMedicalAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.IconViewHor;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改病历
 */

public class RoundsAddMedicalRecordActivity extends BaseActivity implements NetStateReceiver.NetworkStateChangedListener{

    @FindViewById(R.id.activity_rounds_mould_action_bar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.activity_rounds_mould_title_tv)
    private TextView mLeftTitleTv;
    @FindViewById(R.id.activity_rounds_add_medical_highlight_ic)
    private ImageView mHighlightIv;
    @FindViewById(R.id.activity_rounds_add_medical_record_radio_group)
    private RadioGroup mRadioGroup;
    @FindViewById(R.id.activity_rounds_add_medical_record_name_et)
    private EditText mNameEt;
    @FindViewById(R.id.activity_rounds_add_medical_record_man)
    private RadioButton mManBtn;
    @FindViewById(R.id.activity_rounds_add_medical_record_women)
    private RadioButton mWomanBtn;
    @FindViewById(R.id.activity_rounds_add_medical_phone_et)
    private EditText mPhoneEt;
    @FindViewById(R.id.activity_rounds_add_medical_id_number_et)
    private EditText mIDNumberEt;
    @FindViewById(R.id.activity_rounds_add_medical_record_patient_survey_et)
    private EditText mPatientSurveyEt;
    @FindViewById(R.id.activity_rounds_add_medical_record_age_et)
    private EditText mAgeEt;
    @FindViewById(R.id.activity_rounds_add_medical_record_doctor_et)
    private TextView mDoctorEt;
    @FindViewById(R.id.activity_rounds_add_medical_diagnosis_et)
    private EditText mDiagnosisEt;
    @FindViewById(R.id.activity_rounds_add_medical_first_journey_view)
    private LinearLayout mFirstJourneyView;

    /**
     * Grid bound to mMedicalAdapter over mFirstJourneyPicList; a clicked position inside the list
     * opens that picture, and any other position opens the source dialog.
     */
    @FindViewById(R.id.activity_rounds_add_medical_GridView)
    private MyGridView mGridView;

    //修改病历：病历信息
    private RoundsMedicalInfo mRoundsMedicalInfo;
    @AppApplication.Manager
    private DoctorManager mDoctorManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;
    //医生ID
    private int mDoctorId;
    private boolean mIsOrderDetails;
    private ProgressDialog mProgressDialog;
    /**
     * Request codes that onActivityResult switches on to tell the album picker, camera and doctor
     * search results apart.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private final int REQUEST_CODE_SEARCH_DOCTOR = 100;
    //性别：1男，2女，-1未选
    private int mCheckedId =  -1;
    //重点病例
    private int mIsHighlight = 0;
    //首程病历图片上传
    private FirstCourseMedicalAdapter mMedicalAdapter;
    /**
     * Path the camera writes to. It is set just before the camera is launched and read when the
     * result comes back; the saved state keeps it if the activity is recreated meanwhile.
     */
    private String mUploadPhotoName;
    //申请查房信息
    private int mOrderId = 0;

    /**
     * Pictures in the order they were added, shared with the adapter by reference. The upload
     * state is 0 waiting, 1 uploading, 2 failed or 3 uploaded, as set by startUpload and the
     * upload callbacks. List positions are the positions the adapter and the upload callbacks use.
     */
    private List<FirstJourneyPicInfo> mFirstJourneyPicList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path before anything else, so a camera result delivered after
        // the activity was recreated can still find its file.
        if (savedInstanceState != null) {
            mUploadPhotoName = savedInstanceState.getString("state_upload_photo_name");
        }
        setContentView(R.layout.activity_rounds_add_medical_record);
        // Injection has to run before initView, because displayView and the listeners dereference
        // the annotated views.
        ViewInjecter.inject(this);
        // iniData must come first so displayView knows whether an existing record was passed in.
        iniData();
        initView();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation; onCreate reads it back under the same
        // key.
        outState.putString("state_upload_photo_name", mUploadPhotoName);
    }

    private void iniData() {
        // A missing extra leaves this null, which selects create mode both in displayView and when
        // saving.
        mRoundsMedicalInfo = (RoundsMedicalInfo) getIntent().getSerializableExtra("extra_data_key_rounds_medical_info");
        mIsOrderDetails = getIntent().getBooleanExtra("extra_data_key_is_order_details",false);
        // Defaults to 0 when absent and is sent only with a new record.
        mOrderId = getIntent().getIntExtra("extra_data_key_order_id",0);
        Logger.logI(4,"RoundsAddMedicalRecordActivity-->iniData:mRoundsMedicalInfo:"+mRoundsMedicalInfo+",mOrderId:"+mOrderId);
    }

    private void initView() {
        displayView();
        //首程病历
        mMedicalAdapter = new FirstCourseMedicalAdapter(this, mFirstJourneyPicList);
        mGridView.setAdapter(mMedicalAdapter);
        mMedicalAdapter.setOnRetryListener(new FirstCourseMedicalAdapter.OnRetryListener() {
            @Override
            public void onRetry(int position) {
                // Retry sets the entry back to waiting. If nothing is uploading, startUpload
                // starts it now; otherwise the running upload's callback reaches it through the
                // chain.
                mFirstJourneyPicList.get(position).setUpLoadState(0);
                mMedicalAdapter.notifyDataSetChanged();
                startUpload();
            }
        });

        mMedicalAdapter.setOnDeleteListener(new FirstCourseMedicalAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Deleting only removes the entry and refreshes the grid; no upload call is made
                // here.
                mFirstJourneyPicList.remove(position);
                mMedicalAdapter.notifyDataSetChanged();
            }
        });
        mMedicalAdapter.setOnItemClickListener(new FirstCourseMedicalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.log(2, "FirstJourneyUploader->setOnItemClickListener->position()"+position);
                // A position inside the list opens the browser at that index with two parallel
                // lists: local paths, and server URLs built from the download base plus each
                // stored server name. Any other position is treated as the add cell.
                if (position < mFirstJourneyPicList.size()){
                    List<String> localFilePaths=new ArrayList<>();
                    List<String> serverPicUrls=new ArrayList<>();
                    for (FirstJourneyPicInfo pic:mFirstJourneyPicList){
                        localFilePaths.add(pic.getPicPath());
                        serverPicUrls.add(AppConfig.getMaterialDownloadUrl()+pic.getServiceUrl());
                    }
                    Intent intent = new Intent(RoundsAddMedicalRecordActivity.this, FirstJourneyPicBrowseActivity.class);
                    intent.putExtra("extra_data_key_first_journey_pic_list",(Serializable) localFilePaths);
                    intent.putExtra("extra_data_key_server_url",(Serializable) serverPicUrls);
                    intent.putExtra("extra_data_key_index",position);
                    startActivity(intent);
                }else{
                    showPhotographModeDialog();
                }
            }
        });
    }

    private void displayView() {
        // Edit mode fills the fields from the passed record, and the doctor's name arrives
        // asynchronously through getDoctorInfo.
        if (mRoundsMedicalInfo != null){
            //修改病历
            mAppActionBar.setTitle(getString(R.string.modification_patient_info));
            mLeftTitleTv.setText(getString(R.string.modification_patient_info));
            mDoctorId = mRoundsMedicalInfo.getAttdocId();
            mNameEt.setText(mRoundsMedicalInfo.getPatientName());
            mAgeEt.setText(mRoundsMedicalInfo.getPatientNameAge());
            mPhoneEt.setText(mRoundsMedicalInfo.getPhoneNumber());
            mIDNumberEt.setText(mRoundsMedicalInfo.getCardNumber());
            mDiagnosisEt.setText(mRoundsMedicalInfo.getDiagnosis());
            mPatientSurveyEt.setText(mRoundsMedicalInfo.getPatientIllness());
            getDoctorInfo(mDoctorId);
            // A sex value of 1 or 2 selects a button. Any other value leaves mCheckedId at -1, so
            // saving will ask for the sex.
            if (mRoundsMedicalInfo.getPatientNameSex() == 1){
                mManBtn.setChecked(true);
                mCheckedId = 1;
            }else if (mRoundsMedicalInfo.getPatientNameSex() ==2){
                mWomanBtn.setChecked(true);
                mCheckedId = 2;
            }
            // The picture area is hidden when editing, so the list stays empty and a summary is
            // required to save.
            mFirstJourneyView.setVisibility(View.GONE);
            mIsHighlight = mRoundsMedicalInfo.getImportant();
            if (mIsHighlight == 1) {
                mHighlightIv.setImageResource(R.drawable.ic_rounds_mould_need_ppt);
            } else {
                mHighlightIv.setImageResource(R.drawable.ic_rounds_mould_no_need_ppt);
            }
        }else{
            //新增病历
            mAppActionBar.setTitle(getString(R.string.activity_wait_rounds_patient_add_patient));
            mLeftTitleTv.setText(getString(R.string.activity_wait_rounds_patient_add_patient));
            // A new record defaults the attending doctor to the logged-in user until another
            // doctor is picked through search.
            mDoctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
            mDoctorManager.getDoctorInfo(mDoctorId, true, new DoctorManager.GetDoctorInfoStateChangeListener() {
                @Override
                public void onGetDoctorInfoStateChanged(int code, DoctorBaseInfo doctorBaseInfo) {
                    if (doctorBaseInfo != null) {
                        mDoctorEt.setText(doctorBaseInfo.getRealName());
                    }
                }
            });
            //新增病历，首程病历图片上传
            mFirstJourneyView.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        NetStateReceiver.setOnNetworkStateChangedListener(this);
        // Maps the two button IDs to 1 and 2; any other ID keeps the previous value.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.activity_rounds_add_medical_record_man:
                        mCheckedId = 1;
                        break;
                    case R.id.activity_rounds_add_medical_record_women:
                        mCheckedId = 2;
                        break;
                    default:
                        break;
                }
                Logger.logI(4, "RoundsMouldInfoActivity-->onCheckedChanged:" + i);
            }
        });
        // The action bar's left button goes through the same confirmation as the back key.
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; only the dialog's negative button does.
        showFinishDialog();
    }

    private void showFinishDialog() {
        // The message includes the current title, so it reads right for both adding and modifying.
        // The positive button (cancel text) only closes the dialog, and the negative button (ok
        // text) leaves the screen.
        new CommonDialog.Builder(this).setMessage(getString(R.string.rounds_info_cancel_add_patient,mLeftTitleTv.getText()))
                .setPositiveButton(R.string.fill_consult_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {

                    }
                }).setNegativeButton(R.string.fill_consult_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {
            @Override
            public void onNegativeBtnClicked() {
                finish();
            }
        }).show();
    }

    /**
     * 获取医生信息
     * @param attdocId
     */
    private void getDoctorInfo(int attdocId) {
        // Used on open in edit mode and after a doctor search. The name and dark text colour are
        // applied only when info comes back, so on failure the previous text stays.
        mDoctorManager.getDoctorInfo(attdocId, true, new DoctorManager.GetDoctorInfoStateChangeListener() {
            @Override
            public void onGetDoctorInfoStateChanged(int code, DoctorBaseInfo doctorBaseInfo) {
                if (doctorBaseInfo != null) {
                    mDoctorEt.setText(doctorBaseInfo.getRealName());
                    mDoctorEt.setTextColor(getResColor(R.color.color_1a1a1a));
                }
            }
        });
    }

    @OnClick({R.id.activity_rounds_add_medical_record_preservation,
            R.id.activity_rounds_add_medical_highlight_ic,
            R.id.activity_rounds_add_medical_record_doctor_et})
    public void onClick(View view) {
        // One handler for the three click targets injected through the annotation above.
        switch (view.getId()) {
            case R.id.activity_rounds_add_medical_record_preservation:
                // 保存
                emptyToast();
                break;
            case R.id.activity_rounds_add_medical_highlight_ic:
                // 重点病例
                if (mIsHighlight == 1) {
                    mHighlightIv.setImageResource(R.drawable.ic_rounds_mould_no_need_ppt);
                    mIsHighlight = 0;
                } else {
                    mHighlightIv.setImageResource(R.drawable.ic_rounds_mould_need_ppt);
                    mIsHighlight = 1;
                }
                break;
            case R.id.activity_rounds_add_medical_record_doctor_et:
                // 选择医生
                Intent intent = new Intent(RoundsAddMedicalRecordActivity.this, SearchActivity.class);
                intent.putExtra("extra_data_key_search_type", 1);
                intent.putExtra("add_medical_record", true);
                intent.putExtra("extra_data_key_search_hint", getString(R.string.search_doctor_hint));
                startActivityForResult(intent, REQUEST_CODE_SEARCH_DOCTOR);
                break;
            default:
                break;
        }
    }



    /**
     * 保存前非空判断
     */
    private void emptyToast() {
        // Checks run in a fixed order: name, sex, age, doctor, then diagnosis. Only the first
        // failure is shown. After that, at least one picture or a non-empty summary is required.
        if (StringUtils.isEmpty(mNameEt.getText().toString())) {
            //患者姓名不能空
            showToast(getString(R.string.rounds_patient_name_not_empty));
        } else if (mCheckedId == -1) {
            //患者性别不能空
            showToast(getString(R.string.rounds_patient_sex_not_empty));
        } else if (StringUtils.isEmpty(mAgeEt.getText().toString())) {
            //患者年龄不能空
            showToast(getString(R.string.rounds_patient_age_not_empty));
        } else if (StringUtils.isEmpty(mDoctorEt.getText().toString())) {
            //首查医生不能空
            showToast(getString(R.string.rounds_first_doctor_not_empty));
        } else if (StringUtils.isEmpty(mDiagnosisEt.getText().toString())) {
            //首查诊断不能空
            showToast(getString(R.string.rounds_patient_diagnose_not_empty));
        } else {
            //患者简介
            if (mFirstJourneyPicList.size() != 0 || !StringUtils.isEmpty(mPatientSurveyEt.getText().toString())) {
                boolean mIsHaveLoading = false;
                //存在正在上传的图片
                for (FirstJourneyPicInfo picInfo : mFirstJourneyPicList) {
                    // Any state other than 3 blocks saving. For example, states [3, 2] stop
                    // submission until the failed picture is retried, re-sent after a network
                    // change, or deleted.
                    if (picInfo.getUpLoadState() == 1 || picInfo.getUpLoadState() == 0 || picInfo.getUpLoadState() == 2) {
                        mIsHaveLoading = true;
                        break;
                    }
                }
                if (mIsHaveLoading) {
                    //图片存在正在上传，上传完成后再提交
                    showToast(getString(R.string.rounds_have_picture_uploaded));
                } else {
                    // The mode follows whether a record was passed in: create sends pictures and
                    // the order ID, and modify sends the record's medical ID.
                    if (mRoundsMedicalInfo == null){
                        addPatient();
                    }else{
                        modifyInformation();
                    }
                }
            } else {
                showToast(getString(R.string.rounds_patient_summary_not_empty));
            }
        }
    }

    /**
     * 提交新增患者信息
     */
    private void addPatient(){
        // The dialog is dismissed in the result callback whatever the outcome.
        showProgressDialog();
        // Server names are collected in list order. Every entry has one here, because emptyToast
        // only calls this when all states are 3, and state 3 is set only together with a non-empty
        // server name.
        JSONArray array = new JSONArray();
        for (FirstJourneyPicInfo picInfo : mFirstJourneyPicList) {
            array.put(picInfo.getServiceUrl());
        }
        AddPatientRequester requester = new AddPatientRequester(new OnResultListener<Void>(){
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                dismissProgressDialog();
                Logger.logI(4,"AddPatientRequester-->baseResult:"+baseResult);
                // Code 0 means success, so the caller gets RESULT_OK and the screen closes. Any
                // other code shows a toast and keeps the input so the user can submit again.
                if (baseResult.getCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                }else{
                    showToast("提交失败，请重新提交");
                }
            }
        });
        // Stays 0 when the screen was not opened with an order ID.
        requester.orderId = mOrderId;
        requester.age = mAgeEt.getText().toString();
        requester.patientName = mNameEt.getText().toString();
        requester.gender = mCheckedId;
        requester.patientIllness = mPatientSurveyEt.getText().toString();
        requester.medicalFileList = array;
        requester.attdocId = mDoctorId;
        requester.phoneNum = mPhoneEt.getText().toString();
        requester.cardNo = mIDNumberEt.getText().toString();
        requester.diagnose = mDiagnosisEt.getText().toString();
        requester.important = mIsHighlight;
        requester.doPost();
    }
    /**
     * 提交修改后的信息
     */
    private void modifyInformation() {
        showProgressDialog();
        // Mirrors addPatient but identifies the record by its medical ID and sends no pictures or
        // order ID.
        ModifyPatientInfoRequester requester = new ModifyPatientInfoRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                dismissProgressDialog();
                if (baseResult.getCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                }else{
                    showToast("提交失败，请重新提交");
                }
            }
        });
        // mRoundsMedicalInfo is non-null here because emptyToast only takes this path in edit
        // mode.
        requester.medicalId = mRoundsMedicalInfo.getMedicalId();
        requester.age = mAgeEt.getText().toString();
        requester.patientName = mNameEt.getText().toString();
        requester.gender = mCheckedId;
        requester.patientIllness = mPatientSurveyEt.getText().toString();
        requester.attdocId = mDoctorId;
        requester.phoneNum = mPhoneEt.getText().toString();
        requester.cardNo = mIDNumberEt.getText().toString();
        requester.diagnose = mDiagnosisEt.getText().toString();
        requester.important = mIsHighlight;
        requester.doPost();
    }

    /**
     * 返回调用方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //跳转搜索界面
            case REQUEST_CODE_SEARCH_DOCTOR:
                // A result without data, such as a cancelled search, leaves the current doctor. A
                // missing ID extra becomes 0.
                if (data != null) {
                    mDoctorId = data.getIntExtra("extra_data_key_doctor_id", 0);
                    getDoctorInfo(mDoctorId);
                }
                break;
            //相册回调图片
            case REQUEST_CODE_PHOTO:
                // Each selected file is copied to a temp file named from the current time, and
                // copyFile then adds the copy to the list and starts the upload.
                if (data != null) {
                    ArrayList<String> mPhotoFileList = data.getStringArrayListExtra("extra_data_key_select_paths");
                    Logger.log(2,"RoundsAddMedicalRecordActivity->onActivityResult()通过选择相册的图片路径："+mPhotoFileList);
                    for (String path : mPhotoFileList) {
                        String newFilePath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                        //拷贝
                        copyFile(path, newFilePath);
                    }
                }
                break;
            //相机回调图片
            case REQUEST_CODE_CAMERA:
                // The result code is not checked; whether the file at the saved path exists
                // decides. A cancelled capture leaves no file, so nothing is added.
                File file = new File(mUploadPhotoName);
                if (!file.exists()){
                    Logger.log(2,"RoundsAddMedicalRecordActivity->onActivityResult()file.exists()："+file.exists());
                    break;
                }
                FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                info.setPicPath(mUploadPhotoName);
                info.setUpLoadState(0);
                mFirstJourneyPicList.add(info);
                mMedicalAdapter.notifyDataSetChanged();
                // The new entry is added as waiting, then startUpload starts it unless another
                // picture is already uploading.
                startUpload();
                Logger.log(2,"RoundsAddMedicalRecordActivity->onActivityResult()通过相机拍摄的图片路径："+mUploadPhotoName);
                break;
            default:
                break;
        }
    }

    /**
     * 拷贝单个文件
     *
     * @param oldPath String  原文件路径
     * @param newPath String  复制后路径
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source file adds nothing and starts no upload.
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Copies in chunks of the buffer size until read returns -1. The
                    // try-with-resources closes both streams before the existence check below.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                // The picture is added only if the copy exists, but the grid refresh and
                // startUpload run either way.
                if (new File(newPath).exists()){
                    FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                    picInfo.setPicPath(newPath);
                    picInfo.setUpLoadState(0);
                    mFirstJourneyPicList.add(picInfo);
                }
                mMedicalAdapter.notifyDataSetChanged();
                startUpload();
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }

    }
    /**
     * 开启上传
     */
    private void startUpload() {
        // Only one upload runs at a time. If any entry is uploading, this returns at once and that
        // upload's callback calls it again later.
        boolean isUploadIng = false;
        for (FirstJourneyPicInfo info : mFirstJourneyPicList
                ) {
            if (info.getUpLoadState() == 1) {
                isUploadIng = true;
                break;
            }
        }
        if (!isUploadIng){
            // Picks the first waiting entry in list order; failed entries are skipped until
            // something resets them to 0.
            for (int i = 0; i < mFirstJourneyPicList.size(); i++) {
                String path = mFirstJourneyPicList.get(i).getPicPath();
                if (mFirstJourneyPicList.get(i).getUpLoadState() == 0){
                    // Takes the text after the last dot, or the whole path if there is no dot. For
                    // "/tmp/123.PNG" the extension "PNG" matches, and replace gives
                    // "/tmp/123.jpg", which is what gets uploaded. Other extensions upload the
                    // original file unchanged.
                    String extraName = path.substring(path.lastIndexOf(".") + 1);
                    Logger.log(2,"->startUpload()->文件后缀名:"+extraName);
                    if (extraName.matches("[pP][nN][gG]")
                            || extraName.matches("[jJ][pP][eE][gG]")
                            || extraName.matches("[jJ][pP][gG]")) {
                        //格式为png，jpg，jpeg的图片，需要转成jpg再上传
                        String newFilePath = path.replace(extraName, "jpg");
                        BitmapUtil.savePNG2JPEG(path, newFilePath);
                        BitmapUtil.compressImageFile(newFilePath);
                        path = newFilePath;
                    }
                    // The entry is marked uploading before the upload starts, so a startUpload
                    // call in between finds it busy. The return limits each call to one start.
                    mFirstJourneyPicList.get(i).setUpLoadState(1);
                    uploaderFirstJourney(path,i);
                    return;
                }
            }
        }
    }
    /**
     * 上传首程病历
     *
     * @param photoFileName
     */
    private void uploaderFirstJourney(final String photoFileName, final int position) {
        // The callbacks capture the list position and switch to the UI thread before touching the
        // list and adapter.
        final FirstJourneyUploader uploader = new FirstJourneyUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, final long successBytes, long blockByte, final long totalBytes) {
                Logger.log(2,"FirstJourneyUploader->onUploadProgresssChange->String()"+localPath+",l:"+successBytes+",l1:"+blockByte+",l2:"+totalBytes);
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage from the first and last size arguments. For example, successBytes = 512
                        // and totalBytes = 2048 give 25.0.
                        float pressent = ((float) successBytes / (float) totalBytes) * 100f;
                        mFirstJourneyPicList.get(position).setProgress(pressent);
                        mMedicalAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadComplete(String localPath, int code, final String content) {
                Logger.log(2,"FirstJourneyUploader->onUploadComplete->String()"+localPath+",s1:"+content);
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        String serviceUrl = "";
                        try {
                            // The server name is read from the "file_name" key of the response. A
                            // parse error leaves it empty, which marks the picture failed.
                            serviceUrl = new JSONObject(content).getString("file_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only the picture at index 0 is sent for recognition, and only when it
                        // got a server name.
                        if (position == 0 && !StringUtils.isEmpty(serviceUrl)) {
                            //查询第一张照片，用来识别姓名，年龄，性别
                            uploadFirstJourneyRequester(serviceUrl);
                        }
                        // The picture is marked failed when no server name was parsed.
                        mFirstJourneyPicList.get(position).setUpLoadState(StringUtils.isEmpty(serviceUrl) ? 2 : 3);
                        //上传完成，赋给Url，提交时用
                        if (!StringUtils.isEmpty(serviceUrl)) {
                            mFirstJourneyPicList.get(position).setServiceUrl(serviceUrl);
                        }
                        //上传完成，刷新UI
                        Logger.log(2,"FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:"+mFirstJourneyPicList);
                        mMedicalAdapter.notifyDataSetChanged();

                        // Continues the chain with the next waiting picture, whether this one
                        // succeeded or failed.
                        startUpload();
                    }
                });
            }

            @Override
            public void onUploadCancle(String localPath) {
                Logger.log(2,"FirstJourneyUploader->onUploadCancle->String()"+localPath);
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        //任务取消
                    }
                });
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                Logger.log(2,"FirstJourneyUploader->onUploadException->String()"+localPath+" ,e:"+e);
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        //上传失败
                        mFirstJourneyPicList.get(position).setUpLoadState(2);
                        mMedicalAdapter.notifyDataSetChanged();

                        startUpload();
                    }
                });
            }
        });
        // The upload always declares the jpg extension with action type 1, whatever the local
        // file's extension.
        uploader.filePath = photoFileName;
        uploader.ext = "jpg";
        uploader.actType = 1;
        uploader.startUpload();
    }
    /**
     * 识别首程病历（获取首程病历患者姓名，年龄，性别）
     */
    private void uploadFirstJourneyRequester(String mServerUrl) {
        // Recognition fills name and age only when those fields are still empty. Gender is
        // overwritten whenever the returned text contains the female string, checked first, or the
        // male string.
        UploadFirstJourneyRequester requester = new UploadFirstJourneyRequester(new OnResultListener<FirstJourneyInfo>() {
            @Override
            public void onResult(BaseResult baseResult, FirstJourneyInfo firstJourneyInfo) {
                Logger.logI(4,"UploadFirstJourneyRequester-baseResult："+baseResult+",firstJourneyInfo:"+firstJourneyInfo);
                if (firstJourneyInfo != null) {
                    if (mNameEt.getText().length() == 0) {
                        mNameEt.setText(firstJourneyInfo.getPatientName());
                    }
                    if (mAgeEt.getText().length() == 0) {
                        mAgeEt.setText(firstJourneyInfo.getAge());
                    }
                    if (firstJourneyInfo.getGender().contains(getString(R.string.gender_female))) {
                        mWomanBtn.setChecked(true);
                        mCheckedId = 2;
                    }else if (firstJourneyInfo.getGender().contains(getString(R.string.gender_male))) {
                        mManBtn.setChecked(true);
                        mCheckedId = 1;
                    }
                }
            }
        });
        requester.fileName = mServerUrl;
        // The server name from the upload is what identifies the picture to the recognition
        // request.
        requester.doPost();
    }

    private void showPhotographModeDialog() {
        // The limit counts every entry, including failed ones. For example, nine entries block
        // further adds until one is deleted.
        if (mFirstJourneyPicList.size() == 9) {
            showToast(getString(R.string.photo_picker_max_tips, 9));
        } else {
            View layout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_photograph_mode_dialog, null);
            final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_noActionbar_window_style).create();
            dialog.show();
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Full width, wrapped height and bottom gravity make the dialog sit as a sheet at the
            // bottom of the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);

            IconViewHor photograph = layout.findViewById(R.id.layout_photograph_photograph);
            IconViewHor album = layout.findViewById(R.id.layout_photograph_album);
            TextView mCancelTv = layout.findViewById(R.id.layout_photograph_cancel);
            photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intentCamera = new Intent();
                    intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
                    // A fresh timestamped path is stored in the field so onActivityResult, and the
                    // saved state after recreation, can find it. Any old file at that path is
                    // deleted so that the existence check there reflects only the new capture.
                    mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File file = new File(mUploadPhotoName);
                    if (file.exists()) {
                        file.delete();
                    }
                    Uri uri = Uri.fromFile(file);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
                }
            });

            album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(RoundsAddMedicalRecordActivity.this, PickerUploadPhotoActivity.class);
                    // The picker gets the current count, so it knows how many pictures are already
                    // in the list.
                    intent.putExtra("extra_data_key_is_upload_first_journey", true);
                    intent.putExtra("extra_data_key_pic_count", mFirstJourneyPicList.size());
                    startActivityForResult(intent, REQUEST_CODE_PHOTO);
                }
            });

            mCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the network listener added in initListener, so network changes no longer
        // reach this destroyed activity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NetStateReceiver.removeNetworkStateChangedListener(this);
    }
    private void showProgressDialog() {
        // The dialog is created once and reused; later calls only show it again if it is hidden.
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog(getString(R.string.loading));
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        // A no-op if the dialog was never created or is already hidden, so it can be called from
        // any result callback.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onNetworkStateChanged(int netWorkType) {
        Logger.log(3,"onNetworkStateChanged()网络状态（-1无网络）："+netWorkType);
        // Only -1 is treated as no network. On any other type, every failed picture is set back to
        // waiting and the chain restarts. For example, states [3, 2, 2] become [3, 0, 0], and the
        // picture at index 1 uploads first.
        if (netWorkType != -1){
            for (int i=0;i<mFirstJourneyPicList.size();i++){
                if (mFirstJourneyPicList.get(i).getUpLoadState() == 2){
                    mFirstJourneyPicList.get(i).setUpLoadState(0);
                }
            }
            startUpload();
        }
    }
}
