package cn.velmeria.hospital.doctor.ui.emr;

/**
 * Marks the callback's picture failed (state 2), redraws it and moves on to the next waiting
 * picture.
 */
class UploadFailRunnable implements Runnable {

    final UploadCallback uploadCallback;

    UploadFailRunnable(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        uploadCallback.activity.picList.get(uploadCallback.position).setUpLoadState(2);
        uploadCallback.activity.materialAdapter.notifyItemChanged(uploadCallback.position);
        uploadCallback.activity.uploadNextPic();
    }
}
