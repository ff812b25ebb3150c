/*
 * Main-thread task that stores one progress reading on the callback's picture as a percentage; for
 * example, 512 of 2048 bytes gives 25.0. It does nothing once locate() no longer finds the
 * picture.
 */
package cn.velmeria.hospital.doctor.ui.emr;

class ProgressRunnable implements Runnable {
    final long uploaded;
    final long total;
    final PicUploadCallback callback;

    public ProgressRunnable(PicUploadCallback callback, long uploaded, long total) {
        this.callback = callback;
        this.uploaded = uploaded;
        this.total = total;
    }

    @Override
    public void run() {
        if (callback.locate()) {

            float progress = (float) uploaded / total * 100;
            callback.activity.picList.get(callback.position).setProgress(progress);
        }

    }
}
