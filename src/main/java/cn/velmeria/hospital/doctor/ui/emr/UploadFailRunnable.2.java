package cn.velmeria.hospital.doctor.ui.emr;

/**
 * Marks the picture failed, refreshes its cell and moves on to the next pending picture. The
 * caller checks index and path before posting.
 */
class UploadFailRunnable implements Runnable {
    final PicUploadCallback callback;

    UploadFailRunnable(PicUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.picList.get(callback.index).setUpLoadState(2);
        callback.activity.materialAdapter.notifyItemChanged(callback.index);
        callback.activity.uploadNextPic();
    }
}
