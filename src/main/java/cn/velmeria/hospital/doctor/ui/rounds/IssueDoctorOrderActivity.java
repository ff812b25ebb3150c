/*
 * Keeps one list, picInfos, which the grid adapter shows and every step changes. Picking or
 * shooting adds queued entries in onActivityResult, and startUpload moves the first queued entry
 * to uploading. Each upload callback marks that entry done or failed and calls startUpload again,
 * so the queue drains one picture after another. Retry puts a failed entry back to queued, while
 * delete and the browser's result remove entries. Only done pictures carry a stored name and a
 * server address, which are what the browser gets, and the camera file path survives activity
 * recreation through the saved instance state.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.rounds.adapter.IssueDoctorOrderAdapter;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.core.upload.simple.PicDiagnosisFileUploader;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开具医嘱
 * <p>
 * The doctor's orders of an appointment as pictures: each picture taken or picked here is
 * uploaded with the appointment, one at a time, and is then read back from
 * 3010/0/&lt;file name&gt;/&lt;appointment id&gt;. A tap on an uploaded picture opens it in the
 * picture browser, which may delete it; "完成" closes the screen with RESULT_OK. Upload states: 0
 * queued, 1 uploading, 2 failed, 3 done.
 */
public class IssueDoctorOrderActivity extends NewBaseActivity {

    /**
     * Request codes told apart in onActivityResult; the album and camera codes go to the picker
     * dialog, the browse code to the picture browser.
     */
    private static final int REQUEST_CODE_ALBUM = 200;
    private static final int REQUEST_CODE_CAMERA = 201;
    private static final int REQUEST_CODE_BROWSE = 202;
    /**
     * Cap on pictures in the list, also passed to the picker together with the current count.
     */
    private static final int MAX_PIC_COUNT = 9;

    @FindViewById(R.id.activity_issue_doctor_order_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_issue_doctor_order_gv)
    private MyGridView gridView;
    @FindViewById(R.id.activity_issue_doctor_order_done_btn)
    private TextView doneBtn;

    private AppointmentInfo appointmentInfo;
    /**
     * 0 when the intent carries no appointment or no base info; it is still sent with each upload
     * and put at the end of each server address.
     */
    private int appointmentId;
    /**
     * Shared by reference with the adapter, so every change here needs notifyDataSetChanged before
     * it shows.
     */
    private List<FirstJourneyPicInfo> picInfos = new ArrayList<>();
    private IssueDoctorOrderAdapter picAdapter;
    /**
     * Set just before the picker opens and read back when the camera reports success; kept in the
     * saved state because the activity can be recreated while the camera app is in front.
     */
    private String cameraPhotoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_doctor_order;
    }

    @Override
    protected void readIntentData() {
        appointmentInfo = (AppointmentInfo) getIntent().getSerializableExtra("extra_data_key_appointment_info");
        appointmentId = appointmentInfo == null || appointmentInfo.getBaseInfo() == null
                ? 0 : appointmentInfo.getBaseInfo().getAppointmentId();
    }

    @Override
    protected void initAdapter() {
        picAdapter = new IssueDoctorOrderAdapter(this, picInfos);
        picAdapter.setOnItemClickListener(this::onPicClick);
        picAdapter.setOnDeleteListener(this::onPicDelete);
        picAdapter.setOnRetryListener(this::onPicRetry);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        gridView.setAdapter(picAdapter);
        doneBtn.setOnClickListener(this::onDoneClick);
    }

    private void onPicClick(int position) {
        // Positions from 0 to size-1 are pictures; a position at or past the size is the trailing
        // add cell.
        if (position < picInfos.size()) {
            // Queued, uploading and failed pictures have no server address yet, so a tap on them
            // does nothing.
            if (picInfos.get(position).getUpLoadState() != 3) {
                return;
            }
            // Only uploaded pictures are browsed, so the browser can delete the one on screen.
            List<String> urls = new ArrayList<>();
            List<FirstJourneyPicInfo> uploaded = new ArrayList<>();
            // index is the tapped picture's place among uploaded ones only: with states 3, 2, 3
            // and a tap at position 2, one uploaded picture comes before it, so index is 1.
            int index = 0;
            for (int i = 0; i < picInfos.size(); i++) {
                if (picInfos.get(i).getUpLoadState() == 3) {
                    if (i == position) {
                        index = uploaded.size();
                    }
                    uploaded.add(picInfos.get(i));
                    urls.add(picInfos.get(i).getServiceUrl());
                }
            }
            getNavigator().browsePictures(urls, uploaded, true, index, appointmentId, REQUEST_CODE_BROWSE);
        } else if (picInfos.size() >= MAX_PIC_COUNT) {
            ToastUtils.showShort(getString(R.string.photo_picker_max_tips, MAX_PIC_COUNT));
        } else {
            // A new time-stamped name for each opening, so the camera is pointed at a fresh file
            // name under the temp path.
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
        // Removes the entry whatever its upload state.
        picInfos.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    private void onPicRetry(int position) {
        // Back to queued; startUpload begins it only if nothing else is uploading, otherwise the
        // end of the running upload picks it up.
        picInfos.get(position).setUpLoadState(0);
        picAdapter.notifyDataSetChanged();
        startUpload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path before any result is delivered, so a recreated activity can
        // still find the photo.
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
        // A cancelled pick, shot or browse changes nothing and starts no upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (data != null) {
                    for (String path : ImagePicker.getPathsFromResult(data)) {
                        addPicture(path);
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                // The camera returns no data, so the photo is found by the path chosen before it
                // opened; a missing file adds nothing.
                if (cameraPhotoPath != null && new File(cameraPhotoPath).exists()) {
                    addPicture(cameraPhotoPath);
                }
                break;
            case REQUEST_CODE_BROWSE:
                // The browser deleted the picture of this name.
                if (data != null) {
                    // The browser reports the stored name, which is matched against getPicName,
                    // set only on done uploads.
                    removePicture(data.getStringExtra("extra_data_key_pic_name"));
                }
                break;
            default:
                break;
        }
        // Runs for all three codes, so new pictures show as queued and the first of them starts
        // uploading at once.
        picAdapter.notifyDataSetChanged();
        startUpload();
    }

    private void addPicture(String path) {
        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
        info.setPicPath(path);
        // Queued: startUpload finds it by state 0 in list order.
        info.setUpLoadState(0);
        picInfos.add(info);
    }

    private void removePicture(String picName) {
        for (int i = 0; i < picInfos.size(); i++) {
            // A null name matches nothing, and only the first entry with the name is removed,
            // since the loop returns after one removal.
            if (picName != null && picName.equals(picInfos.get(i).getPicName())) {
                picInfos.remove(i);
                return;
            }
        }
    }

    /**
     * One picture uploads at a time; the end of each upload starts the next queued one.
     */
    private void startUpload() {
        // If an upload is already running, this call does nothing; that upload's end calls back
        // in.
        for (FirstJourneyPicInfo info : picInfos) {
            if (info.getUpLoadState() == 1) {
                return;
            }
        }
        for (FirstJourneyPicInfo info : picInfos) {
            if (info.getUpLoadState() == 0) {
                // Marked uploading before the upload starts, so a second call right away sees
                // state 1 and returns.
                info.setUpLoadState(1);
                upload(info);
                return;
            }
        }
    }

    private void upload(FirstJourneyPicInfo info) {
        PicDiagnosisFileUploader uploader = new PicDiagnosisFileUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
                AppHandlerProxy.runOnUIThread(() -> {
                    // Percent as a float, e.g. 512 of 2048 bytes gives 25.0; a total of 0 gives 0
                    // instead of a non-number.
                    info.setProgress(totalBytes == 0 ? 0 : successBytes * 100f / totalBytes);
                    picAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                // Each callback does its work through AppHandlerProxy.runOnUIThread before
                // touching the entry or the adapter.
                AppHandlerProxy.runOnUIThread(() -> {
                    String fileName = "";
                    try {
                        JSONObject result = new JSONObject(content);
                        // Success needs HTTP 200 and a "code" of 0 in the body; getString throws
                        // when "file_name" is absent, and that, like a body that is not JSON,
                        // leaves fileName empty.
                        fileName = code == 200 && result.optInt("code", -1) == 0 ? result.getString("file_name") : "";
                    } catch (JSONException e) {
                        Logger.logI(4, "IssueDoctorOrderActivity-->upload result:" + content);
                    }
                    // A refused upload or one without a stored name counts as failed, so it can be retried.
                    if (StringUtils.isEmpty(fileName)) {
                        info.setUpLoadState(2);
                    } else {
                        info.setPicName(fileName);
                        // The browse address is the download base, the stored name, a slash and
                        // the appointment id; with id 0 it ends in "/0".
                        info.setServiceUrl(AppConfig.getMaterialDownloadUrl() + fileName + "/" + appointmentId);
                        info.setUpLoadState(3);
                    }
                    picAdapter.notifyDataSetChanged();
                    // Whatever the outcome, the next queued picture starts here.
                    startUpload();
                });
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                AppHandlerProxy.runOnUIThread(() -> {
                    // A thrown upload counts as failed like a refused one, and the queue moves on.
                    info.setUpLoadState(2);
                    picAdapter.notifyDataSetChanged();
                    startUpload();
                });
            }

            @Override
            public void onUploadCancle(String localPath) {
            }
        });
        // The uploader takes its file and appointment through fields, which must be set before
        // startUpload.
        uploader.filePath = info.getPicPath();
        uploader.appointmentId = appointmentId;
        uploader.startUpload();
    }

    /**
     * Waits until no picture is still uploading.
     */
    private void onDoneClick(View view) {
        for (FirstJourneyPicInfo info : picInfos) {
            // Failed pictures (state 2) do not hold the screen back; only queued or running
            // uploads do.
            if (info.getUpLoadState() == 0 || info.getUpLoadState() == 1) {
                ToastUtils.showShort(R.string.rounds_have_picture_uploaded);
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
