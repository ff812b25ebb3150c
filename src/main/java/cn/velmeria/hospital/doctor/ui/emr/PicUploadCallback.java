/*
 * Receives upload events for one picture and applies them to the activity's picList through the
 * main-thread executor. Each instance keeps the path it was created for, and events are ignored
 * once the activity's uploadingPath no longer matches. locate() re-finds the item by path before
 * any list change. Completion parses the JSON response, marks the item done with its file_name or
 * failed, and calls uploadNextPic so the queue continues. Exceptions go through UploadFailRunnable
 * and progress through ProgressRunnable.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PicUploadCallback implements OnNginxUploadStateCallback {
    final EMRAddRecipeActivity activity;
    /**
     * Rewritten by locate(), so it holds the item's current index only after locate() returns
     * true.
     */
    int position;
    final String path;

    /**
     * The position is found again by {@link #locate()}, as a delete shifts the list.
     */
    public PicUploadCallback(EMRAddRecipeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        this.path = activity.uploadingPath;
    }

    /**
     * On the main thread, finds this upload's picture by its path. False once it was deleted or
     * another upload has started.
     */
    boolean locate() {
        // A changed uploadingPath means this upload was superseded by a newer one.
        if (!StringUtils.contentEquals(path, activity.uploadingPath)) {
            return false;
        }
        // Linear search by path; if two items share a path, the earliest one wins.
        for (position = 0; position < activity.picList.size(); position++) {
            if (StringUtils.contentEquals(activity.picList.get(position).getPicPath(), path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUploadProgresssChange(String localPath, long bytesWritten, long totalSize, long total) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + bytesWritten + ",l1:" + totalSize + ",l2:" + total);
        AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressRunnable(this, bytesWritten, total));
    }

    @Override
    public void onUploadCancle(String localPath) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
        if (StringUtils.contentEquals(path, activity.uploadingPath)) {

            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onUploadException(String localPath, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
        if (StringUtils.contentEquals(path, activity.uploadingPath)) {

            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailRunnable(this));
        }

    }

    @Override
    public void onUploadComplete(String localPath, int code, String response) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + response);

        // The early check avoids posting stale work, and locate repeats it on the main thread
        // because uploadingPath can change before the task runs.
        if (StringUtils.contentEquals(path, activity.uploadingPath)) {

            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                if (locate()) {
                    handleUploadResult(response, position);
                }
            });
        }

    }

    /**
     * Runs on the main thread. Any code other than 0 marks the item failed and moves on to the
     * next queued picture. On success, file_name becomes the item's server url.
     */
    private void handleUploadResult(String response, int position) {
        String serviceUrl = "";
        try {
            // The code is read from the top-level object. A missing "code" or "file_name" throws
            // JSONException, which leaves serviceUrl empty, so the item is marked failed below.
            JSONObject object = new JSONObject(response);
            JSONObject data = object;
            int errorCode = data.getInt("code");
            if (errorCode != 0) {
                activity.picList.get(position).setUpLoadState(2);
                activity.adapter.notifyItemChanged(position);
                activity.uploadNextPic();
                return;
            }
            serviceUrl = data.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty url, from a parse error or an empty file_name, marks the item failed (2);
        // otherwise it is done (3).
        activity.picList.get(position).setUpLoadState(StringUtils.isEmpty(serviceUrl) ? 2 : 3);
        if (!StringUtils.isEmpty(serviceUrl)) {
            activity.picList.get(position).setServiceUrl(serviceUrl);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
        activity.adapter.notifyItemChanged(position);
        activity.uploadNextPic();// 接着开启上传
    }

}
