/*
 * loadData fetches the record by medicalId, keeps it in medicalDetails and puts its pictures at
 * the head of picInfos as done entries flagged old. New pictures are appended as queued entries
 * and go through a single upload queue: startUpload starts the first queued one, and each callback
 * calls it again. For every done entry serviceUrl holds the stored name, which onPicClick prefixes
 * with the file server base and onSaveClick collects in list order. Saving is refused until the
 * record has loaded.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.rounds.adapter.FirstCourseMedicalAdapter;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.MedicalFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.FirstJourneyUploader;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查房资料管理
 * <p>
 * The pictures of one rounds patient's record: the ones already stored, and new ones taken or
 * picked here, uploaded one at a time. Saving writes the record back with every picture's stored
 * name and returns RESULT_OK. Upload states: 0 queued, 1 uploading, 2 failed, 3 done.
 */
public class RoundsDataManagerActivity extends NewBaseActivity {

    /**
     * Request codes for the picker's album and camera results.
     */
    private static final int REQUEST_CODE_ALBUM = 200;
    private static final int REQUEST_CODE_CAMERA = 201;
    /**
     * Counts stored and new pictures together.
     */
    private static final int MAX_PIC_COUNT = 9;

    @FindViewById(R.id.activity_rounds_data_manager_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_rounds_data_manager_gv)
    private MyGridView gridView;
    @FindViewById(R.id.activity_rounds_data_manager_save_btn)
    private TextView saveBtn;

    /**
     * 0 when the intent lacks it.
     */
    private int medicalId;
    /**
     * Null until loadData succeeds; saving copies its fields back.
     */
    private RoundsMedicalDetailsInfo medicalDetails;
    /**
     * Shared with the adapter; each change is followed by notifyDataSetChanged.
     */
    private List<FirstJourneyPicInfo> picInfos = new ArrayList<>();
    private FirstCourseMedicalAdapter picAdapter;
    /**
     * Where the camera writes; set just before it is started.
     */
    private String cameraPhotoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_data_manager;
    }

    @Override
    protected void readIntentData() {
        medicalId = getIntent().getIntExtra("extra_data_key_medical_id", 0);
    }

    @Override
    protected void initAdapter() {
        picAdapter = new FirstCourseMedicalAdapter(this, picInfos);
        picAdapter.setOnItemClickListener(this::onPicClick);
        picAdapter.setOnDeleteListener(this::onPicDelete);
        picAdapter.setOnRetryListener(this::onPicRetry);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        gridView.setAdapter(picAdapter);
        saveBtn.setOnClickListener(this::onSaveClick);
    }

    @Override
    protected void loadData() {
        RoundsRepository.getInstance().getMedicalDetailsById(medicalId, new ResultCallback<RoundsMedicalDetailsInfo>() {
            @Override
            public void onSuccess(RoundsMedicalDetailsInfo details, ResponseStatus status) {
                // A reply after the screen is closing, or one with no data, leaves the list as it
                // is.
                if (details == null || isFinishing()) {
                    return;
                }
                medicalDetails = details;
                // The stored pictures come first, already uploaded.
                List<FirstJourneyPicInfo> stored = new ArrayList<>();
                if (details.getMedicalFileInfos() != null) {
                    for (MedicalFileInfo fileInfo : details.getMedicalFileInfos()) {
                        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                        // Stored pictures keep their stored name in serviceUrl like fresh uploads,
                        // and they have no local path.
                        info.setServiceUrl(fileInfo.getFileName());
                        info.setUpLoadState(3);
                        info.setOldData(true);
                        stored.add(info);
                    }
                }
                // Inserted at 0, so stored pictures come first even if new ones were added while
                // loading.
                picInfos.addAll(0, stored);
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    /**
     * A picture opens in the browser; the trailing add cell offers camera or album.
     */
    private void onPicClick(int position) {
        if (position < picInfos.size()) {
            List<String> urls = new ArrayList<>();
            for (FirstJourneyPicInfo info : picInfos) {
                // Done pictures show from the server and others from their local file, so urls
                // lines up one for one with picInfos and the tapped position is passed as is.
                urls.add(info.getUpLoadState() == 3 ? ServerConfig.getDfs3035Base() + info.getServiceUrl() : info.getPicPath());
            }
            getNavigator().browsePictures(urls, null, false, position, 0, 0);
        } else if (picInfos.size() >= MAX_PIC_COUNT) {
            ToastUtils.showShort(getString(R.string.photo_picker_max_tips, MAX_PIC_COUNT));
        } else {
            // A fresh time-stamped name under the temp path for each opening of the picker.
            cameraPhotoPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
            new PhotoPickerDialog().setActivity(this)
                    .setAlbumRequestCode(REQUEST_CODE_ALBUM)
                    .setCameraRequestCode(REQUEST_CODE_CAMERA)
                    .setPhotoPath(cameraPhotoPath)
                    .setOffset(picInfos.size())
                    .setMaxCount(MAX_PIC_COUNT)
                    .show();
        }
    }

    private void onPicDelete(int position) {
        // Deleting a stored picture drops it from the list; it leaves the record when saving sends
        // the shorter list.
        picInfos.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    private void onPicRetry(int position) {
        // Back to queued; it starts now only if nothing else is uploading.
        picInfos.get(position).setUpLoadState(0);
        picAdapter.notifyDataSetChanged();
        startUpload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so that a photo shot while the activity was recreated is still found.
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
        // A cancelled pick or shot starts nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ALBUM && data != null) {
            for (String path : ImagePicker.getPathsFromResult(data)) {
                addPicture(path);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && cameraPhotoPath != null && new File(cameraPhotoPath).exists()) {
            addPicture(cameraPhotoPath);
        }
        picAdapter.notifyDataSetChanged();
        // New entries show as queued, and the first one starts uploading.
        startUpload();
    }

    private void addPicture(String path) {
        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
        info.setPicPath(path);
        // Queued; startUpload picks entries up in list order.
        info.setUpLoadState(0);
        picInfos.add(info);
    }

    /**
     * One picture uploads at a time; the end of each upload starts the next queued one.
     */
    private void startUpload() {
        // Only one upload runs at a time; the end of the running one calls here again.
        for (FirstJourneyPicInfo info : picInfos) {
            if (info.getUpLoadState() == 1) {
                return;
            }
        }
        for (FirstJourneyPicInfo info : picInfos) {
            if (info.getUpLoadState() == 0) {
                // Set before upload, so an immediate second call returns on state 1.
                info.setUpLoadState(1);
                upload(info);
                return;
            }
        }
    }

    private void upload(FirstJourneyPicInfo info) {
        FirstJourneyUploader uploader = new FirstJourneyUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
                AppHandlerProxy.runOnUIThread(() -> {
                    // E.g. 300 of 1200 bytes gives 25.0; a total of 0 stays 0.
                    info.setProgress(totalBytes == 0 ? 0 : successBytes * 100f / totalBytes);
                    picAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                AppHandlerProxy.runOnUIThread(() -> {
                    String serviceUrl = "";
                    try {
                        JSONObject result = new JSONObject(content);
                        // Needs HTTP 200 and a "code" of 0; a missing "file_name" throws and, like
                        // a body that is not JSON, leaves serviceUrl empty.
                        serviceUrl = code == 200 && result.optInt("code", -1) == 0 ? result.getString("file_name") : "";
                    } catch (JSONException e) {
                        Logger.logI(4, "RoundsDataManagerActivity-->upload result:" + content);
                    }
                    // A refused upload or one without a stored name counts as failed, so it can be retried.
                    if (StringUtils.isEmpty(serviceUrl)) {
                        info.setUpLoadState(2);
                    } else {
                        // Only the stored name is kept here; onPicClick adds the file server base
                        // when showing it.
                        info.setServiceUrl(serviceUrl);
                        info.setUpLoadState(3);
                    }
                    picAdapter.notifyDataSetChanged();
                    // The next queued picture starts whatever the result.
                    startUpload();
                });
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                AppHandlerProxy.runOnUIThread(() -> {
                    // A thrown upload counts as failed, and the queue moves on.
                    info.setUpLoadState(2);
                    picAdapter.notifyDataSetChanged();
                    startUpload();
                });
            }

            @Override
            public void onUploadCancle(String localPath) {
            }
        });
        // The uploader's settings go through fields and must be set before startUpload.
        uploader.filePath = info.getPicPath();
        uploader.ext = "jpg";
        uploader.actType = 1;
        uploader.startUpload();
    }

    /**
     * Saving waits until every picture is uploaded; the record keeps its other fields as loaded.
     */
    private void onSaveClick(View view) {
        // Without the loaded record, its other fields could not be written back.
        if (medicalDetails == null) {
            ToastUtils.showShort(R.string.load_data_faild);
            return;
        }
        JSONArray files = new JSONArray();
        for (FirstJourneyPicInfo info : picInfos) {
            // Any picture that is not done, failed ones included, stops the save until it is
            // retried or deleted.
            if (info.getUpLoadState() != 3) {
                ToastUtils.showShort(R.string.rounds_have_picture_uploaded);
                return;
            }
            // Names go in list order, stored ones first.
            files.put(info.getServiceUrl());
        }
        RoundsMedicalInfo medicalInfo = new RoundsMedicalInfo();
        medicalInfo.setMedicalId(medicalId);
        medicalInfo.setPatientName(medicalDetails.getPatientName());
        medicalInfo.setPatientNameSex(medicalDetails.getGender());
        medicalInfo.setPatientNameAge(medicalDetails.getAge());
        medicalInfo.setPhoneNumber(medicalDetails.getPhoneNum());
        medicalInfo.setPatientIllness(medicalDetails.getPatientIllness());
        medicalInfo.setAttdocId(medicalDetails.getAttdocId());
        medicalInfo.setImportant(medicalDetails.getImportant());
        // The list is sent as the JSON array's text, e.g. ["a.jpg","b.jpg"].
        medicalInfo.setMedicalFileList(files.toString());

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        // Not cancelable, so save cannot be pressed again during the request.
        progressDialog.show();
        RoundsRepository.getInstance().saveRoundsMedical(medicalInfo, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                // RESULT_OK is set only after the server has accepted the record.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // Shows the server's own message.
                ToastUtils.showShort(status.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed in onFinish, so the dialog closes on both success and error.
                progressDialog.dismiss();
            }
        });
    }
}
