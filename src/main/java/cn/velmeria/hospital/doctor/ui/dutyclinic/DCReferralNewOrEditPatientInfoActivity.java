/*
 * Collects or completes a patient's details for an outpatient referral and submits them with
 * attached record pictures. The referral from the intent fills the form and seeds the picture list
 * with URLs that are already uploaded. For a registered patient, the screening record is fetched
 * at setup and on every resume, and shown read-only. New pictures come from the album or the
 * camera, are copied or written into the app image directory, and join picList, which the grid
 * adapter, the one-at-a-time upload queue and the submit step all share. Submission goes ahead
 * only once every picture has finished uploading; it then posts an event and closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.PhoneUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.DateUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerConfig;

import app.rounds.adapter.FirstCourseMedicalAdapter;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;

import app.upload.request.ImageUploadRequest;

import app.executor.AppExecutors;

import storage.StorageManager;

/**
 * 门诊转诊：完善患者资料
 */
public class DCReferralNewOrEditPatientInfoActivity extends NewBaseActivity {
    /**
     * Request codes for the album and camera results; openCamera passes the same values, 200 and
     * 201, to the picker dialog as literals.
     */
    private static final int REQUEST_CODE_FOR_PHOTO_PICKER = 200;
    private static final int REQUEST_CODE_FOR_CAMERA = 201;

    @FindViewById(R.id.activity_dcinput_patient_info_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhoneEt;
    @FindViewById(R.id.dcinput_patient_info_patient_age_et)
    private EditText patientAgeEt;
    @FindViewById(R.id.activity_dc_referral_input_patient_info_call_btn)
    private Button callBtn;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView medicalGrid;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner genderSpinner;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingLayout;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout haveFillingLayout;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientUsernameTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;

    /**
     * Referral being completed, read from the intent; initViews, submit and the registered-patient
     * fetch all read it, so the intent must carry one.
     */
    OutpatientReferralInfo referralInfo;

    private FirstCourseMedicalAdapter picAdapter;
    private String cameraImagePath;

    private List<String> genderItems = new ArrayList<>();
    /**
     * Sex code sent on submit: first the referral's value, then the spinner position plus one, so
     * "男" at position 0 gives 1 and "女" at position 1 gives 2.
     */
    private int gender;
    /**
     * Pictures shared by the grid adapter, the upload queue and submit. Upload state 0 is waiting,
     * 1 is uploading, 2 has failed, and 3 has a server file name.
     */
    private List<FirstJourneyPicInfo> picList = new ArrayList<>();

    /**
     * Screening record of a registered patient; it is null until the fetch succeeds, and while it
     * is null, submit uses the typed fields and the details link does nothing.
     */
    DCDutyScreeningPatientItemInfo screeningInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dc_referral_new_or_edit_patient_info;
    }

    /**
     * Pictures already on the referral enter with state 3 and the URL as both local path and
     * server name, so they show in the grid, never enter the upload queue and are sent again on
     * submit.
     */
    @Override
    protected void readReferralFromIntent() {
        referralInfo = (OutpatientReferralInfo) getIntent().getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (referralInfo != null) {
            for (String url : referralInfo.getPicList()) {
                FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                picInfo.setServiceUrl(url);
                picInfo.setPicPath(url);
                picInfo.setUpLoadState(3);
                picList.add(picInfo);
            }
        }
    }

    /**
     * Fills the form from referralInfo and wires the spinner and the picture grid, so it relies on
     * readReferralFromIntent having set referralInfo. An isRegPatient of 1 shows the read-only
     * patient block and fetches it; any other value shows the input block and enables the call
     * button.
     */
    @Override
    protected void initViews() {
        genderItems.add("男");
        genderItems.add("女");
        genderSpinner.setData(genderItems);
        genderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
            @Override
            public void onSelected(int position) {
                gender = position + 1;
            }
        });

        picAdapter = new FirstCourseMedicalAdapter(AppApplication.getInstance(), picList);
        picAdapter.setOnDeleteListener(DCReferralNewOrEditPatientInfoActivity.this::removePicAt);
        picAdapter.setOnItemClickListener(DCReferralNewOrEditPatientInfoActivity.this::onPicItemClick);
        medicalGrid.setAdapter(picAdapter);

        // Integer.valueOf throws NumberFormatException if the referral's gender string is not a
        // number.
        gender = Integer.valueOf(referralInfo.getGender());
        patientNameEt.setText(referralInfo.getPatientName());
        patientPhoneEt.setText(referralInfo.getPhoneNum());
        patientAgeEt.setText(referralInfo.getAge());
        genderSpinner.showData(gender);
        callBtn.setVisibility(View.VISIBLE);

        String title = "补充资料";
        actionBar.setTitle(title);

        patientAgeEt.setEnabled(true);
        patientNameEt.setEnabled(true);
        patientPhoneEt.setEnabled(true);
        if (1 == referralInfo.getIsRegPatient()) {
            notFillingLayout.setVisibility(View.GONE);
            haveFillingLayout.setVisibility(View.VISIBLE);
            loadRegisteredPatient();
        } else {
            notFillingLayout.setVisibility(View.VISIBLE);
            haveFillingLayout.setVisibility(View.GONE);
            callBtn.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, a camera result arriving after recreation would find cameraImagePath null
        // and drop the shot.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", cameraImagePath);
    }

    /**
     * Album picks and camera shots become state-0 entries in picList and start the upload queue;
     * results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_PHOTO_PICKER:
                    if (data != null) {
                        List<String> imagePathList = ImagePicker.getPathsFromResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + imagePathList);
                        for (String imagePath : imagePathList) {
                            // Each pick is copied to a name built from the current time and the
                            // list size, such as "<time>_2.jpg" when two pictures exist; because
                            // the size grows with each add, picks handled in the same millisecond
                            // still get distinct names.
                            String path = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                            FileUtil.copyFile(imagePath, path);
                            // A failed copy leaves no file at the target, so that pick is skipped
                            // instead of listed.
                            if (!FileUtil.isFileExist(path)) {
                                continue;
                            }
                            FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                            picInfo.setPicPath(path);
                            picInfo.setUpLoadState(0);
                            picList.add(picInfo);
                            picAdapter.notifyDataSetChanged();
                            // startNextUpload starts at most one upload, so calling it for each
                            // pick only starts the first; the others wait in state 0 until it
                            // completes.
                            startNextUpload();
                        }
                    }
                    break;
                case REQUEST_CODE_FOR_CAMERA:
                    // cameraImagePath is only set by openCamera just before the picker opens, and
                    // the saved state keeps it across recreation; without it there is no file to
                    // look for.
                    if (cameraImagePath == null) {
                        return;
                    }
                    File file = new File(cameraImagePath);
                    // If no file was written at the camera path, nothing is added and only the
                    // miss is logged.
                    if (file.exists()) {
                        FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                        picInfo.setPicPath(cameraImagePath);
                        picInfo.setUpLoadState(0);
                        picList.add(picInfo);
                        picAdapter.notifyDataSetChanged();
                        startNextUpload();
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + cameraImagePath);
                    } else {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                    }
                    break;
            }
        }
    }

    /**
     * The call button submits. The details link opens the registered patient's registration page
     * in the in-app browser, but only once the screening record has loaded.
     */
    @OnClick({R.id.activity_dc_referral_input_patient_info_call_btn, R.id.see_details})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dc_referral_input_patient_info_call_btn:
                submitPatientInfo();
                break;
            case R.id.see_details:
                if (screeningInfo == null) {
                    break;
                }
                String url = ServerConfig.getWebBaseUrl() + "DoctorAdvice/register_info/patient_id/" + screeningInfo.getPatientId();
                String title = "";
                getAppDisplay().startBrowserActivity(url, title, false, false, 111);
                break;
        }
    }


    /**
     * Refetches the registered patient each time the screen comes back to the front; for referrals
     * that are not registered, it does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRegisteredPatient();
    }

    /**
     * Validates and sends the referral. For a registered patient whose record has loaded, name,
     * sex and phone come from that record instead of the edit fields, while age always comes from
     * the field. Checks run in the order name, phone present, phone format, pictures, and stop at
     * the first failure with a toast.
     */
    private void submitPatientInfo() {
        String name = patientNameEt.getText().toString().trim();
        String ageText = patientAgeEt.getText().toString().trim();
        int age;
        try {
            // An empty age field is sent as 0, as the referral bill does.
            age = StringUtils.isEmpty(ageText) ? 0 : Integer.valueOf(ageText);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请填写正确的患者年龄");
            return;
        }
        int sex = gender;
        String mobile = patientPhoneEt.getText().toString().trim();
        List<DCDutyRoomPatientMedical> patientMedicals = new ArrayList<>();
        if (1 == referralInfo.getIsRegPatient() && screeningInfo != null) {
            name = screeningInfo.getPatientName();
            sex = screeningInfo.getGender();
            mobile = screeningInfo.getPhoneNum();
        }
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请填写患者电话");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtils.showShort("请填写正确的患者电话");
            return;
        }
        // Any picture not in state 3, including a failed one in state 2, blocks submission. Each
        // uploaded picture becomes a record stamped with the current time and its server file
        // name.
        for (FirstJourneyPicInfo picInfo : picList) {
            if (picInfo.getUpLoadState() != 3) {
                ToastUtils.showShort("资料图片正在上传，请稍等");
                return;
            }
            DCDutyRoomPatientMedical patientMedical = new DCDutyRoomPatientMedical();
            patientMedical.setInsertDt(DateUtils.getNowDateTime());
            patientMedical.setFileName(picInfo.getServiceUrl());
            patientMedicals.add(patientMedical);
        }
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();
        // On success: a toast, an EventBus post of the fixed success string for subscribers, and
        // finish. onFinish also dismisses the dialog.
        DcDutyRepository.getInstance().createPrescriptionText(referralInfo.getOrderId(), referralInfo.getMedicalId(), name, mobile, age, sex, "", referralInfo.getCureDt(), patientMedicals, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data, ResponseStatus status) {
                ToastUtils.showShort("提交成功");
                EventBus.getDefault().post("完善患者资料成功");
                progressDialog.dismiss();
                progressDialog.cancel();
                DCReferralNewOrEditPatientInfoActivity.this.finish();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Uploads one file with extension jpg; index is the picture's position in picList when the
     * upload began. Each callback posts to the main thread executor before touching picList or the
     * adapter, and both completion and exception call continueUploadQueue to start the next
     * waiting picture.
     */
    private void uploadPicture(String picPath, final int index) {
        ImageUploadRequest request = new ImageUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadCancle(String localPath) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadComplete(content, index));
            }

            private void handleUploadComplete(String body, int index) {
                String fileName = "";
                try {
                    // The upload response is expected to be JSON with "file_name". If parsing
                    // fails, the picture is marked failed, and its server URL is left
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(body);
                    fileName = jsonObject.getString("file_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //保存图片url和uploadstate记录到list
                picList.get(index).setUpLoadState(StringUtils.isEmpty(fileName) ? 2 : 3);
                if (!StringUtils.isEmpty(fileName)) {
                    picList.get(index).setServiceUrl(fileName);
                }
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + picList);
                picAdapter.notifyDataSetChanged();
                continueUploadQueue(DCReferralNewOrEditPatientInfoActivity.this);

            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A failed upload is marked 2 and the queue moves on; that picture then
                        // blocks submit until it is deleted.
                        picList.get(index).setUpLoadState(2);
                        picAdapter.notifyDataSetChanged();
                        continueUploadQueue(DCReferralNewOrEditPatientInfoActivity.this);
                    }
                });
            }

            @Override
            public void onUploadProgresssChange(String localPath, final long successBytes, long blockByte, final long totalBytes) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // successBytes of totalBytes as a percentage, e.g. 512 of 2048 gives 25.0. With a
                        // total of 0, float division yields NaN or Infinity rather than throwing.
                        float progress = successBytes / (float) totalBytes * 100;
                        picList.get(index).setProgress(progress);
                    }
                });
            }
        });
        request.setFilePath(picPath);
        request.setExt("jpg");
        request.start();
    }

    /**
     * Static forwarder the upload callbacks use to run startNextUpload on the given activity.
     */
    static void continueUploadQueue(DCReferralNewOrEditPatientInfoActivity dcReferralNewOrEditPatientInfoActivity) {
        dcReferralNewOrEditPatientInfoActivity.startNextUpload();
    }

    /**
     * Rebuilds the meta rows from scratch. Clearing first matters because loadRegisteredPatient
     * runs on every resume, and each run would otherwise append a second set of rows.
     */
    private void showPatientMeta(List<String> patientMetas) {
        metaListLayout.removeAllViews();
        for (int i = 0; i < patientMetas.size(); i++) {
            View metaView = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaTv = metaView.findViewById(R.id.patient_meta_textview);
            metaTv.setText(patientMetas.get(i));
            metaListLayout.addView(metaView);
        }
    }

    /**
     * Runs only when isRegPatient is 1: fetches the screening record by registered patient id and
     * medical id, then binds it through applyScreeningInfo. Only onSuccess acts; nothing is shown
     * otherwise.
     */
    private void loadRegisteredPatient() {
        if (1 == referralInfo.getIsRegPatient()) {
            DcDutyRepository.getInstance().getScreeningPatient(referralInfo.getRegPatientId(), referralInfo.getMedicalId(), new ResultCallback<DCDutyScreeningPatientItemInfo>() {
                @Override
                public void onSuccess(DCDutyScreeningPatientItemInfo data, ResponseStatus status) {
                    applyScreeningInfo(DCReferralNewOrEditPatientInfoActivity.this, data);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Static forwarder that binds a fetched screening record to the given activity.
     */
    static void applyScreeningInfo(DCReferralNewOrEditPatientInfoActivity dcReferralNewOrEditPatientInfoActivity, DCDutyScreeningPatientItemInfo data) {
        dcReferralNewOrEditPatientInfoActivity.bindPatientInfo(data);
    }

    /**
     * Stores the record for submit and the details link, then fills the header and phone lines.
     * The header shows "男" for gender 0 or 1 and "女" for any other value, so 2 shows "女".
     */
    private void bindPatientInfo(DCDutyScreeningPatientItemInfo data) {
        screeningInfo = data;
        patientUsernameTv.setText("患者:" + screeningInfo.getPatientName() + "  " + (screeningInfo.getGender() == 0 || screeningInfo.getGender() == 1 ? "男" : "女") + "  " + screeningInfo.getAge());
        patientPhoneTv.setText("联系电话:" + data.getPhoneNum());
        showPatientMeta(screeningInfo.getMetaList());
    }

    /**
     * Called by the adapter's delete action with the grid position of the picture.
     */
    private void removePicAt(int index) {
        picList.remove(index);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * A position inside the list opens the browser at the tapped picture, passing every picture's
     * local path and its full server URL, which is the file base URL plus the stored name. Any
     * position at or past the list size opens the picker instead.
     */
    private void onPicItemClick(int index) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + index);
        if (index < picList.size()) {
            ArrayList<String> picPathList = new ArrayList<>();
            ArrayList<String> picUrlList = new ArrayList<>();
            for (FirstJourneyPicInfo picInfo : picList) {
                picPathList.add(picInfo.getPicPath());
                picUrlList.add(ServerConfig.getFileBaseUrl() + picInfo.getServiceUrl());
            }
            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", picPathList);
            intent.putExtra("extra_data_key_server_url", picUrlList);
            intent.putExtra("extra_data_key_index", index);
            startActivity(intent);
        } else {
            openCamera();
        }
    }

    /**
     * Chooses a new timestamped target for a camera shot before showing the dialog with a max
     * count of 99. Its results come back to onActivityResult under codes 200 and 201.
     */
    private void openCamera() {
        cameraImagePath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
        PhotoPickerDialog pd = new PhotoPickerDialog();
        pd.setActivity(getThisActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(cameraImagePath)
                .setOffset(0)
                .setMaxCount(99)
                .show();
    }

    /**
     * Runs the queue one file at a time: it does nothing while any picture is in state 1, and
     * otherwise starts the first state-0 picture. For example, states [3, 0, 0] start position 1;
     * its completion calls back here, and position 2 starts next.
     */
    private void startNextUpload() {
        boolean flag = false;
        for (FirstJourneyPicInfo picInfo : picList) {
            if (picInfo.getUpLoadState() == 1) {
                flag = true;
                break;
            }
        }
        //如果存在正在上传的文件则不连续上传
        if (flag) {
            return;
        }
        for (int position = 0; position < picList.size(); position++) {
            String imagePath = picList.get(position).getPicPath();
            if (picList.get(position).getUpLoadState() == 0) {
                // The extension is the text after the last dot, such as "PNG" for ".../a_1.PNG".
                // Png, jpeg and jpg in any letter case are re-saved to a jpg path and compressed
                // before upload; other extensions are sent as they are.
                String rex = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + rex);
                if (rex.matches("[pP][nN][gG]") || rex.matches("[jJ][pP][eE][gG]") || rex.matches("[jJ][pP][gG]")) {//如果是png或jpeg就转化为jpg,压缩后再上传
                    String jpgPath = imagePath.replace(rex, "jpg");
                    BitmapUtil.savePNG2JPEG(imagePath, jpgPath);
                    BitmapUtil.compressImageFile(jpgPath);
                    imagePath = jpgPath;
                }
                // Marking state 1 before the upload starts stops any later call from starting a
                // second upload alongside it.
                picList.get(position).setUpLoadState(1);

                uploadPicture(imagePath, position);
                break;
            }
        }
    }
}
