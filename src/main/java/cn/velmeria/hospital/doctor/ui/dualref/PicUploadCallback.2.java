package cn.velmeria.hospital.doctor.ui.dualref;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import app.executor.AppExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传回调
 */
class PicUploadCallback implements OnNginxUploadStateCallback {
    /**
     * Index into picList at the time the upload started; the guards below check it is still valid
     * and still holds the same image.
     */
    final DRMedicalSupplementActivity activity;
    final int position;

    PicUploadCallback(DRMedicalSupplementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * If the response cannot be parsed the name stays empty. The image is still marked uploaded
     * (state 3), but its serviceUrl is left unchanged.
     */
    void handleUploadComplete(String response, int position) {
        String fileName = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            fileName = jsonObject.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        (this.activity.picList.get(position)).setUpLoadState(3);
        if (!StringUtils.isEmpty(fileName)) {
            (this.activity.picList.get(position)).setServiceUrl(fileName);
        }

        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + this.activity.picList);
        this.activity.picAdapter.notifyDataSetChanged();
        // Continues with the next waiting image, one at a time.
        DRMedicalSupplementActivity.invokeUploadNextPic(this.activity);
    }

    @Override
    public void onUploadCancle(String filePath) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + filePath);
        // Even when the guard matches, only an empty task is posted, so a cancel leaves the image
        // in state 1.
        if (this.activity.supplementPopup.isShowing() && this.activity.picList.size() > this.position && StringUtils.contentEquals( (this.activity.picList.get(this.position)).getPicPath(), this.activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    @Override
    public void onUploadComplete(String filePath, int code, String response) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + filePath + ",s1:" + response);
        // The guard runs on the upload callback's thread. The list update itself is posted to the
        // main thread.
        if (this.activity.supplementPopup.isShowing() && this.activity.picList.size() > this.position && StringUtils.contentEquals( (this.activity.picList.get(this.position)).getPicPath(), this.activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadComplete(response, position));
        }

    }

    @Override
    public void onUploadException(String filePath, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + filePath + " ,e:" + e);
        if (this.activity.supplementPopup.isShowing() && this.activity.picList.size() > this.position && StringUtils.contentEquals( (this.activity.picList.get(this.position)).getPicPath(), this.activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailedRunnable(this));
        }

    }

    @Override
    public void onUploadProgresssChange(String filePath, long uploadedSize, long currentSize, long totalSize) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + filePath + ",l:" + uploadedSize + ",l1:" + currentSize + ",l2:" + totalSize);
        // Posted without the guard; ProgressRunnable checks the same conditions on the main
        // thread.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressRunnable(this, uploadedSize, totalSize));
    }
}
