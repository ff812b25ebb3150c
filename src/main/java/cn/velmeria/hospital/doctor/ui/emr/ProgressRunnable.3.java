package cn.velmeria.hospital.doctor.ui.emr;

import cn.velmeria.utils.StringUtils;

/**
 * Stores upload progress for the callback's picture, but only if that position still holds the
 * uploading file.
 */
class ProgressRunnable implements Runnable {

    final UploadCallback uploadCallback;
    final long done;
    final long total;

    ProgressRunnable(UploadCallback uploadCallback, long done, long total) {
        this.uploadCallback = uploadCallback;
        this.done = done;
        this.total = total;
    }

    @Override
    public void run() {
        if (uploadCallback.activity.picList.size() > uploadCallback.position && StringUtils.contentEquals(uploadCallback.activity.picList.get(uploadCallback.position).getPicPath(), uploadCallback.activity.uploadingPicPath)) {
            // Percentage as a float, e.g. done 512 of total 2048 gives 25.0.
            float progress = (float) done / total * 100.0F;
            uploadCallback.activity.picList.get(uploadCallback.position).setProgress(progress);
        }
    }
}
