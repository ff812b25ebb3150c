package cn.velmeria.hospital.doctor.ui.emr;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import app.executor.AppExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives upload events for picList[index]. Cancel, complete and exception events act only while
 * index is in range and the picture there still has the path being uploaded. UI work is posted to
 * the main thread executor.
 */
class PicUploadCallback implements OnNginxUploadStateCallback {
    final EMRAddReferActivity activity;
    final int index;

    PicUploadCallback(EMRAddReferActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onUploadCancle(String s) {
        Logger.logD("tag_appointment","FirstJourneyUploader->onUploadCancle->String()"+s);
        if (activity.picList.size() > index
                && StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {

                }
            });

        }
    }

    @Override
    public void onUploadComplete(String s, int i, String s1) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + s + ",s1:" + s1);
        if (activity.picList.size() > index
                && StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(s1, index));
        }
    }

    /**
     * Runs on the main thread. A nonzero "code" marks the picture failed (state 2) and returns
     * without starting the next pending picture.
     */
    private void handleUploadResult(String s1, int index) {
        String fileName = "";
        try {
            JSONObject jsonObject = new JSONObject(s1);
            int code = jsonObject.getInt("code");
            // 非0 表示失败
            if (code != 0) {
                activity.picList.get(index).setUpLoadState(2);
                activity.materialAdapter.notifyItemChanged(index);
                return;
            }
            fileName = jsonObject.getString("file_name"); // 上传成功的话，就会得到一个字符串内容，这个地方将字符串进行了保存
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success, "file_name" becomes the service URL that submit joins and the browser
        // prefixes with the file server base.
        activity.picList.get(index).setUpLoadState(3);
        if (!StringUtils.isEmpty(fileName)) {
            activity.picList.get(index).setServiceUrl(fileName);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
        activity.materialAdapter.notifyItemChanged(index);
        // Chains to the next pending picture, so a batch uploads one after another.
        activity.uploadNextPic();
    }

    @Override
    public void onUploadException(String s, Exception e) {
        Logger.logD("tag_appointment","FirstJourneyUploader->onUploadException->String()"+s+" ,e:"+e);
        if (activity.picList.size() > index
                && StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailRunnable(this));
        }
    }

    @Override
    public void onUploadProgresssChange(String s, long l, long l1, long l2) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + s + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);
        // Forwarded unchecked here. The runnable checks index and path on the main thread.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadProgressRunnable(this, l, l2));
    }
}
