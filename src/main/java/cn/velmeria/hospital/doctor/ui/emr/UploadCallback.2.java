package cn.velmeria.hospital.doctor.ui.emr;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import app.executor.AppExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新发病历--病历资料--图片上传
 */
class UploadCallback implements OnNginxUploadStateCallback {
    final EMRMedicalAddActivity activity;
    final int index;

    UploadCallback(EMRMedicalAddActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onUploadCancle(String s) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + s);
        // A cancel, completion or exception is ignored when the slot is gone, or when it now holds
        // a different picture because the list shifted after a deletion.
        if (activity.picList.size() <= index || !StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.currentUploadPath)) {
            return;
        }
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //上传取消
            }
        });
    }

    @Override
    public void onUploadComplete(String s, int i, String s1) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + s + ",s1:" + s1);
        if (activity.picList.size() <= index || !StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.currentUploadPath)) {
            return;
        }
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(s1, index));
    }

    @Override
    public void onUploadException(String s, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + s + " ,e:" + e);
        if (activity.picList.size() <= index || !StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.currentUploadPath)) {
            return;
        }
        AppExecutors.getInstance().getMainThreadExecutor().execute(new FailRunnable(this));

    }

    @Override
    public void onUploadProgresssChange(String s, long l, long l1, long l2) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + s + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);
        //进度变化回调
        AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressRunnable(this, l, l2));

    }

    private void handleUploadResult(String s, int index) {
        String fileName = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            // A non-zero code marks the picture failed and returns before triggering the next
            // upload. Waiting pictures then start only on a retry or a new addition.
            if (code != 0) {
                activity.picList.get(index).setUpLoadState(2);
                activity.uploadAdapter.notifyItemChanged(index);
                return;
            } else {
                fileName = jsonObject.getString("file_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A body that fails to parse still reaches here. The picture is marked done, and its
        // service URL is left unchanged because fileName stays empty.
        activity.picList.get(index).setUpLoadState(3);
        if (!StringUtils.isEmpty(fileName)) {
            activity.picList.get(index).setServiceUrl(fileName);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
        activity.uploadAdapter.notifyItemChanged(index);
        EMRMedicalAddActivity.triggerNextUpload(activity);
    }
}
