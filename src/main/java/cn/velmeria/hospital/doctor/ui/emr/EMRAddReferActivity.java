/*
 * Activity for adding a referral to a medical record. It shows the record passed in the intent,
 * lets the doctor pick a receiving hospital, department and doctor from fuzzy-search popups,
 * choose a date, type details and attach pictures, then sends them all through EMRRepository.
 * Pictures sit in picList, followed by one trailing add tile. uploadNextPic starts at most one
 * upload at a time. Each PicUploadCallback reports back on the main thread and calls uploadNextPic
 * again, so pending pictures upload one after another. The text watchers and onSearchItemSelected
 * share ignoreNextTextChange, so text set after a selection does not start a new search.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ServerConfig;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.upload.request.ImageUploadRequest;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.base.FuzzySearchResultInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdMedicalInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalMaterialUploadAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRSearchResultAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import app.executor.AppExecutors;
import org.json.JSONException;
import org.json.JSONObject;

public class EMRAddReferActivity extends NewBaseActivity {

    /** 病历号 */
    @FindViewById(R.id.activity_emr_add_refer_medical_no_tv)
    private TextView medicalNoTv;

    /** 病历简述 */
    @FindViewById(R.id.activity_emr_add_refer_medical_info_tv)
    private TextView medicalInfoTv;

    /** 日期 */
    @FindViewById(R.id.activity_emr_add_refer_date_tv)
    private TextView dateTv;

    /** 接收医院 */
    @FindViewById(R.id.activity_emr_add_refer_receive_hospital_et)
    private EditText receiveHospitalEt;

    /** 接收科室 */
    @FindViewById(R.id.activity_emr_add_refer_receive_department_et)
    private EditText receiveDepartmentEt;

    /** 接收医生 */
    @FindViewById(R.id.activity_emr_add_refer_receive_doctor_et)
    private EditText receiveDoctorEt;

    /** 转诊详情 */
    @FindViewById(R.id.activity_emr_add_refer_referral_detail_et)
    private EditText referralDetailEt;

    /** 资料图片列表 */
    @FindViewById(R.id.activity_emr_add_refer_materials_rv)
    private RecyclerView materialsRv;

    /**
     * Record read from the intent in initData. initView takes the header text from it and submit
     * takes the medical id, so it must be set before either runs.
     */
    private EMRDisposalExtraInfo extraInfo;

    /**
     * File the camera is asked to write. It is kept in the saved instance state so the request 201
     * result can still find the photo if the activity is recreated while the camera is open.
     */
    private String cameraPhotoPath;

    /**
     * Date string sent on submit. It starts as today's date from DateUtils and is replaced by
     * onDatePicked.
     */
    private String date;

    /**
     * Chosen hospital, department and doctor. Each is null until a popup item is picked and goes
     * back to null on any later edit of its field; submit refuses to run while any is null.
     */
    private FuzzySearchResultInfo hospitalInfo;
    private FuzzySearchResultInfo departmentInfo;
    private FuzzySearchResultInfo doctorInfo;

    /** 下一次文本变化不触发搜索 */
    private boolean ignoreNextTextChange;

    /**
     * Package-private so the static upload callback classes below can refresh single cells after
     * changing picList.
     */
    EMRMedicalMaterialUploadAdapter materialAdapter;
    /** 上传状态：0 待上传，1 上传中，2 上传失败，3 上传成功 */
    List<FirstJourneyPicInfo> picList = new ArrayList<>();

    /**
     * Path handed to the current upload. Callbacks compare it with their picture and drop results
     * that no longer match.
     */
    String uploadingPicPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_add_refer;
    }

    @Override
    protected void initData() {
        // 获取传入的参数
        extraInfo = (EMRDisposalExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // Default date, so submit works even if the picker is never opened.
        date = DateUtils.getTodayDate();

    }

    @Override
    protected void initView() {

        // Depends on extraInfo already being read by initData.
        medicalNoTv.setText("病历" + extraInfo.getMedicalNo() + ":");
        medicalInfoTv.setText(extraInfo.getPatientName() + " " + extraInfo.getGender() + " " + extraInfo.getAge());
        dateTv.setText(date);

        initTextWatchers();

        // The add tile, which has no picture and stays last in picList. New pictures are inserted
        // at size() - 1 to keep it there. uploadNextPic and submit skip it by isAdd().
        FirstJourneyPicInfo temp = new FirstJourneyPicInfo();
        temp.setAdd(true);
        temp.setUpLoadState(3);
        picList.add(temp);

        materialAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, picList);
        // Four-column grid.
        materialsRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        materialsRv.setAdapter(materialAdapter);

        materialAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_emr_medical_material_upload_pic_iv: {
                    // The last position is always the add tile, so tapping it opens the photo
                    // picker instead of the browser.
                    if (position == adapter.getData().size() - 1) {
                        openCamera();
                    } else {
                        // Builds parallel local-path and server-URL lists, skipping only the add
                        // tile. Because the tile is last, the tapped position is also the index
                        // into these lists: with pictures A, B and the tile, tapping B sends index
                        // 1.
                        ArrayList<String> picPathList = new ArrayList<>();
                        ArrayList<String> picUrlList = new ArrayList<>();
                        for (FirstJourneyPicInfo info : picList) {
                            if (info.isAdd()) {
                                continue;
                            }
                            picPathList.add(info.getPicPath());
                            // Server URL is the DFS base from ServerConfig followed by the stored
                            // serviceUrl.
                            picUrlList.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
                        }

                        Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                        intent.putExtra("extra_data_key_first_journey_pic_list", picPathList);
                        intent.putExtra("extra_data_key_server_url", picUrlList);
                        intent.putExtra("extra_data_key_index", position);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.item_emr_medical_material_upload_delete_iv: {
                    // The entry is read before removal so its state is still known. If it was the
                    // one uploading, uploadNextPic starts the next pending picture. The old
                    // upload's callback then finds no entry with its path, because it was removed
                    // or uploadingPicPath has moved on, and drops its result.
                    FirstJourneyPicInfo info = picList.get(position);
                    picList.remove(position);
                    materialAdapter.notifyDataSetChanged();
                    if (info.getUpLoadState() == 1) {
                        uploadNextPic();
                    }
                    break;
                }
                case R.id.item_emr_medical_material_upload_fail_retry_iv: {
                    // Retry puts the picture back to pending (0). uploadNextPic starts it now if
                    // nothing else is uploading; otherwise it is picked up when the current upload
                    // finishes.
                    picList.get(position).setUpLoadState(0);
                    materialAdapter.notifyItemChanged(position);
                    uploadNextPic();

                    break;
                }
            }
        });

    }

    private void initTextWatchers() {

        receiveHospitalEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is consumed by whichever field's watcher fires first.
                // onSearchItemSelected sets it just before its own setText, so only that
                // programmatic change is skipped.
                if (ignoreNextTextChange) {
                    ignoreNextTextChange = false;
                    return;
                }
                // Any typed change drops the earlier selection, so the text and the chosen item
                // cannot differ at submit time.
                hospitalInfo = null;
                if (!StringUtils.isEmpty(s)) {
                    // Type 1 searches hospitals. Clearing the field resets the selection but sends
                    // no request.
                    search(1, s.toString());
                }
            }
        });

        receiveDepartmentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreNextTextChange) {
                    ignoreNextTextChange = false;
                    return;
                }

                departmentInfo = null;
                if (!StringUtils.isEmpty(s)) {
                    // Same flow as the hospital field, with type 2 for departments.
                    search(2, s.toString());
                }
            }
        });

        receiveDoctorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreNextTextChange) {
                    ignoreNextTextChange = false;
                    return;
                }

                doctorInfo = null;
                if (!StringUtils.isEmpty(s)) {
                    // Same flow again, with type 3 for doctors.
                    search(3, s.toString());
                }
            }
        });
    }

    @OnClick({R.id.activity_emr_add_refer_date_ll, R.id.activity_emr_add_refer_sure_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_emr_add_refer_date_ll: {
                // Hides the keyboard so it does not cover the date dialog.
                KeyboardUtils.hideSoftInput(referralDetailEt);
                showDatePicker();
                break;
            }
            case R.id.activity_emr_add_refer_sure_btn: {
                submit();
                break;
            }
        }
    }

    private void openCamera() {
        KeyboardUtils.hideSoftInput(referralDetailEt);
        // File name is the current time in milliseconds under the app image directory. It is
        // stored in the field because the camera result (request 201) only reports success, not
        // the path.
        cameraPhotoPath = StorageManager.getInstance().getImageDirPath()  + System.currentTimeMillis() + ".jpg";

        // Request codes 200 (album) and 201 (camera) are the ones onActivityResult switches on.
        new PhotoPickerDialog().setActivity(getThisActivity()).setAlbumRequestCode(200).setCameraRequestCode(201).setPhotoPath(cameraPhotoPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target written by onSaveInstanceState, so a recreated activity can
        // still add the photo.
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
        // Cancelled or failed picks add nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200: {
                if (data != null) {
                    // This local picList holds the picked paths and hides the field, so the field
                    // is reached as this.picList inside this case.
                    List<String> picList = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + picList);
                    for (String path : picList) {
                        // Each album picture is copied into the app image directory. The name adds
                        // the current list size after the time, so copies made in the same
                        // millisecond differ. With only the add tile present, the first copy ends
                        // in "_1.jpg"; once it is added, the next ends in "_2.jpg".
                        String toPath = StorageManager.getInstance().getImageDirPath()  + System.currentTimeMillis() + "_" + this.picList.size() + ".jpg";
                        FileUtil.copyFile(path, toPath);
                        // Only copies that exist afterwards are added; a failed copy is skipped
                        // without a message.
                        if (FileUtil.isFileExist(toPath)) {
                            FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                            firstJourneyPicInfo.setPicPath(toPath);
                            firstJourneyPicInfo.setUpLoadState(0);
                            this.picList.add(this.picList.size() - 1, firstJourneyPicInfo);
                        }
                    }
                    materialAdapter.notifyDataSetChanged();
                    // One refresh and one upload start for the whole batch. The rest of the batch
                    // uploads through the callback chain.
                    uploadNextPic();
                }
                break;
            }
            case 201: {
                // Null if no camera request was started by this instance or restored from saved
                // state.
                if (cameraPhotoPath == null) {
                    return;
                }
                File cameraPic = new File(cameraPhotoPath);
                // The camera can return RESULT_OK without writing the file; nothing is added in
                // that case.
                if (!cameraPic.exists()) {
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + cameraPic.exists());
                    return;
                }
                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                firstJourneyPicInfo.setPicPath(cameraPhotoPath);
                firstJourneyPicInfo.setUpLoadState(0);
                picList.add(picList.size() - 1, firstJourneyPicInfo);
                materialAdapter.notifyDataSetChanged();
                uploadNextPic();
                Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + cameraPhotoPath);
                break;
            }
        }
    }

    /**
     * Starts the next upload only when no picture is in state 1, which keeps at most one upload
     * running. The first pending (0) picture in list order is chosen.
     */
    void uploadNextPic() {
        boolean hasUploading = false;
        for (FirstJourneyPicInfo firstJourneyPicInfo : picList) {
            if (!firstJourneyPicInfo.isAdd() && firstJourneyPicInfo.getUpLoadState() == 1) {
                hasUploading = true;
                break;
            }
        }

        if (hasUploading) {
            return;
        }

        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).isAdd()) {
                continue;
            }
            String path = picList.get(i).getPicPath();
            if (picList.get(i).getUpLoadState() == 0) {
                // Suffix is the text after the last dot. For a path with no dot, lastIndexOf gives
                // -1 and the suffix is the whole path.
                String suffix = path.substring(path.lastIndexOf(".") + 1);
                Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + suffix);
                // For png, jpeg or jpg in any case, a JPEG copy is written and compressed, and
                // that copy is uploaded. For example "x.PNG" becomes "x.jpg". The entry's own
                // picPath is not changed.
                if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")) { // 不区别大小写匹配
                    String newPicPath = path.replace(suffix, "jpg");
                    BitmapUtil.savePNG2JPEG(path, newPicPath);
                    BitmapUtil.compressImageFile(newPicPath);
                    path = newPicPath;
                }
                // State 1 is set before the request starts, so any uploadNextPic call made
                // meanwhile returns early.
                picList.get(i).setUpLoadState(1);
                uploadPic(path, i);
                // Only one picture is started per call.
                break;
            }
        }
    }

    /**
     * The index and path are captured in the callback. Completion and failure are applied to the
     * entry that still has that path, wherever it now sits.
     */
    private void uploadPic(String uploadPic, int index) {
        // Must be set before the callback is built, because the PicUploadCallback constructor
        // copies uploadingPicPath as its own path.
        uploadingPicPath = uploadPic;
        ImageUploadRequest request = new ImageUploadRequest(new PicUploadCallback(this, index));
        request.setFilePath(uploadPic);
        // Extension is always sent as jpg, whatever the file's suffix.
        request.setExt("jpg");
        request.start();
    }

    private void showDatePicker() {
        // The picker always opens on today, not on the date already chosen.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getThisActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this::onDatePicked,
                year, month, day);
        datePickerDialog.show();
    }

    private void onDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1. Values are not zero-padded, so month index 2
        // and day 5 give "year-3-5".
        date = year + "-" + (month + 1) + "-" + dayOfMonth;
        dateTv.setText(date);
    }


    private void search(int type, String keyword) {
        // The keyboard is hidden so the popup that follows is not covered. The progress dialog is
        // dismissed in onFinish, after either success or error.
        KeyboardUtils.hideSoftInput(referralDetailEt);
        ProgressDialog progressDialog = createProgressDialog(R.string.loading_data);
        progressDialog.show();
        EMRRepository.getInstance().searchEmrPatients(type, keyword, 10, new RequestCallback<List<FuzzySearchResultInfo>>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(List<FuzzySearchResultInfo> data, ResponseStatus status) {
                // A new popup is shown for each successful search, even when the list is empty.
                showSearchPopup(type, data);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    private void showSearchPopup(int type, List<FuzzySearchResultInfo> resultInfoList) {
        // 弹出层view
        View view_pop_win = LayoutInflater.from(getThisActivity()).inflate(
                R.layout.pop_win_drpatient_label, null);
        // 新建一个弹窗
        PopupWindow popupWin = new PopupWindow(view_pop_win);
        popupWin.setFocusable(true);
        popupWin.setOutsideTouchable(true);
        // Focusable and outside-touchable, so the popup takes input while shown.
        popupWin.update();
        // 设置弹窗的宽高
        popupWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView resultRv = view_pop_win.findViewById(R.id.pop_win_drpatient_label_rv);
        resultRv.setLayoutManager(new LinearLayoutManager(getThisActivity()));
        EMRSearchResultAdapter adapter = new EMRSearchResultAdapter(R.layout.item_emr_search_result, resultInfoList);
        resultRv.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter2, view1, position) -> onSearchItemSelected(type, popupWin, adapter2, view1, position));

        // Hospital field is the default anchor, so type 1 and any type other than 2 or 3 drop down
        // under it.
        EditText anchor = receiveHospitalEt;
        if (type == 2) {
            anchor = receiveDepartmentEt;
        } else if (type == 3) {
            anchor = receiveDoctorEt;
        }

        popupWin.showAsDropDown(anchor, 0, 0);
    }

    private void onSearchItemSelected(int type, PopupWindow popupWindow, BaseQuickAdapter adapter, View view, int item) {
        switch (type) {
            case 1: {
                // setText below calls afterTextChanged right away. Without the flag, that watcher
                // would clear the item just stored and start another search with the chosen name.
                ignoreNextTextChange = true;
                hospitalInfo = (FuzzySearchResultInfo) adapter.getItem(item);
                receiveHospitalEt.setText(hospitalInfo.getName());
                // Moves the cursor to the end of the inserted name.
                Selection.setSelection(receiveHospitalEt.getText(), receiveHospitalEt.getText().length());
                break;
            }
            case 2: {
                ignoreNextTextChange = true;
                departmentInfo = (FuzzySearchResultInfo) adapter.getItem(item);
                receiveDepartmentEt.setText(departmentInfo.getName());
                Selection.setSelection(receiveDepartmentEt.getText(), receiveDepartmentEt.getText().length());
                break;
            }
            case 3: {
                ignoreNextTextChange = true;
                doctorInfo = (FuzzySearchResultInfo) adapter.getItem(item);
                receiveDoctorEt.setText(doctorInfo.getName());
                Selection.setSelection(receiveDoctorEt.getText(), receiveDoctorEt.getText().length());
                break;
            }

        }
        // Dismissed whatever the type, so the popup closes after every pick.
        popupWindow.dismiss();
    }

    private void submit() {
        // Checks run in order: hospital, department, doctor, then details. Only the first failure
        // is shown.
        if (hospitalInfo == null) {
            ToastUtils.showShort("请输入接收医院");
            return;
        }
        if (departmentInfo == null) {
            ToastUtils.showShort("请输入接收科室");
            return;
        }
        if (doctorInfo == null) {
            ToastUtils.showShort("请输入接收医生");
            return;
        }

        String detail = referralDetailEt.getText().toString().trim();
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.showShort("请输入详细内容");
            return;
        }

        // Joins the server names of uploaded (3) pictures with commas. Any picture still uploading
        // (1) blocks the submit, while pending (0) and failed (2) pictures are left out. For
        // example, states 3 "a", 2, 3 "b" followed by the tile give "a,b".
        StringBuffer picUrls = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo temp = picList.get(i);
            if (temp.isAdd()) {
                continue;
            }
            if (temp.getUpLoadState() == 3) {
                if (picUrls.length() > 0) {
                    picUrls.append(",");
                }
                picUrls.append(temp.getServiceUrl());
            } else if (temp.getUpLoadState() == 1) {
                ToastUtils.showShort("您有照片正在上传，请稍候");
                return;
            }
        }

        ProgressDialog progressDialog = createProgressDialog(R.string.data_uploading);
        // Sends the record id, date, the ids of the three chosen items, the trimmed details and
        // the joined names in one request.
        EMRRepository.getInstance().updateEmrRecord(extraInfo.getMedicalId(), date, hospitalInfo.getId(), departmentInfo.getId(), doctorInfo.getId(), detail, picUrls.toString(), new RequestCallback<Void>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                ToastUtils.showShort("转诊信息添加成功，您可以在病历详情中进行查看");
                // Posted as a sticky event with the record id, so a subscriber that registers
                // after this activity finishes still receives it.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EMRUpdMedicalInfoEvent(extraInfo.getMedicalId()));
                finish();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Receives upload events for picList[index]. Cancel events act only while index is in range and
     * the picture there still has the path being uploaded. Complete and exception events find the
     * picture by that path on the main thread. UI work is posted to the main thread executor.
     */
    static class PicUploadCallback implements OnNginxUploadStateCallback {
        final EMRAddReferActivity activity;
        final int index;
        /**
         * Copied from uploadingPicPath when the callback is built. This is the path actually
         * uploaded, which may be the converted JPEG copy.
         */
        final String path;

        PicUploadCallback(EMRAddReferActivity activity, int index) {
            this.activity = activity;
            this.index = index;
            this.path = activity.uploadingPicPath;
        }

        /** Main thread only. Current position of this upload's picture, or -1 if gone or superseded. */
        private int currentIndex() {
            // Once another upload has started, uploadingPicPath has moved on, so this older
            // callback's results are dropped.
            if (!StringUtils.contentEquals(path, activity.uploadingPicPath)) {
                return -1;
            }
            // Searches by path because deletions shift positions after the upload starts. The
            // first entry with a matching path wins.
            for (int i = 0; i < activity.picList.size(); i++) {
                if (StringUtils.contentEquals(activity.picList.get(i).getPicPath(), path)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onUploadCancle(String localPath) {
            Logger.logD("tag_appointment","FirstJourneyUploader->onUploadCancle->String()"+localPath);
            if (activity.picList.size() > index
                    && StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.uploadingPicPath)) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }
        }

        @Override
        public void onUploadComplete(String localPath, int code, String content) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
            // Posted to the main thread because picList and the adapter are changed there. The
            // index is resolved when the task runs, not when the event arrives.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                int current = currentIndex();
                if (current >= 0) {
                    handleUploadResult(content, current);
                }
            });
        }

        /**
         * Runs on the main thread. A nonzero "code" marks the picture failed (state 2) and starts
         * the next pending picture.
         */
        private void handleUploadResult(String content, int index) {
            // Stays empty on a JSONException, such as content that is not JSON or lacks "code" or
            // "file_name". The picture is then marked failed (2) below.
            String fileName = "";
            try {
                JSONObject jsonObject = new JSONObject(content);
                int code = jsonObject.getInt("code");
                // 非0 表示失败
                if (code != 0) {
                    // Failure marks the cell and moves on, so one bad picture does not stop later
                    // ones.
                    activity.picList.get(index).setUpLoadState(2);
                    activity.materialAdapter.notifyItemChanged(index);
                    activity.uploadNextPic();
                    return;
                }
                fileName = jsonObject.getString("file_name"); // 上传成功的话，就会得到一个字符串内容，这个地方将字符串进行了保存
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty or missing file name counts as failure. For example
            // {"code":0,"file_name":"f"} gives state 3 with serviceUrl "f", which submit later
            // joins.
            activity.picList.get(index).setUpLoadState(StringUtils.isEmpty(fileName) ? 2 : 3);
            if (!StringUtils.isEmpty(fileName)) {
                activity.picList.get(index).setServiceUrl(fileName);
            }
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
            activity.materialAdapter.notifyItemChanged(index);
            // Every completion path ends by starting the next pending picture, which keeps the
            // upload chain going.
            activity.uploadNextPic();
        }

        @Override
        public void onUploadException(String localPath, Exception e) {
            Logger.logD("tag_appointment","FirstJourneyUploader->onUploadException->String()"+localPath+" ,e:"+e);
            // Failure handling runs on the main thread and finds the picture by path there.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailRunnable(this));
        }

        @Override
        public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
            // Progress is applied on the main thread through the captured index, not a path
            // search.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadProgressRunnable(this, successBytes, totalBytes));
        }
    }

    /**
     * Stores upload progress as a percentage on the entry at the captured index. The cell is not
     * refreshed here.
     */
    static class UploadProgressRunnable implements Runnable {
        final PicUploadCallback callback;
        final long current;
        final long total;

        UploadProgressRunnable(PicUploadCallback callback, long current, long total) {
            this.callback = callback;
            this.current = current;
            this.total = total;
        }

        @Override
        public void run() {
            // Acts only while the index is in range and the entry there still has the path being
            // uploaded.
            if (callback.activity.picList.size() > callback.index
                    && StringUtils.contentEquals(callback.activity.picList.get(callback.index).getPicPath(), callback.activity.uploadingPicPath)) {
                // Float division, so 512 of 2048 bytes gives 25.0. A total of 0 gives NaN or
                // Infinity instead of throwing.
                float progress = (float) current / total * 100;
                callback.activity.picList.get(callback.index).setProgress(progress);
            }
        }
    }

    /**
     * Marks the picture failed, refreshes its cell and moves on to the next pending picture. It
     * finds the picture by path first and does nothing once it is gone.
     */
    static class UploadFailRunnable implements Runnable {
        final PicUploadCallback callback;

        UploadFailRunnable(PicUploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            int index = callback.currentIndex();
            if (index < 0) {
                return;
            }
            callback.activity.picList.get(index).setUpLoadState(2);
            callback.activity.materialAdapter.notifyItemChanged(index);
            callback.activity.uploadNextPic();
        }
    }
}
