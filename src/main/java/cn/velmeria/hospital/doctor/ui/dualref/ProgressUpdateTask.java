/*
 * Runs on the main thread and stores an upload's progress as a percentage on its picture. It does
 * this only if the list still holds the callback's position with the callback's path. For example,
 * 250 of 1000 bytes gives 25.0.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import cn.velmeria.utils.StringUtils;

class ProgressUpdateTask implements Runnable {
    final PicUploadCallback callback;
    final long current;
    final long total;

    ProgressUpdateTask(PicUploadCallback callback, long current, long total) {
        this.callback = callback;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        int size = callback.activity.picList.size();
        if (size > callback.position && StringUtils.contentEquals(callback.activity.picList.get(callback.position).getPicPath(), callback.path)) {
            float progress = (float) current / (float) total * 100;
            callback.activity.picList.get(callback.position).setProgress(progress);
        }
    }
}
