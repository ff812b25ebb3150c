package cn.velmeria.hospital.doctor.ui.dualref;

import cn.velmeria.utils.StringUtils;

/**
 * Runs on the main thread with one progress report for the upload at callback.position.
 */
class ProgressRunnable implements Runnable {
    final PicUploadCallback callback;
    final long progress;
    final long total;

    ProgressRunnable(PicUploadCallback callback, long progress, long total) {
        this.callback = callback;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // Updates only while the popup is open, the position is still in range, and the entry is
        // still the image being uploaded. An upload that is no longer current cannot write into a
        // reused slot. E.g. 512 of 2048 bytes gives 25.0.
        if (callback.activity.supplementPopup.isShowing() && callback.activity.picList.size() > this.callback.position && StringUtils.contentEquals( this.callback.activity.picList.get( this.callback.position).getPicPath(),  this.callback.activity.uploadingPicPath)) {
            float progress = (float) ( this.progress) / (float) ( this.total) * 100.0F;
            ( this.callback.activity.picList.get( this.callback.position)).setProgress(progress);
        }

    }
}
