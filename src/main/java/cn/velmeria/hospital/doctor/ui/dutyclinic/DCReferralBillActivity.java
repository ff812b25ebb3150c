/*
 * Collects a referral form for the outpatient referral passed in the launching intent, lets the
 * doctor attach pictures and pick inspection items, and submits it through DcDutyRepository.
 * initData reads the editable flag and the referral, seeds the picture list with the referral's
 * existing URLs as already uploaded, and requests the inspection items, whose result builds one
 * toggle chip per item. Pictures chosen in the picker dialog arrive in onActivityResult and are
 * queued with state 0. startUpload sends them one at a time, and each upload callback marks its
 * entry and starts the next. The submit button validates the form and sends the fields, the joined
 * picture URLs and the chip states.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ServerConfig;
import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.rounds.adapter.FirstCourseMedicalAdapter;
import app.upload.request.ImageUploadRequest;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

import storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转诊单-填写表单
 */
public class DCReferralBillActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText etPatientName;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText etPatientPhone;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner genderSpinner;
    /**
     * Gender code sent on submit. It stays 0 until the spinner listener fires, then holds 1 for
     * the first option and 2 for the second.
     */
    private int gender;
    @FindViewById(R.id.dcinput_patient_info_patient_age_et)
    private EditText etPatientAge;
    /**
     * Options handed to the spinner in initViews, "男" then "女"; their positions map to gender
     * codes 1 and 2.
     */
    private List<String> genderList = new ArrayList<>();
    @FindViewById(R.id.disease_diagnose_et)
    private EditText etDiagnose;
    @FindViewById(R.id.illness_abstract_et)
    private EditText etIllnessAbstract;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView gridView;
    private FirstCourseMedicalAdapter adapter;
    /**
     * Target file for a camera shot, chosen before the picker opens and kept across instance-state
     * saves so the 201 result can still find it.
     */
    private String cameraPhotoPath;
    /**
     * Backing list of the picture grid adapter. Upload states as used here: 0 waiting, 1
     * uploading, 2 failed, 3 uploaded with a service URL.
     */
    private List<FirstJourneyPicInfo> picInfos = new ArrayList<>();
    private List<DCInspectInfo> inspectItems = new ArrayList<>();
    /**
     * Unchecked copies of inspectItems whose flags the chips toggle; submit sends this list. Its
     * order must match the children of checksLayout, because updateCheckedInspect restyles the
     * chip at the same index.
     */
    private List<DCInspectInfo> checkedInspectItems = new ArrayList<>();
    /**
     * Only cleared in this class, by resetInspectList.
     */
    private List<DCDrugInfo> selectedDrugs = new ArrayList<>();
    /**
     * Holds one chip per entry of checkedInspectItems, added in list order by loadInspectItems.
     */
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout checksLayout;
    /**
     * Visible when the referral is not a registered patient (isRegPatient other than 1); the
     * layout below is shown instead for a registered one.
     */
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingLayout;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout haveFillingLayout;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView tvPatientName;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView tvPatientPhone;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;
    /**
     * Comes from the intent extra and defaults to true. It gates the gender listener and opening
     * the picker from the grid.
     */
    private boolean canEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_referral_bill;
    }

    /**
     * Finds the first entry of checkedInspectItems with the same inspect text, copies the checked
     * flag onto it and swaps the chip's background and text colour between the checked and
     * unchecked resources. If no entry matches, nothing changes.
     */
    private void updateCheckedInspect(DCInspectInfo info) {
        for (int i = 0; i < checkedInspectItems.size(); i++) {
            DCInspectInfo checkedInspect = checkedInspectItems.get(i);
            if (checkedInspect.getInspect().equals(info.getInspect())) {
                checkedInspect.setChecked(info.isChecked());
                // The list index doubles as the child index, which holds because loadInspectItems
                // adds the chips into checksLayout in the same order.
                View view = checksLayout.getChildAt(i);
                TextView textCB = view.findViewById(R.id.layout_dccheck_item_title);
                textCB.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                textCB.setTextColor(getCompatColor(info.isChecked() ? R.color.color_white : R.color.color_666666));
                break;
            }
        }
    }

    /**
     * Requests the inspection items asynchronously. On success the list is appended,
     * checkedInspectItems is rebuilt as unchecked copies, and one chip is added for each copy;
     * onFinish does nothing.
     */
    private void loadInspectItems() {
        DcDutyRepository.getInstance().listInspectItems(new ResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> list, ResponseStatus responseStatus) {
                inspectItems.addAll(list);
                resetInspectList();
                for (DCInspectInfo info : checkedInspectItems) {
                    // The chips get the copies, not the server objects, so toggling a chip changes
                    // what submit sends.
                    addInspectView(info);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Referral read from the intent extra in initData; initViews, loadScreeningPatient and submit
     * read its ids and patient fields.
     */
    OutpatientReferralInfo referralInfo;

    /**
     * Fetches the screening record by the referral's registered patient id and medical id; a
     * successful result fills the read-only header and the meta rows.
     */
    private void loadScreeningPatient() {
        DcDutyRepository.getInstance().getScreeningPatient(referralInfo.getRegPatientId(), referralInfo.getMedicalId(), new ResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onSuccess(DCDutyScreeningPatientItemInfo info, ResponseStatus status) {
                fillScreeningPatient(info);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void removePic(int position) {
        picInfos.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * A position inside picInfos opens the browser over all pictures, starting at that one. A
     * position past the last picture opens the picker, but only when canEdit is true.
     */
    private void onPicItemClick(int position) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
        if (position < picInfos.size()) {
            // 浏览
            List<String> mPathList = new ArrayList<>();
            List<String> mUrlList = new ArrayList<>();
            for (FirstJourneyPicInfo info : picInfos) {
                mPathList.add(info.getPicPath());
                // Browse URLs are the file server base plus each entry's service URL, passed in
                // parallel with the local paths, index for index.
                mUrlList.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
            }
            Intent intent = new Intent(getActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", (ArrayList<String>) mPathList);
            intent.putExtra("extra_data_key_server_url", (ArrayList<String>) mUrlList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);

        } else {
            if (canEdit) {
                // 选择图片
                openCamera();
            }
        }
    }

    /**
     * Rebuilds checkedInspectItems as fresh copies of inspectItems that carry only the inspect
     * text with checked set to false, and also clears selectedDrugs. Any earlier checked state is
     * lost.
     */
    private void resetInspectList() {
        checkedInspectItems.clear();
        selectedDrugs.clear();
        for (DCInspectInfo i : inspectItems) {
            DCInspectInfo info = new DCInspectInfo();
            info.setInspect(i.getInspect());
            info.setChecked(false);
            checkedInspectItems.add(info);
        }
    }

    /**
     * Copies the referral's name, phone, gender and age into the editable form fields.
     */
    private void fillPatientInfo() {
        etPatientName.setText(referralInfo.getPatientName());
        etPatientPhone.setText(referralInfo.getPhoneNum());
        genderSpinner.showData(referralInfo.getGender());
        etPatientAge.setText(referralInfo.getAge());
    }

    /**
     * Builds the header from the screening record. Gender 0 or 1 prints "男" and any other value
     * prints "女", so 2 gives "女".
     */
    private void fillScreeningPatient(DCDutyScreeningPatientItemInfo info) {
        String gender = info.getGender() == 0 || info.getGender() == 1 ? "男" : "女";
        tvPatientName.setText("患者:" + info.getPatientName() + "  " + gender + "  " + info.getAge());
        tvPatientPhone.setText("联系电话:" + info.getPhoneNum());
        addMetaViews(info.getMetaList());
    }

    @Override
    protected void initData() {
        canEdit = getIntent().getBooleanExtra("extra_data_key_item_canbe_edit", true);
        referralInfo = (OutpatientReferralInfo) getIntent()
                .getSerializableExtra("extra_data_key_outpatientreferral_info");
        // Each existing picture URL becomes an entry in state 3 with the URL as both local path
        // and service URL. Such entries are included on submit and skipped by startUpload.
        if (referralInfo != null) {
            for (String url : referralInfo.getPicList()) {
                FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                info.setServiceUrl(url);
                info.setPicPath(url);
                info.setUpLoadState(3);
                picInfos.add(info);
            }
        }
        loadInspectItems();
    }

    @Override
    protected void initViews() {
        genderList.add("男");
        genderList.add("女");
        genderSpinner.setData(genderList);
        if (canEdit) {
            genderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
                @Override
                public void onGenderSelected(int position) {
                    // Position 0 becomes 1 and position 1 becomes 2. When canEdit is false no
                    // listener is set, so gender keeps 0.
                    gender = position + 1;
                }
            });
        }
        adapter = new FirstCourseMedicalAdapter(this, picInfos);
        // The adapter reports deletes and item clicks by position in picInfos.
        adapter.setOnDeleteListener(this::removePic);
        adapter.setOnItemClickListener(this::onPicItemClick);
        gridView.setAdapter(adapter);
        // A registered patient (1) is shown read-only from the screening record fetched from the
        // server, and the hidden fields that submit reads still get the referral's values.
        // Otherwise the editable fields are filled from the referral.
        if (1 == referralInfo.getIsRegPatient()) {
            notFillingLayout.setVisibility(View.GONE);
            haveFillingLayout.setVisibility(View.VISIBLE);
            loadScreeningPatient();
            fillPatientInfo();
        } else {
            notFillingLayout.setVisibility(View.VISIBLE);
            haveFillingLayout.setVisibility(View.GONE);
            fillPatientInfo();
        }
    }

    /**
     * Restores cameraPhotoPath after recreation so that a camera result (201) delivered to the new
     * instance still knows which file to check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", cameraPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 200 is the album request code set in openCamera. Each chosen file is copied into
                // the app image directory and is queued only if the copy exists.
                case 200:
                    if (data == null) {
                        return;
                    }
                    List<String> paths = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + paths);
                    for (String path : paths) {
                        // The name is the current time plus the list size. For example, at 1700 ms
                        // with two pictures listed, the copy is "<image dir>1700_2.jpg". The size
                        // grows with each added picture, which keeps names in one batch apart
                        // within the same millisecond.
                        String filePath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + "_" + picInfos.size() + ".jpg";
                        FileUtil.copyFile(path, filePath);
                        if (FileUtil.isFileExist(filePath)) {
                            FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                            info.setPicPath(filePath);
                            info.setUpLoadState(0);
                            picInfos.add(info);
                            adapter.notifyDataSetChanged();
                            // Calling this for each picture is harmless: while an entry is
                            // uploading it returns at once, and the completion callback starts the
                            // next upload.
                            startUpload();
                        }
                    }
                    break;
                // 201 is the camera request code. The shot is expected at cameraPhotoPath and is
                // queued only if that file exists.
                case 201:
                    if (cameraPhotoPath == null) {
                        return;
                    }
                    File file = new File(cameraPhotoPath);
                    if (file.exists()) {
                        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                        info.setPicPath(cameraPhotoPath);
                        info.setUpLoadState(0);
                        picInfos.add(info);
                        adapter.notifyDataSetChanged();
                        startUpload();
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + cameraPhotoPath);
                    } else {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                    }
                    break;
            }
        }
    }

    /**
     * Picks a new camera file name, then opens the picker with request codes 200 (album) and 201
     * (camera) and a maximum of 99 pictures; results come back in onActivityResult.
     */
    private void openCamera() {
        cameraPhotoPath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
        new PhotoPickerDialog()
                .setActivity(getActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(cameraPhotoPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();
    }

    /**
     * Keeps at most one upload running. It returns if any entry is in state 1; otherwise it takes
     * the first entry in state 0, marks it 1 and uploads it. Entries in state 2 are not retried,
     * and nothing happens when no entry is waiting.
     */
    private void startUpload() {
        boolean isUploading = false;
        for (FirstJourneyPicInfo info : picInfos) {
            if (info.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }
        if (isUploading) {
            return;
        }
        for (int i = 0; i < picInfos.size(); i++) {
            String picPath = picInfos.get(i).getPicPath();
            if (picInfos.get(i).getUpLoadState() == 0) {
                // The extension is the text after the last dot; for example, "IMG_1.PNG" gives
                // "PNG".
                String tmpPathEnd = picPath.substring(picPath.lastIndexOf(".") + 1);
                Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + tmpPathEnd);
                // PNG, JPEG and JPG in any letter case are converted and compressed as JPEG under
                // a ".jpg" name, so ".../IMG_1.PNG" becomes ".../IMG_1.jpg". Other extensions are
                // uploaded unchanged.
                if (tmpPathEnd.matches("[pP][nN][gG]") || tmpPathEnd.matches("[jJ][pP][eE][gG]") || tmpPathEnd.matches("[jJ][pP][gG]")) {
                    String tmpPath = picPath.replace(tmpPathEnd, "jpg");
                    BitmapUtil.savePNG2JPEG(picPath, tmpPath);
                    BitmapUtil.compressImageFile(tmpPath);
                    picPath = tmpPath;
                }
                // The entry is marked before the request starts, so later startUpload calls return
                // until this upload ends.
                picInfos.get(i).setUpLoadState(1);
                uploadPic(picPath, i);
                break;
            }
        }
    }

    /**
     * Uploads one file with extension "jpg". The position is the entry's index in picInfos when
     * the upload starts, and every callback uses it to find the entry to update.
     */
    private void uploadPic(String filePath, final int position) {
        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(new OnNginxUploadStateCallback() {

            @Override
            public void onUploadProgresssChange(String uploadKey, long uploadedSize, long currentSize, long totalSize) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + uploadKey + ",l:" + uploadedSize + ",l1:" + currentSize + ",l2:" + totalSize);
                // Each callback moves its work to the main-thread executor before touching
                // picInfos or the adapter.
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Percent of bytes sent; for example, 512 of 2048 gives 25.0. A totalSize
                        // of 0 yields NaN or Infinity under float division rather than an
                        // exception.
                        float progress = (float) uploadedSize / (float) totalSize * 100f;
                        picInfos.get(position).setProgress(progress);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadException(String uploadKey, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + uploadKey + " ,e:" + e);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        // A failed entry is marked 2, and the queue moves on to the next waiting
                        // picture.
                        picInfos.get(position).setUpLoadState(2);
                        adapter.notifyDataSetChanged();
                        startUpload();
                    }
                });
            }

            @Override
            public void onUploadComplete(String uploadKey, int code, String content) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + uploadKey + ",s1:" + content);
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadComplete(content, position));
            }

            @Override
            public void onUploadCancle(String uploadKey) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + uploadKey);
                // Nothing is changed on cancel, and no next upload is started.
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }

            // If the response is not JSON or has no "file_name", the entry is marked 2 (failed) and
            // keeps its previous service URL.
            private void handleUploadComplete(String content, final int position) {
                String name = "";
                try {
                    JSONObject object = new JSONObject(content);
                    name = object.getString("file_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only a non-empty file name counts as success. The entry gets state 3, and the
                // name becomes the service URL that submit joins and browsing appends to the file
                // server base.
                picInfos.get(position).setUpLoadState(StringUtils.isEmpty(name) ? 2 : 3);
                if (!StringUtils.isEmpty(name)) {
                    picInfos.get(position).setServiceUrl(name);
                }
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + picInfos);
                adapter.notifyDataSetChanged();
                startUpload();
            }
        });
        imageUploadRequest.setFilePath(filePath);
        imageUploadRequest.setExt("jpg");
        imageUploadRequest.upload();
    }

    /**
     * Inflates a chip for one item, styles it by its checked flag and appends it to checksLayout.
     * A click flips the flag on that same object, and updateCheckedInspect then restyles the chip.
     */
    private void addInspectView(final DCInspectInfo inspect) {
        Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->addInspect()->info:" + inspect);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView title = view.findViewById(R.id.layout_dccheck_item_title);
        title.setText(inspect.getInspect());
        title.setBackgroundResource(inspect.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        title.setTextColor(getCompatColor(inspect.isChecked() ? R.color.color_white : R.color.color_666666));
        checksLayout.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspect.setChecked(!inspect.isChecked());
                updateCheckedInspect(inspect);
            }
        });
    }

    /**
     * Replaces the meta rows with one text row per string; an empty list leaves the container
     * empty.
     */
    private void addMetaViews(List<String> metaList) {
        metaListLayout.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView tvMeta = view.findViewById(R.id.patient_meta_textview);
            tvMeta.setText(metaList.get(i));
            metaListLayout.addView(view);
        }
    }

    /**
     * Submit handler. It validates age, name and phone in that order and stops with a toast at the
     * first failure, then sends the form. The progress dialog closes when the request finishes,
     * and the screen closes only on success.
     */
    @OnClick(R.id.activity_dc_referral_input_patient_info_call_btn)
    public void onClick(View view) {
        if (view.getId() == R.id.activity_dc_referral_input_patient_info_call_btn) {
            String patientName = getText(etPatientName);
            String patientPhone = getText(etPatientPhone);
            int age;
            try {
                // An empty age sends 0. Text that is not an int, such as "30岁" or a value past
                // Integer.MAX_VALUE, throws NumberFormatException and stops with a toast.
                age = StringUtils.isEmpty(getText(etPatientAge)) ? 0 : Integer.valueOf(getText(etPatientAge));
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请填写正确的患者年龄");
                return;
            }
            if (StringUtils.isEmpty(patientName)) {
                ToastUtils.showShort("请填写患者姓名");
                return;
            }
            // The phone must be non-empty and exactly 11 characters long, so "1380013800" (10
            // characters) is rejected. Digits are not checked here.
            if (StringUtils.isEmpty(patientPhone) || patientPhone.length() != 11) {
                ToastUtils.showShort("请填写正确的手机号码");
                return;
            }
            String pics = "";
            // Service URLs that are present are joined with commas and the trailing comma is
            // removed, for example "a,b," becomes "a,b". With no pictures the value is an empty
            // string.
            for (FirstJourneyPicInfo pic : picInfos) {
                if (StringUtils.isEmpty(pic.getServiceUrl())) {
                    continue;
                }
                pics = pics + pic.getServiceUrl() + ",";
            }
            if (pics.length() != 0) {
                pics = pics.substring(0, pics.length() - 1);
            }
            final ProgressDialog progressDialog = showProgressDialog(getString(R.string.data_committing));
            progressDialog.show();
            // Name, phone, gender, age, diagnosis and illness summary come from the form. Order
            // id, medical id and cure date come from the referral, and the checked flags travel
            // with checkedInspectItems.
            DcDutyRepository.getInstance().submitMedicalRecord(0, referralInfo.getOrderId(), referralInfo.getMedicalId(), patientName, patientPhone, gender, age, "", referralInfo.getCureDt(),
                    etDiagnose.getText().toString().trim(), etIllnessAbstract.getText().toString().trim(), pics, null
                    , checkedInspectItems, new ResultCallback<Void>() {
                        @Override
                        public void onFailure(ResponseStatus status) {
                            super.onFailure(status);
                            // Codes 120 and 102 show the same message, that the contact phone must
                            // not be a doctor's or sales representative's number. Any other
                            // failure shows the no-network text.
                            if (status.getCode() == 120) {
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            } else if (status.getCode() == 102) {
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            } else {
                                ToastUtils.showShort(R.string.no_network_connection);
                            }
                        }

                        @Override
                        public void onSuccess(Void data, ResponseStatus status) {
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                        }
                    });
        }
    }
}
