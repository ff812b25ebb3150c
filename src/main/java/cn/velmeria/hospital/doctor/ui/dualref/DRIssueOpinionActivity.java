/*
 * Lets a doctor write an opinion text with attached pictures and submit it through
 * DRRepository.supplementRecord. Pictures come from the album (request 200) or the camera (request
 * 201) and join picList in state 0. uploadNextPic uploads one picture at a time and sets it to
 * state 1. PicUploadCallback and its tasks then set it to 3 with a server URL, or to 2 on failure,
 * and call startNextUpload to continue with the next picture. On submit, the server URLs of
 * state-3 pictures are joined with commas. The "expert_opinion" config, loaded when the views are
 * set up, supplies the type label and the conf id sent with the opinion.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRSupplementResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdRecordInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import storage.StorageManager;
import app.upload.request.ImageUploadRequest;
import app.rounds.adapter.FirstCourseMedicalAdapter;

public class DRIssueOpinionActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_dr_issue_opinion_type_tv)
    private TextView typeText;

    @FindViewById(R.id.activity_dr_issue_opinion_content_et)
    private EditText contentEdit;

    @FindViewById(R.id.activity_dr_issue_opinion_materials_sgv)
    private ScrollGridView materialsGrid;

    /**
     * Shows picList in the grid, so every change to the list is followed by notifyDataSetChanged.
     */
    FirstCourseMedicalAdapter adapter;
    /**
     * File the camera writes to. openCamera sets it, and it is saved and restored so it survives
     * the activity being recreated while the camera is open.
     */
    private String cameraPicPath;

    private DRIssueOpinionExtraInfo extraInfo;
    /**
     * Stays null until getConfigs returns an "expert_opinion" entry, and submitOpinion sends conf
     * id 0 while it is null.
     */
    private DRConfigInfo configInfo;
    /**
     * Shared with PicUploadCallback, UploadFailureTask and ProgressUpdateTask, which find entries
     * by position and check the path before changing anything.
     */
    List<FirstJourneyPicInfo> picList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dr_issue_opinion;
    }

    @Override
    protected void initDatas() {
        extraInfo = (DRIssueOpinionExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
    }

    @Override
    protected void initViews() {
        adapter = new FirstCourseMedicalAdapter(AppApplication.getInstance(), picList);
        adapter.setOnDeleteListener(this::removePic);
        adapter.setOnItemClickListener(this::onPicItemClick);
        materialsGrid.setAdapter(adapter);
        // Runs asynchronously, so the type label is filled in only when the configs arrive.
        loadOpinionConfig();
    }

    @OnClick(2131362743)
    public void onClicked(View v) {
        if (v.getId() == R.id.activity_dr_issue_opinion_sure_btn) {
            // Trimming makes input that is only whitespace count as empty.
            submitOpinion(contentEdit.getText().toString().trim());
        }
    }

    private void submitOpinion(String content) {
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            return;
        }

        // onFinish dismisses the dialog on both success and failure.
        final ProgressDialog pd = createProgressDialog(getString(R.string.data_committing));
        pd.show();

        // Only pictures in state 3 are sent. For example, states 3, 1, 3 with URLs a, b, c give
        // "a,c", so pictures still uploading or failed are left out.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo picInfo = picList.get(i);
            if (picInfo.getUpLoadState() == 3) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(picInfo.getServiceUrl());
            }
        }

        DRRepository.getInstance().supplementRecord(extraInfo.getItemId(), extraInfo.getMedicalId(), 0,
                configInfo == null ? 0 : configInfo.getConfId(), "", content, sb.toString(), new ResultCallback<DRSupplementResultInfo>() {
                    @Override
                    public void onFailed(ResponseStatus status) {
                        super.onFailed(status);
                        ToastUtils.showShort("当前网络不给力，请稍后重试");
                    }

                    @Override
                    public void onSuccess(DRSupplementResultInfo result, ResponseStatus status) {
                        ToastUtils.showShort("出具意见成功");
                        // Posted as sticky, so a subscriber that registers later still receives
                        // the update for this order and medical record.
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new DRUpdRecordInfoEvent(extraInfo.getOrderId(), extraInfo.getMedicalId()));
                        // This local variable hides the field, which is why the next lines read
                        // the field through DRIssueOpinionActivity.this.
                        DRMedicalDetailExtraInfo extraInfo = new DRMedicalDetailExtraInfo();
                        extraInfo.setItemId(DRIssueOpinionActivity.this.extraInfo.getItemId());
                        extraInfo.setOrderId(DRIssueOpinionActivity.this.extraInfo.getOrderId());
                        extraInfo.setMedicalId(DRIssueOpinionActivity.this.extraInfo.getMedicalId());

                        getAppDisplay().startDRMedicalDetailActivity(extraInfo);
                        // Finishing after starting the detail screen keeps this form out of the
                        // back stack.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pd.dismiss();
                    }
                });
    }

    /**
     * Each callback keeps this as its own path when created, compares it with the path at its
     * stored position and ignores results that no longer belong to that position.
     */
    String currentUploadPath = "";

    private void uploadPic(final String path, int position) {
        // Must be set before the callback is created, because its constructor copies this value as
        // the path it checks against.
        currentUploadPath = path;
        ImageUploadRequest fileUploadRequest = new ImageUploadRequest(new PicUploadCallback(this, position));
        fileUploadRequest.setFilePath(path);
        fileUploadRequest.setExt("jpg");
        fileUploadRequest.start();
    }

    private void loadOpinionConfig() {
        // Takes the first entry whose key is "expert_opinion" and skips entries with an empty key.
        // Nothing here handles failure, so on failure the label stays as it is and configInfo
        // stays null.
        DRRepository.getInstance().getConfigs(extraInfo.getItemId(), 2, new ResultCallback<List<DRConfigInfo>>() {
            @Override
            public void onSuccess(List<DRConfigInfo> result, ResponseStatus status) {
                for (DRConfigInfo configInfo : result) {
                    if (StringUtils.isEmpty(configInfo.getConfKey())) {
                        continue;
                    }

                    if (configInfo.getConfKey().equals("expert_opinion")) {
                        DRIssueOpinionActivity.this.configInfo = configInfo;
                        typeText.setText(configInfo.getConfName());
                        break;
                    }
                }
            }
        });
    }

    // 移除图片
    private void removePic(int position) {
        // Later pictures shift down one index, so a running upload's stored position may now point
        // at another picture. The callbacks' path check then ignores it, so the upload of a moved
        // or removed picture is started again from the queue here.
        FirstJourneyPicInfo picInfo = picList.remove(position);
        // If the removed picture was the one uploading, the next picture has to be started.
        boolean restart = picInfo.getUpLoadState() == 1;
        // Only entries from position onward have shifted. Any of them in state 1 goes back to 0 so
        // it can be uploaded again. Example: removing A from [A(3), B(1), C(0)] moves B to index
        // 0. B's callback still holds index 1, now finds C there and ignores its results, so B is
        // uploaded again.
        for (int i = position; i < picList.size(); i++) {
            if (picList.get(i).getUpLoadState() == 1) {
                picList.get(i).setUpLoadState(0);
                restart = true;
            }
        }
        if (restart) {
            currentUploadPath = "";
            uploadNextPic();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击图片
     */
    private void onPicItemClick(int position) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);

        // Positions past the end of the list open the picture picker. Other positions open the
        // browser at that index.
        if (position < picList.size()) {
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> urlList = new ArrayList<>();

            for (FirstJourneyPicInfo info : picList) {
                list.add(info.getPicPath());
                // A URL is built for every picture, including pictures that have no server URL
                // yet.
                urlList.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
            }

            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", list);
            intent.putExtra("extra_data_key_server_url", urlList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        } else {
            openCamera();
        }
    }

    /**
     * 准备拍照路径并打开选图对话框
     */
    private void openCamera() {
        // The timestamp name gives each capture a new file, and it must match the file checked in
        // the 201 case.
        cameraPicPath = StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis() + ".jpg";
        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog();
        // These request codes are the cases that onActivityResult handles.
        photoPickerDialog.setActivity(getThisActivity()).setAlbumRequestCode(200)
                .setCameraRequestCode(201).setPhotoPath(cameraPicPath).setOffset(0).setCancelable(true)
                .setMaxCount(99).show();
    }

    /**
     * 上传须上传的下一张图片
     */
    private void uploadNextPic() {
        // Allows at most one upload at a time: if any picture is in state 1, its completion starts
        // the next one.
        boolean isUploading = false;
        for (FirstJourneyPicInfo picInfo : picList) {
            if (picInfo.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }
        if (isUploading) {
            return;
        }
        // Picks the first picture in list order that is still in state 0.
        for (int i = 0; i < picList.size(); i++) {
            String path = picList.get(i).getPicPath();
            if (picList.get(i).getUpLoadState() != 0) {
                continue;
            }
            // Takes the text after the last dot, or the whole path when there is no dot.
            String pathType = path.substring(path.lastIndexOf(".") + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + pathType);
            // PNG, JPEG and JPG files in any case are written out as a compressed JPEG under a
            // "jpg" extension. For example, "x.PNG" becomes "x.jpg". Other files are uploaded
            // unchanged.
            if (pathType.matches("[pP][nN][gG]") || pathType.matches("[jJ][pP][eE][gG]") || pathType.matches("[jJ][pP][gG]")) {
                String newPath = path.replace(pathType, "jpg");
                BitmapUtil.savePNG2JPEG(path, newPath);
                BitmapUtil.compressImageFile(newPath);
                path = newPath;
            }

            // Set before the upload starts, so calls that come during the upload return early.
            picList.get(i).setUpLoadState(1);
            uploadPic(path, i);
            break;
        }
    }

    // 供上传回调在同包中继续上传下一张图片
    static void startNextUpload(DRIssueOpinionActivity activity) {
        activity.uploadNextPic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the path so a camera result that arrives after recreation can still be
            // matched.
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
        // Results with any other result code are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    if (data != null) {
                        List<String> resultPaths = ImagePicker.getPathsFromResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + resultPaths);
                        for (String srcPath : resultPaths) {
                            // Each picked file is copied into the app picture directory under a
                            // timestamp and list index name. A picture whose copy does not exist is dropped.
                            String path = StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                            FileUtil.copyFile(srcPath, path);
                            // A picture is added only if its copy exists.
                            if (FileUtil.isFileExist(path)) {
                                FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                                picInfo.setPicPath(path);
                                picInfo.setUpLoadState(0);
                                picList.add(picInfo);
                                adapter.notifyDataSetChanged();
                                // Called for each picture, but only the first call starts an
                                // upload. The rest wait until it completes.
                                uploadNextPic();
                            }
                        }
                    }
                    break;
                case 201:
                    // Only openCamera sets cameraPicPath, and the saved state keeps it across
                    // recreation. Without it there is no file to look for.
                    if (cameraPicPath == null) {
                        return;
                    }
                    File file = new File(cameraPicPath);
                    // Adds the picture only if the camera actually wrote the file; otherwise it
                    // just logs.
                    if (file != null && file.exists()) {
                        FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                        picInfo.setPicPath(cameraPicPath);
                        picInfo.setUpLoadState(0);
                        picList.add(picInfo);
                        adapter.notifyDataSetChanged();
                        uploadNextPic();
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + cameraPicPath);
                    } else {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
