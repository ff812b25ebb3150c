package cn.velmeria.hospital.doctor.ui.dualref;

import cn.velmeria.utils.StringUtils;

/**
 * Marks the picture failed (state 2) and moves on. This task is posted only after
 * PicUploadCallback's position and path check, and repeats it when it runs.
 */
class UploadFailureTask implements Runnable {
    final PicUploadCallback callback;

    UploadFailureTask(PicUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.picList.size() <= callback.position || !StringUtils.contentEquals(callback.activity.picList.get(callback.position).getPicPath(), callback.path)) {
            return;
        }
        callback.activity.picList.get(callback.position).setUpLoadState(2);
        callback.activity.adapter.notifyDataSetChanged();
        // uploadNextPic skips state 2, so the queue continues past the failed picture.
        DRIssueOpinionActivity.startNextUpload(callback.activity);
    }
}
