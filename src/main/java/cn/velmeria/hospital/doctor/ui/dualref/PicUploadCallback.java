package cn.velmeria.hospital.doctor.ui.dualref;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.executor.AppExecutors;

/**
 * Upload listener for the picture at one list position. Removals shift positions, so each event
 * applies only if the list still holds that position and its path equals the path this upload was
 * started for. List changes are posted to the main thread.
 */
class PicUploadCallback implements OnNginxUploadStateCallback {
    final DRIssueOpinionActivity activity;
    final int position;
    // uploadPic sets currentUploadPath to the picture's path just before creating this callback.
    final String path;

    PicUploadCallback(DRIssueOpinionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        this.path = activity.currentUploadPath;
    }

    @Override
    public void onUploadCancle(String localPath) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
        if (activity.picList.size() > position && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), activity.currentUploadPath)) {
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
        if (activity.picList.size() > position && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), path)) {
            // The position and path check runs here on the callback thread. handleUploadResult
            // repeats it on the main thread before changing the list.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(content, position));
        }
    }

    private void handleUploadResult(String content, int position) {
        if (activity.picList.size() <= position || !StringUtils.contentEquals(activity.picList.get(position).getPicPath(), path)) {
            return;
        }
        String serviceUrl = "";

        try {
            JSONObject jsonObject = new JSONObject(content);
            serviceUrl = jsonObject.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A response without "file_name" marks the picture failed, and its server URL is left
        // unchanged.
        activity.picList.get(position).setUpLoadState(StringUtils.isEmpty(serviceUrl) ? 2 : 3);
        if (!StringUtils.isEmpty(serviceUrl)) {
            activity.picList.get(position).setServiceUrl(serviceUrl);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
        activity.adapter.notifyDataSetChanged();
        // Continues with the next waiting picture.
        DRIssueOpinionActivity.startNextUpload(activity);
    }

    @Override
    public void onUploadException(String localPath, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
        if (activity.picList.size() > position && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), path)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailureTask(this));
        }
    }


    @Override
    public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
        // This is posted without a check. ProgressUpdateTask does the position and path check
        // itself when it runs.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressUpdateTask(this, successBytes, totalBytes));
    }
}
