package cn.velmeria.hospital.doctor.ui.emr;

import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives upload events for one picture, identified by its list position when the upload started.
 * Results are applied on the main thread, and only while that position still holds the file named
 * by uploadingPicPath.
 */
class UploadCallback implements OnNginxUploadStateCallback {

    final EMRPatientCreateActivity activity;
    final int position;

    UploadCallback(EMRPatientCreateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onUploadComplete(String uploadId, int reCode, String result) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + uploadId + ",s1:" + result);

        // A deleted or shifted item fails this check, and its result is dropped.
        if ((activity.picList.size() > position
                && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), activity.uploadingPicPath))) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(result, position));
        }
    }

    private void handleUploadResult(String content, final int selectPoint) {
        String serviceUrl = "";

        try {
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            // A nonzero code marks the picture failed (2) and stops handling this result.
            if (code != 0){
                activity.picList.get(selectPoint).setUpLoadState(2);
                activity.materialAdapter.notifyItemChanged(selectPoint);
                return;
            }
            // This name is later sent in material_list and appended to the server base for
            // browsing.
            serviceUrl = jsonObject.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Also reached when the reply cannot be parsed; the item is then marked done with no
        // server name set.
        activity.picList.get(selectPoint).setUpLoadState(3);
        if (!StringUtils.isEmpty(serviceUrl)) {
            activity.picList.get(selectPoint).setServiceUrl(serviceUrl);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
        activity.materialAdapter.notifyItemChanged(selectPoint);
        // This picture is no longer in state 1, so the next waiting one can start.
        activity.uploadNextPic();
    }

    @Override
    public void onUploadProgresssChange(String uploadId, long done, long chunk, long total) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + uploadId + ",l:" + done + ",l1:" + chunk + ",l2:" + total);
        AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressRunnable(this, done, total));
    }

    @Override
    public void onUploadException(String uploadId, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + uploadId + " ,e:" + e);
        // Same position and path check as in onUploadComplete.
        if (activity.picList.size() > position && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailRunnable(this));
        }
    }

    @Override
    public void onUploadCancle(String uploadId) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + uploadId);
        if (activity.picList.size() > position && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                public void run() {
                }
            });
        }
    }
}
