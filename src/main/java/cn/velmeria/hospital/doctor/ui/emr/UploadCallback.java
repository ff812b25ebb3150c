package cn.velmeria.hospital.doctor.ui.emr;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import app.executor.AppExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片回调类
 */
class UploadCallback implements OnNginxUploadStateCallback {
    /**
     * Holds the activity and the index as they were when the upload started. They are read again
     * later on the main thread.
     */
    final EMRIssueSuggestActivity activity;
    /**
     * 位于列表中的位置, found again by {@link #locate()} as a delete shifts the list
     */
    int index;
    final String path;

    UploadCallback(EMRIssueSuggestActivity activity, int index) {
        this.activity = activity;
        this.index = index;
        this.path = activity.uploadingPicPath;
    }

    /**
     * On the main thread, finds this upload's picture by its path. False once it was deleted or
     * another upload has started.
     */
    boolean locate() {
        if (!StringUtils.contentEquals(path, activity.uploadingPicPath)) {
            return false;
        }
        for (index = 0; index < activity.picList.size(); index++) {
            if (StringUtils.contentEquals(activity.picList.get(index).getPicPath(), path)) {
                return true;
            }
        }
        return false;
    }

    //解析app服务器返回的上传结果
    private void handleUploadResult(String content, int position) {
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            // code 0 means success, and file_name is the server name later sent on submit. Any
            // other code marks the item failed and moves on to the next upload.
            if (jsonObject.getInt("code") == 0) {
                url = jsonObject.getString("file_name");
            } else {
                activity.picList.get(position).setUpLoadState(2);//上传失败状态
                activity.uploadAdapter.notifyItemChanged(position);
                EMRIssueSuggestActivity.callUploadNext(activity);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on success and also after a JSON parse error, which marks the item failed. The
        // service URL is set only when a name was read.
        activity.picList.get(position).setUpLoadState(StringUtils.isEmpty(url) ? 2 : 3);

        if (!StringUtils.isEmpty(url)) {
            activity.picList.get(position).setServiceUrl(url);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
        activity.uploadAdapter.notifyItemChanged(position);
        // Starts the next waiting picture, which keeps uploads one at a time.
        EMRIssueSuggestActivity.callUploadNext(activity);
    }

    @Override
    public void onUploadCancle(String localPath) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
        if (StringUtils.contentEquals(path, activity.uploadingPicPath)) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {

            });
        }
    }

    @Override
    public void onUploadComplete(String localPath, int code, String content) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath +
                ",s1:" + content);
        // Ignored once another upload has started.
        if (StringUtils.contentEquals(path, activity.uploadingPicPath)) {
            //回到主线程处理下次上传
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                if (locate()) {
                    handleUploadResult(content, index);
                }
            });
        }
    }

    @Override
    public void onUploadException(String localPath, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
        // Same stale-item check as onUploadComplete before the failure is posted.
        if (StringUtils.contentEquals(path, activity.uploadingPicPath)) {
            //更新界面
            AppExecutors.getInstance().getMainThreadExecutor().execute(new FailTask(this));
        }
    }

    @Override
    public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);

        // Passes successBytes as current and totalBytes as total. blockByte is only logged.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressTask(this, successBytes, totalBytes));
    }
}
