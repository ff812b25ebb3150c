/*
 * With a path list in the intent, the screen uploads those paths. When the list is empty or
 * absent, it opens the image picker for up to nine pictures and uploads what comes back; a
 * cancelled or empty pick closes the screen. upload posts the whole batch to the network executor,
 * where uploadFile sends each file in turn and the failed paths are collected. The counts then go
 * back to the main thread for showResult. showResult keeps the failed paths and rebuilds the
 * single result row, whose "again" button feeds those paths back into upload.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ImagePicker;
import app.executor.AppExecutors;
import app.material.upload.RequestSigner;
import app.upload.request.FileUploadResult;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.upload.NginxUploader;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import material.model.MaterialTaskResultInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import user.UserSession;

/**
 * 上传资料图片
 * <p>
 * Uploads the pictures it is opened with (or, without any, the pictures picked first) as
 * materials of the appointment, one after another on the network thread, to the file service
 * (type 3004) through a signed upload address. When all are done one result row shows how many
 * failed: "upload again" sends the failed ones once more, "see" opens the appointment's data
 * management. An upload counts as done when the service answers code 0.
 */
public class UploadPictureActivity extends BaseActivity {
    private static final String TAG = "UploadPictureActivity";
    /**
     * 资料文件服务类型
     */
    private static final int MATERIAL_FILE_TYPE = 3004;
    private static final int REQUEST_CODE_PICK = 101;
    private static final int MAX_PICK_COUNT = 9;

    @FindViewById(R.id.activity_upload_picture_state_tv)
    private TextView mStateTv;
    @FindViewById(R.id.activity_upload_picture_result_rv)
    private RecyclerView mResultRv;

    /**
     * When this is false, a batch with at least one success reports RESULT_OK to the opener.
     */
    private boolean mIsHomePage;
    private int mAppointmentId;
    /**
     * This list is replaced, not appended to, after each batch, so it holds only the failures of
     * the latest batch.
     */
    private List<String> mFailedPaths = new ArrayList<>();
    private List<MaterialTaskResultInfo> mResultInfos = new ArrayList<>();
    private UploadPictureResultAdapter mResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_picture);
        ViewInjecter.inject(this);

        mIsHomePage = getIntent().getBooleanExtra("extra_data_key_is_home_page", false);
        mAppointmentId = getIntent().getIntExtra("extra_data_key_appointment_id", 0);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("extra_data_key_paths");

        mResultAdapter = new UploadPictureResultAdapter(this, R.layout.item_upload_picture_result, mResultInfos);
        mResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultRv.setAdapter(mResultAdapter);
        mResultAdapter.setOnItemAgainUploadClickListener(new UploadPictureResultAdapter.OnItemAgainUploadClickListener() {
            @Override
            public void onItemAgainUploadClickListener(MaterialTaskResultInfo taskResultInfo, int pos) {
                // A copy is passed, so the batch works on a fixed list while showResult later
                // replaces mFailedPaths. If nothing failed, the copy is empty and the pass reports
                // 0 succeeded and 0 failed.
                upload(new ArrayList<>(mFailedPaths));
            }
        });
        mResultAdapter.setOnItemSeeClickListener(new UploadPictureResultAdapter.OnItemSeeClickListener() {
            @Override
            public void onItemSeeClickListener(MaterialTaskResultInfo taskResultInfo, int pos) {
                // This uses the appointment carried by the row, then closes this screen.
                Intent intent = new Intent(getActivity(), ConsultDataManageActivity.class);
                intent.putExtra("extra_data_key_appointment_id", taskResultInfo.getAppointmentId());
                startActivity(intent);
                finish();
            }
        });

        if (paths == null || paths.isEmpty()) {
            ImagePicker.openPicker(this, MAX_PICK_COUNT, REQUEST_CODE_PICK);
        } else {
            upload(paths);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK) {
            List<String> paths = ImagePicker.getPathsFromResult(data);
            // The paths are read before the result code is checked. A result other than RESULT_OK,
            // or an empty list, closes the screen without uploading.
            if (resultCode == RESULT_OK && !paths.isEmpty()) {
                upload(paths);
            } else {
                finish();
            }
        }
    }

    /**
     * 依次上传，全部结束后显示结果
     */
    private void upload(final List<String> paths) {
        // The state text shows the batch size before any file is sent; a batch from "again"
        // overwrites it the same way.
        mStateTv.setText(getString(R.string.upload_picture_uploading, paths.size()));
        AppExecutors.getInstance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Files go one at a time in list order on the executor thread. The next file
                // starts only after the previous uploadFile call returns.
                final List<String> failed = new ArrayList<>();
                for (String path : paths) {
                    if (!uploadFile(path)) {
                        failed.add(path);
                    }
                }
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The success count is the batch size minus the failures: 9 paths with 2
                        // failed gives 7, plus a failed list of 2.
                        showResult(paths.size() - failed.size(), failed);
                    }
                });
            }
        });
    }

    /**
     * Uploads one file on the calling thread.
     *
     * @return whether the service took it
     */
    private boolean uploadFile(String path) {
        File file = new File(path);
        String fileName = file.getName();
        // The postfix keeps its dot, so "scan.final.jpg" gives ".jpg"; a name without a dot gives
        // an empty postfix.
        int dot = fileName.lastIndexOf('.');
        String postfix = dot >= 0 ? fileName.substring(dot) : "";
        String url = RequestSigner.buildUploadUrl(MATERIAL_FILE_TYPE, postfix, fileName, mAppointmentId);
        // A one-element array lets the anonymous callback write the outcome that this method
        // returns.
        final boolean[] success = {false};
        new NginxUploader(url, path, new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                try {
                    FileUploadResult result = JsonHelper.toObject(new JSONObject(content), FileUploadResult.class);
                    // Success needs HTTP 200 and a parsed body whose code is 0. A body that is not
                    // JSON is logged and leaves success false.
                    success[0] = code == 200 && result != null && result.getCode() == 0;
                } catch (Exception e) {
                    Logger.logE(TAG, "onUploadComplete:" + e.getMessage());
                }
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                // An upload exception is only logged, so the file counts as failed.
                Logger.logE(TAG, "onUploadException:" + localPath + "," + e.getMessage());
            }

            @Override
            public void onUploadCancle(String localPath) {
            }
        }).upload();
        // success stays false unless onUploadComplete has set it by the time upload() returns.
        return success[0];
    }

    private void showResult(int successCount, List<String> failed) {
        // A batch that ends after the screen started closing is dropped without touching the views
        // or the result.
        if (isFinishing()) {
            return;
        }
        mFailedPaths = failed;
        MaterialTaskResultInfo resultInfo = new MaterialTaskResultInfo();
        resultInfo.setUserId(AppApplication.getInstance().getManager(UserSession.class).getUserId());
        resultInfo.setAppointmentId(mAppointmentId);
        resultInfo.setSuccessCount(successCount);
        resultInfo.setFailedCount(failed.size());
        mResultInfos.clear();
        mResultInfos.add(resultInfo);
        mResultAdapter.notifyDataSetChanged();
        mStateTv.setText(R.string.upload_picture_finished);
        // 非首页进入时，通知来源界面刷新
        if (!mIsHomePage && successCount > 0) {
            // RESULT_OK is set but never cleared, so one batch with a success is enough even if a
            // later retry has none.
            setResult(RESULT_OK);
        }
    }
}
