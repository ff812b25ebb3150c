package cn.velmeria.hospital.doctor.ui.emr;

import cn.velmeria.utils.StringUtils;

/**
 * Stores upload progress as a percentage on the picture, on the main thread.
 */
class UploadProgressRunnable implements Runnable {
    final PicUploadCallback callback;
    final long current;
    final long total;

    UploadProgressRunnable(PicUploadCallback callback, long current, long total) {
        this.callback = callback;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        if (callback.activity.picList.size() > callback.index
                && StringUtils.contentEquals(callback.activity.picList.get(callback.index).getPicPath(), callback.activity.uploadingPicPath)) {
            // float division, so 512 of 2048 gives 25.0. A total of 0 yields NaN or Infinity
            // instead of throwing.
            float progress = (float) current / total * 100;
            callback.activity.picList.get(callback.index).setProgress(progress);
        }
    }
}
