/*
 * Lets a doctor write an expert opinion on a medical record, choose a visit date, attach pictures
 * and submit them. Pictures live in picList, with one permanent "add" tile kept last. Each added
 * picture starts in state 0 (waiting). uploadNextPic starts at most one upload at a time and sets
 * that picture to state 1. UploadCallback and FailTask then set it to 3 (uploaded, with a service
 * URL) or 2 (failed), and call uploadNextPic again. They compare against uploadingPicPath so that
 * callbacks from a superseded upload are dropped.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.config.ServerConfig;
import app.http.ResultCallback;
import app.http.ResponseStatus;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import storage.StorageManager;
import app.upload.request.ImageUploadRequest;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 出具专家意见
 */
public class EMRIssueSuggestActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_emr_issue_suggest_medical_no_tv)
    private TextView medicalNoTv;
    @FindViewById(R.id.activity_emr_issue_suggest_medical_info_tv)
    private TextView medicalInfoTv;
    @FindViewById(R.id.activity_emr_issue_suggest_date_tv)
    private TextView dateTv;
    @FindViewById(R.id.activity_emr_issue_suggest_detail_et)
    private EditText detailEt;
    @FindViewById(R.id.activity_emr_issue_suggest_materials_rv)
    private RecyclerView materialsRv;

    /**
     * Read from the intent in initData and dereferenced at once in initView, so the intent must
     * carry it. Its medical id is also sent on submit and posted in the update event.
     */
    private EMRDisposalExtraInfo extraInfo;
    /**
     * Starts as today's date from DateUtils and is replaced by onDateSet. It is the date sent on
     * submit.
     */
    private String visitDate;

    EMRMedicalMaterialUploadAdapter uploadAdapter;
    /**
     * Pictures in the order they were added, followed by the add tile. States used are 0 waiting,
     * 1 uploading, 2 failed and 3 uploaded. The field is package-private because FailTask and
     * UploadCallback read and update it.
     */
    List<FirstJourneyPicInfo> picList = new ArrayList<>();
    /**
     * 正在处理的图片文件路径，主要用于判断在处理时，是否还是当前删除的图片
     */
    String uploadingPicPath = "";
    /**
     * 拍摄照片所保存的路径
     */
    private String cameraPicPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_issue_suggest;
    }

    @Override
    protected void initData() {
        extraInfo = (EMRDisposalExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // Default visit date until the user picks one.
        visitDate = DateUtils.getTodayDate();
    }

    @Override
    protected void initView() {
        medicalNoTv.setText("病历" + extraInfo.getMedicalNo() + ":");
        medicalInfoTv.setText(extraInfo.getPatientName() + " " + extraInfo.getGender() + " " + extraInfo.getAge());
        dateTv.setText(visitDate);


        //初始化一张新增图片，该图片就常存在于List最后一张
        FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
        // The tile's state 3 is never read for upload or submit, because both loops skip items
        // flagged as add.
        picInfo.setAdd(true);
        picInfo.setUpLoadState(3);
        picList.add(picInfo);
        // The adapter is given this same list object, so the later in-place inserts and removals
        // followed by notify calls are what refresh the grid.
        uploadAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, picList);
        // Four pictures per row.
        materialsRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        materialsRv.setAdapter(uploadAdapter);


        uploadAdapter.setOnItemChildClickListener(this::onPicItemChildClick);
    }

    /**
     * 弹出图片选择
     */
    private void openPicSelector() {
        KeyboardUtils.hideSoftInput(detailEt);
        // Timestamp-named file in the app picture directory where the camera writes its photo. It
        // is kept in saved state so the path survives if the activity is recreated while the
        // camera is open.
        cameraPicPath =
                StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis() + ".jpg";

        // Request codes 200 (album) and 201 (camera) must match the cases in onActivityResult.
        new PhotoPickerDialog().setActivity(getThisActivity())
                .setAlbumRequestCode(200).setCameraRequestCode(201)
                .setPhotoPath(cameraPicPath).setOffset(
                        0)
                .setCancelable(true).setMaxCount(99).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target path so the 201 result can still find the photo after
            // recreation.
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
        // Cancelled or failed results are ignored for both sources.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201://拍摄照片
                    // Null if the selector was never opened (the saved state keeps it across
                    // recreation), so there is no file to read.
                    if (cameraPicPath == null) {
                        return;
                    }
                    File file = new File(cameraPicPath);
                    //此处可能会出现拍摄之后直接返回界面，进入此分支流程
                    if (!file.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" +
                                "file.exists()：" + file.exists());
                        return;
                    }
                    FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                    firstJourneyPicInfo.setPicPath(cameraPicPath);
                    firstJourneyPicInfo.setUpLoadState(0);
                    // Inserting at size - 1 keeps the add tile last. For example, with two
                    // pictures plus the tile, size is 3 and the photo goes in at index 2.
                    picList.add(picList.size() - 1, firstJourneyPicInfo);
                    uploadAdapter.notifyDataSetChanged();

                    // Starts this photo only if no other upload is in state 1; otherwise it waits
                    // in state 0.
                    uploadNextPic();//添加一张上传一张

                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" +
                            "通过相机拍摄的图片路径：" + cameraPicPath);
                    break;
                case 200://选择相册
                    if (data == null) {
                        return;
                    }
                    List<String> list = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" +
                            "通过选择相册的图片路径：" + list);

                    // Each picked file is copied into the app picture directory, so uploads and
                    // later conversion work on an owned copy.
                    for (String s : list) {
                        //将本地图片复制一份到维护的图片文件夹,返回该文件的路径
                        String path =
                                StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                        FileUtil.copyFile(s, path);

                        // A picture is added only when the copy exists; a failed copy is dropped
                        // without a message.
                        if (FileUtil.isFileExist(path)) {
                            FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                            picInfo.setPicPath(path);
                            picInfo.setUpLoadState(0);
                            //插入到集合添加图片item前面
                            picList.add(picList.size() - 1, picInfo);
                        }
                    }
                    // One refresh and one upload start for the whole batch.
                    uploadAdapter.notifyDataSetChanged();
                    uploadNextPic();

                    break;
            }
        }
    }

    /**
     * 上传下张
     */
    private void uploadNextPic() {
        // First pass: if any real picture is already uploading, nothing new starts. This keeps
        // uploads strictly one at a time.
        boolean isUploading = false;
        for (FirstJourneyPicInfo picInfo : picList) {
            if (!picInfo.isAdd()) {
                //新建的item不参与上传,1为'正在上传'状态
                if (picInfo.getUpLoadState() == 1) {
                    isUploading = true;
                    break;
                }
            }
        }

        if (!isUploading) {
            // Second pass: picks the first waiting picture in list order, so uploads follow the
            // order pictures were added.
            for (int i = 0; i < picList.size(); i++) {
                if (!picList.get(i).isAdd()) {
                    String finalPath = picList.get(i).getPicPath();
                    if (picList.get(i).getUpLoadState() == 0) {
                        // Text after the last dot. If the path has no dot, lastIndexOf gives -1
                        // and the whole path is the suffix.
                        String suffix = finalPath.substring(finalPath.lastIndexOf(".") + 1);
                        Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + suffix);
                        // Case-insensitive match. Files with any other suffix are uploaded
                        // unchanged, but still declared as jpg in uploadPic.
                        if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")) {//png转为jpg
                            //转为jpg后新生成的文件路径
                            String jpgPath = finalPath.replace(suffix, "jpg");
                            //png转为jpg的逻辑/生成的文件路径
                            BitmapUtil.savePNG2JPEG(finalPath, jpgPath);
                            //新生成的jpg文件的路径，用于服务器
                            finalPath = jpgPath;
                            BitmapUtil.compressImageFile(finalPath);
                        }
                        // Set before the upload starts, so a nested uploadNextPic call sees an
                        // upload in progress.
                        picList.get(i).setUpLoadState(1);//改item的状态为'正在上传'
                        uploadPic(finalPath, i);

                        // Only one upload per call.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 提交建议
     */
    private void submitSuggestion() {
        String detail = detailEt.getText().toString().trim();
        //拼接妙传后得到的图片服务地址
        StringBuffer fileName = new StringBuffer();
        // Skips the add tile. State-3 pictures contribute their service names, comma-separated:
        // with states 3, 2, 3 and names a and b, the result is "a,b". Waiting and failed pictures
        // are left out, while any uploading picture aborts the submit.
        for (int j = 0; j < picList.size(); j++) {
            FirstJourneyPicInfo firstJourneyPicInfo = picList.get(j);
            if (firstJourneyPicInfo.isAdd()) continue;
            if (firstJourneyPicInfo.getUpLoadState() == 3) {
                if (fileName.length() > 0) {
                    fileName.append(",");
                }
                fileName.append(firstJourneyPicInfo.getServiceUrl());
            } else if (firstJourneyPicInfo.getUpLoadState() == 1) {//如果有图片正在传输，则不调接口
                ToastUtils.showShort("您有照片正在上传，请稍候");
                return;
            }
        }
        // Dismissed in onFinish, which runs whether the call succeeds or fails.
        ProgressDialog dialog = showProgressDialog(R.string.data_uploading);
        EMRRepository.getInstance().updateEmrInfo(extraInfo.getMedicalId(), visitDate, detail, fileName.toString(), new ResultCallback<Void>() {
            @Override
            public void onFailed(ResponseStatus status) {
                // On failure the page stays open, so the user can submit again.
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                ToastUtils.showShort(R.string.add_succeed_tips);
                // Posted sticky, so a screen that registers after this one finishes still receives
                // the update.
                EventBus.getDefault().postSticky(new EMRUpdMedicalInfoEvent(extraInfo.getMedicalId()));
                finish();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 图片上传
     *
     * @param filePath 本地图片文件路径
     * @param index    该图片在集合中的下标,用于定位和回调后修改item视图
     */
    private void uploadPic(String filePath, int index) {
        // Must be set before the callback is built, because UploadCallback copies uploadingPicPath
        // as its own path. It also makes callbacks from any earlier upload stop matching.
        uploadingPicPath = filePath;
        ImageUploadRequest request =
                new ImageUploadRequest(new UploadCallback(this, index));
        request.setFilePath(filePath);
        request.setExt("jpg");
        request.start();
    }

    /**
     * 图片操作按钮点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onPicItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches clicks on a grid item's picture, delete or retry views.
        switch (view.getId()) {
            case R.id.item_emr_medical_material_upload_pic_iv: {
                //图片
                if (position == adapter.getData().size() - 1) {
                    //点击的那张图片只能是最后那张,才能触发弹窗
                    openPicSelector();
                    return;
                }
                //若为上传后的图片,则跳转至图片查看页面
                ArrayList<String> innerNetPicList = new ArrayList<>();
                // This local list shadows the picList field, which is why the loop reads
                // this.picList.
                ArrayList<String> picList = new ArrayList<>();
                for (FirstJourneyPicInfo picInfo : this.picList) {
                    if (picInfo.isAdd()) continue;
                    picList.add(picInfo.getPicPath());
                    innerNetPicList.add(ServerConfig.getDfs3035Base() + picInfo.getServiceUrl());
                }
                Intent intent =
                        new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list",
                        picList);
                intent.putExtra("extra_data_key_server_url", innerNetPicList);

                // Opens the browser on the picture that was tapped.
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
                break;
            }
            case R.id.item_emr_medical_material_upload_delete_iv:
                // Removing an item shifts the indices after it. UploadCallback finds its item by
                // path; if the removed picture was uploading, the next waiting one starts.
                FirstJourneyPicInfo picInfo = picList.remove(position);
                uploadAdapter.notifyDataSetChanged();
                // Starting the next upload replaces uploadingPicPath, so late callbacks for the
                // removed picture no longer match.
                if (picInfo.getUpLoadState() == 1) {
                    uploadNextPic();
                }
                break;
            case R.id.item_emr_medical_material_upload_fail_retry_iv:
                //上传失败，重试
                picList.get(position).setUpLoadState(0);
                uploadAdapter.notifyItemChanged(position);
                uploadNextPic();
                break;
        }
    }

    /**
     * Bound to the date row and the submit button.
     */
    @OnClick({R.id.activity_emr_issue_suggest_date_ll, R.id.activity_emr_issue_suggest_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_emr_issue_suggest_date_ll:
                KeyboardUtils.hideSoftInput(detailEt);
                showDatePicker();
                break;
            case R.id.activity_emr_issue_suggest_sure_btn:
                showSubmitConfirm();
                break;
        }
    }

    /**
     * 显示确认弹窗
     */
    private void showSubmitConfirm() {
        // Text is required, but pictures are optional.
        if (StringUtils.isEmpty(detailEt.getText().toString().trim())) {
            ToastUtils.showShort("请输入详细内容");
            return;
        }
        // Only the positive button submits; cancel does nothing.
        new CommonDialog.CommonDialogBuilder(getThisActivity()).setTitle("确认出具专家意见").setMessage("专家意见提交后不可更改，请确认是否提交")
                .setNegativeButton(R.string.cancel, () -> {
                })
                .setPositiveButton(R.string.sure, this::onConfirmSubmit)
                .show();
    }

    private void onConfirmSubmit() {
        submitSuggestion();
    }

    /**
     * 显示日期选择弹窗
     */
    private void showDatePicker() {
        // The picker always opens on the current date, not on a previously chosen visitDate.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getThisActivity(),
                DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                this::onDateSet,
                year, month, day);
        datePickerDialog.show();
    }

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker gives a month from 0 to 11, hence the + 1. Parts are not zero-padded.
        visitDate = year + "-" + (month + 1) + "-" + dayOfMonth;
        dateTv.setText(visitDate);
    }

    /**
     * Package-level bridge that lets UploadCallback and FailTask, in the same package, start the
     * next upload through the private uploadNextPic.
     */
    static void callUploadNext(EMRIssueSuggestActivity activity) {
        activity.uploadNextPic();
    }

}
