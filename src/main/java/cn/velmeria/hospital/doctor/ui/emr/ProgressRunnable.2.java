package cn.velmeria.hospital.doctor.ui.emr;

import cn.velmeria.utils.StringUtils;

/**
 * 进度通知,更新上传进度
 *
 */
class ProgressRunnable implements Runnable {
    final UploadCallback uploadCallback;
    final long current;
    final long total;


    ProgressRunnable(UploadCallback callback, long l, long l2) {
        uploadCallback = callback;
        current = l;
        total = l2;
    }

    @Override
    public void run() {
        if (uploadCallback.activity.picList.size() > uploadCallback.index && StringUtils.contentEquals(uploadCallback.activity.picList.get(uploadCallback.index).getPicPath(), uploadCallback.activity.currentUploadPath)) {
            // For example, 512 of 2048 bytes gives 25.0. A total of 0 yields NaN or Infinity
            // rather than an exception.
            float progress = (current / (float) total) * 100;
            uploadCallback.activity.picList.get(uploadCallback.index).setProgress(progress);
        }
    }
}
