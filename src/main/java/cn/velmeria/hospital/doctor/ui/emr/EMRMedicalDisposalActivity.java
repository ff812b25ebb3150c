/*
 * Lets the user add a dated disposal entry with detail text and attached pictures to the medical
 * record passed in the intent. initData and initView load the record and show a picture grid whose
 * last tile is always the add button. Pictures from the album or camera go in just before that
 * tile. uploadNextPic then sends them one at a time, and each PicUploadCallback applies its result
 * on the main thread and starts the next upload. submitDisposal waits until no picture is
 * uploading, then sends the detail, the date and the comma-joined server names through
 * EMRRepository. On success it posts an EMRUpdMedicalInfoEvent and closes.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ServerConfig;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.executor.AppExecutors;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import storage.StorageManager;
import app.upload.request.ImageUploadRequest;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdMedicalInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalMaterialUploadAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description :病历复诊页面
 */
public class EMRMedicalDisposalActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_emr_medical_disposal_medical_no_tv)
    private TextView medicalNoTv;
    @FindViewById(R.id.activity_emr_medical_disposal_medical_info_tv)
    private TextView medicalInfoTv;
    @FindViewById(R.id.activity_emr_medical_disposal_date_tv)
    private TextView dateTv;
    @FindViewById(R.id.activity_emr_medical_disposal_detail_et)
    private EditText detailEt;
    @FindViewById(R.id.activity_emr_medical_disposal_materials_rv)
    private RecyclerView materialsRv;

    /**
     * Read from the intent in initData. It supplies the header text in initView and the medical id
     * and handle type in submitDisposal, and both of those assume it is not null.
     */
    private EMRDisposalExtraInfo extraInfo;
    /**
     * Starts as today's date from DateUtils and is replaced by onDateSet. It is sent with the
     * entry exactly as shown in dateTv.
     */
    private String disposalDate;

    /**
     * Target file for the next camera shot, made anew each time the chooser opens. It is saved and
     * restored across recreation so the camera result can still find the file.
     */
    private String cameraPicPath;
    /**
     * Shows picList directly, so any change to picList must be followed by a notify call on this
     * adapter.
     */
    EMRMedicalMaterialUploadAdapter materialAdapter;
    //患者资料图片上传列表
    List<FirstJourneyPicInfo> picList = new ArrayList<>();
    /**
     * Path handed to the uploader for the current upload. Callbacks compare their own path with it
     * to decide whether their result still applies.
     */
    String uploadingPicPath = "";

    /**
     * Handles taps on the three child views of a grid tile: the picture, its delete icon and its
     * retry icon.
     */
    private void onMaterialItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_emr_medical_material_upload_pic_iv:
                // The add tile is always last, so every other position is a real picture. Because
                // the add tile comes after all pictures, the adapter position is also the
                // picture's index in the lists built below.
                if (position != (adapter.getData().size() - 1)) {
                    // Builds two parallel lists over the non-add items, local paths and server
                    // URLs, for the browser opened at the tapped index.
                    ArrayList<String> tmpPicList = new ArrayList<>();
                    ArrayList<String> tmpServicePicList = new ArrayList<>();
                    for (FirstJourneyPicInfo info : picList) {
                        if (!info.isAdd()) {
                            tmpPicList.add(info.getPicPath());
                            tmpServicePicList.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
                        }
                    }
                    Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                    intent.putExtra("extra_data_key_first_journey_pic_list", tmpPicList);
                    intent.putExtra("extra_data_key_server_url", tmpServicePicList);
                    intent.putExtra("extra_data_key_index", position);
                    startActivity(intent);
                } else {
                    // the last item is the "add" button
                    showImageChooser();
                }
                break;
            case R.id.item_emr_medical_material_upload_delete_iv:
                // Removing an item shifts the positions of later items. Callbacks still in flight
                // find their item by path, so their results do not land on the wrong item. If the
                // removed picture was uploading, the next waiting one starts.
                FirstJourneyPicInfo remove = picList.remove(position);
                materialAdapter.notifyDataSetChanged();
                // Only removing the active upload (state 1) needs a restart. Otherwise the current
                // upload keeps going and starts the next one when it ends.
                if (remove.getUpLoadState() == 1) {
                    uploadNextPic();
                }
                break;
            case R.id.item_emr_medical_material_upload_fail_retry_iv:
                // Resets a failed item to pending (0). uploadNextPic takes the first pending item
                // in list order, so an earlier pending item may go before this one.
                picList.get(position).setUpLoadState(0);
                materialAdapter.notifyItemChanged(position);
                uploadNextPic();
                break;
            default:
                break;
        }

    }

    /**
     * DatePicker months are 0-based, hence the +1. Month and day are not zero-padded.
     */
    private void onDateSet(DatePicker datePicker, int year, int month, int day) {
        disposalDate = year + "-" + (month + 1) + "-" + day;
        dateTv.setText(disposalDate);
    }

    /**
     * Always opens on the device's current date, not on the date already chosen.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(getThisActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                (datePicker, year1, month1, day1) -> onDateSet(datePicker, year1, month1, day1),
                year, month, day).show();
    }

    /**
     * Hides the keyboard and sets a new camera file named by the current milliseconds. Request
     * codes 200 (album) and 201 (camera) are matched again in onActivityResult, and the album pick
     * is limited to 99.
     */
    private void showImageChooser() {
        KeyboardUtils.hideSoftInput(detailEt);
        cameraPicPath = StorageManager.getInstance()
                .getPicDirPath() + System.currentTimeMillis() + ".jpg";
        PhotoPickerDialog dialog = new PhotoPickerDialog()
                .setActivity(getThisActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(cameraPicPath)
                .setOffset(0)
                .setCancelable(true).setMaxCount(99);
        dialog.show();
    }

    /**
     * Serial upload queue: at most one non-add item is in state 1 at a time. States used here are
     * 0 pending, 1 uploading, 2 failed and 3 uploaded. For example, with states [3, 0, 2, 0, add]
     * and none uploading, index 1 is started and the rest wait.
     */
    private void uploadNextPic() {
        //查询有没有正在上传的
        boolean isUploading = false;
        for (FirstJourneyPicInfo firstJourneyPicInfo : picList) {
            if (!firstJourneyPicInfo.isAdd() && firstJourneyPicInfo.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }

        // Another upload is in flight, and its callback calls this method again when it finishes.
        if (isUploading) {
            return;
        }
        for (int i = 0; i < picList.size(); i++) {
            if (!picList.get(i).isAdd()) {
                String path = picList.get(i).getPicPath();
                if (picList.get(i).getUpLoadState() == 0) {
                    // The extension is the text after the last dot. For a path with no dot this is
                    // the whole path, which matches none of the patterns, so the file is uploaded
                    // as it is.
                    String extension = path.substring(path.lastIndexOf(".") + 1);
                    Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + extension);
                    // PNG, JPEG and JPG in any letter case are rewritten to a .jpg file and
                    // compressed first. Any other extension is sent unchanged.
                    if (extension.matches("[pP][nN][gG]") || extension.matches("[jJ][pP][eE][gG]")
                            || extension.matches("[jJ][pP][gG]")) {
                        String jpegPath = path.replace(extension, "jpg");
                        BitmapUtil.savePNG2JPEG(path, jpegPath);
                        BitmapUtil.compressImageFile(jpegPath);
                        path = jpegPath;
                    }
                    // Marked uploading before the request starts, so a nested call to this method
                    // sees the item as busy and returns.
                    picList.get(i).setUpLoadState(1);
                    uploadPic(path, i);

                    return;
                }
            }
        }
    }

    /**
     * Requires non-blank detail text. Only uploaded (state 3) pictures are included, and any
     * picture still uploading blocks submission. Pending and failed pictures are skipped without a
     * message. For example, states 3 (name a), 2, 3 (name b) produce "a,b".
     */
    private void submitDisposal() {
        String detail = detailEt.getText().toString().trim();
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.showShort("请输入详细内容");
            return;
        }
        //图片
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo info = picList.get(i);
            if (!info.isAdd()) {
                if (info.getUpLoadState() == 3) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(info.getServiceUrl());
                } else if (info.getUpLoadState() == 1) {
                    //还有图片没有上传成功，不允许提交复诊
                    ToastUtils.showShort("您有照片正在上传，请稍候");
                    return;
                }
            }
        }

        // The progress dialog is dismissed in onFinish, after either outcome.
        ProgressDialog dialog = showProgressDialog(R.string.data_uploading);
        EMRRepository.getInstance()
                .updateEmrItem(extraInfo.getMedicalId(), extraInfo.getHandleType(), disposalDate, detail, stringBuffer.toString(),
                        new RequestCallback<Void>() {
                            @Override
                            public void onError(ResponseStatus status) {
                                ToastUtils.showShort(R.string.data_upload_faild);
                            }

                            @Override
                            public void onSuccess(Void response, ResponseStatus status) {
                                ToastUtils.showShort("复诊信息添加成功，您可以在病历详情中进行查看");

                                // The event carries the medical id so other screens can reload
                                // that record. The activity only closes on success, so on error
                                // the user can submit again.
                                EventBus.getDefault().post(new EMRUpdMedicalInfoEvent(extraInfo.getMedicalId()));
                                finish();
                            }

                            @Override
                            public void onFinish() {
                                dialog.dismiss();
                            }
                        });
    }

    /**
     * Starts one upload for the picture at position, uploading the file at path.
     */
    private void uploadPic(String path, int position) {
        // Each upload callback keeps this value and finds its item by it. A result for a picture
        // that is gone or no longer the current upload is dropped.
        uploadingPicPath = path;
        // The callback constructor copies uploadingPicPath, so the assignment above must come
        // first.
        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(new PicUploadCallback(this, position));
        imageUploadRequest.setFilePath(path);
        // The extension is always declared as jpg, whatever the file is.
        imageUploadRequest.setExt("jpg");
        imageUploadRequest.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_medical_disposal;
    }

    @Override
    protected void initData() {
        extraInfo = (EMRDisposalExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        disposalDate = DateUtils.getTodayDate();
    }

    @Override
    protected void initView() {
        medicalNoTv.setText("病历" + extraInfo.getMedicalNo() + ":");
        medicalInfoTv.setText(extraInfo.getPatientName() + " " + extraInfo.getGender() + " " + extraInfo.getAge());
        dateTv.setText(disposalDate);

        // The add tile is created once here and stays last. Every inserted picture goes at size -
        // 1, just before it.
        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
        info.setAdd(true);
        info.setUpLoadState(3);
        picList.add(info);

        materialAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, picList);
        // Four tiles per row.
        materialsRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        materialsRv.setAdapter(materialAdapter);
        materialAdapter.setOnItemChildClickListener((adapter, view, position) -> onMaterialItemChildClick(adapter, view, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so a camera result that arrives after recreation still points
        // at the right file.
        if (savedInstanceState != null) {
            cameraPicPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", cameraPicPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200://选择相册的照片
                    if (data == null) {
                        return;
                    }
                    // Each picked file is copied into the app's picture directory. The name is the
                    // current milliseconds plus the list size, and the size grows with each added
                    // picture, so names within one batch differ. Only copies that exist afterwards
                    // are added as pending items.
                    List<String> pathsFromResult = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment",
                            "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + pathsFromResult);
                    for (String string : pathsFromResult) {
                        String fullPath = StorageManager.getInstance()
                                .getPicDirPath() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                        FileUtil.copyFile(string, fullPath);
                        if (FileUtil.isFileExist(fullPath)) {
                            FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                            info.setPicPath(fullPath);
                            info.setUpLoadState(0);
                            picList.add(picList.size() - 1, info);
                        }
                    }
                    materialAdapter.notifyDataSetChanged();
                    // Starts the queue, or does nothing if an upload is already running.
                    uploadNextPic();
                    break;
                case 201://通过相机拍摄选择的图片
                    // Null when no chooser was opened in this or a restored instance. A missing
                    // file means the camera saved nothing, and nothing is added in either case.
                    if (cameraPicPath == null) {
                        return;
                    }
                    File file = new File(cameraPicPath);
                    if (!file.exists()) {
                        Logger.logD("tag_appointment",
                                "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                        return;
                    }

                    FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                    info.setPicPath(cameraPicPath);
                    info.setUpLoadState(0);
                    picList.add(picList.size() - 1, info);
                    materialAdapter.notifyDataSetChanged();
                    uploadNextPic();
                    Logger.logD("tag_appointment",
                            "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" +
                                    cameraPicPath);
                    break;
                default:
                    break;
            }

        }
    }

    @OnClick({R.id.activity_emr_medical_disposal_date_ll, R.id.activity_emr_medical_disposal_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_emr_medical_disposal_date_ll:
                KeyboardUtils.hideSoftInput(detailEt);
                showDatePicker();
                break;
            case R.id.activity_emr_medical_disposal_sure_btn:
                submitDisposal();
                break;
            default:
                break;
        }
    }

    /**
     * Each upload gets its own callback holding the list position and the path it started from.
     * Completion and failure run on the main thread and act on the item that still has that path,
     * while it is the current upload.
     */
    static class PicUploadCallback implements OnNginxUploadStateCallback {

        /**
         * Each callback keeps the activity and reads its picture list and current upload path.
         */
        private final EMRMedicalDisposalActivity activity;
        private final int position;
        private final String path;

        /**
         * path is copied from uploadingPicPath, so construct a callback only right after that
         * field is set for its upload.
         */
        PicUploadCallback(EMRMedicalDisposalActivity activity, int position) {
            this.activity = activity;
            this.position = position;
            this.path = activity.uploadingPicPath;
        }

        /**
         * Returns -1 when another upload has started since, or when no item has this path any
         * more. Otherwise it returns the first index whose path matches. For example, after the
         * item at 1 is deleted, an upload started at 2 resolves to 1.
         */
        private int currentIndex() {
            if (!StringUtils.contentEquals(path, activity.uploadingPicPath)) {
                return -1;
            }
            for (int i = 0; i < activity.picList.size(); i++) {
                if (StringUtils.contentEquals(activity.picList.get(i).getPicPath(), path)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onUploadCancle(String localPath) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
            // This check uses the position captured at start rather than a path lookup.
            if (activity.picList.size() <= position) {
                return;
            }
            //判断文件是否一致
            if (!StringUtils.contentEquals(activity.picList.get(position).getPicPath(), activity.uploadingPicPath)) {
                return;
            }
            AppExecutors.getInstance()
                    .getMainThreadExecutor()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
        }

        @Override
        public void onUploadComplete(String localPath, int code, String content) {
            Logger.logD("tag_appointment",
                    "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
            // Results arrive off the main thread, so the list and the adapter are changed only
            // inside a task posted to the main thread.
            AppExecutors.getInstance()
                    .getMainThreadExecutor()
                    .execute(() -> {
                        int index = currentIndex();
                        if (index >= 0) {
                            handleUploadResult(content, index);
                        }
                    });
        }

        @Override
        public void onUploadException(String localPath, Exception e) {
            Logger.logD("tag_appointment",
                    "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
            AppExecutors.getInstance()
                    .getMainThreadExecutor()
                    .execute(new UploadFailedTask(this));
        }

        @Override
        public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
            Logger.logD("tag_appointment",
                    "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte +
                            ",l2:" + totalBytes);
            AppExecutors.getInstance()
                    .getMainThreadExecutor()
                    .execute(new UploadProgressTask(this, successBytes, totalBytes));
        }

        /**
         * A response code of 0 marks the picture uploaded and stores file_name as its service URL.
         * Any other code marks it failed and starts the next pending upload.
         */
        private void handleUploadResult(String result, int position) {
            // Stays empty when the response is not valid JSON or lacks file_name. getString throws
            // in that case and the catch lets control fall through, so the item ends in state 2
            // (failed).
            String fileName = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    fileName = jsonObject.getString("file_name");
                } else {
                    //上传失败
                    activity.picList.get(position).setUpLoadState(2);
                    activity.materialAdapter.notifyItemChanged(position);
                    activity.uploadNextPic();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //上传成功
            activity.picList.get(position).setUpLoadState(StringUtils.isEmpty(fileName) ? 2 : 3);
            if (!StringUtils.isEmpty(fileName)) {
                activity.picList.get(position).setServiceUrl(fileName);
            }
            Logger.logD("tag_appointment",
                    "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
            activity.materialAdapter.notifyItemChanged(position);
            activity.uploadNextPic();
        }

        /**
         * Applies one progress report on the main thread.
         */
        static class UploadProgressTask implements Runnable {

            final PicUploadCallback uploadCallback;
            final long uploaded;
            final long total;

            UploadProgressTask(PicUploadCallback uploadCallback, long uploaded, long total) {
                this.uploadCallback = uploadCallback;
                this.uploaded = uploaded;
                this.total = total;
            }

            @Override
            public void run() {
                // The item is found by the start position, and only while its path is still the
                // current upload.
                if (uploadCallback.activity.picList.size() <= uploadCallback.position) {
                    return;
                }
                //判断文件是否一致
                if (!StringUtils.contentEquals(uploadCallback.activity.picList.get(uploadCallback.position)
                        .getPicPath(), uploadCallback.activity.uploadingPicPath)) {
                    return;
                }
                // For example, 512 of 2048 bytes gives 25.0.
                float progressPercent = (float) uploaded / total * 100;
                uploadCallback.activity.picList.get(uploadCallback.position).setProgress(progressPercent);
            }
        }

        /**
         * Marks the upload failed on the main thread and moves the queue on. It uses a path
         * lookup, so deletions made in the meantime do not hit the wrong item.
         */
        static class UploadFailedTask implements Runnable {
            final PicUploadCallback uploadCallback;

            UploadFailedTask(PicUploadCallback uploadCallback) {
                this.uploadCallback = uploadCallback;
            }

            @Override
            public void run() {
                int index = uploadCallback.currentIndex();
                if (index < 0) {
                    return;
                }
                uploadCallback.activity.picList.get(index).setUpLoadState(2);
                uploadCallback.activity.materialAdapter.notifyItemChanged(index);
                uploadCallback.activity.uploadNextPic();
            }
        }
    }
}
