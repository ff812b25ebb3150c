package cn.velmeria.hospital.doctor.ui.dualref;

/**
 * 上传失败回调操作
 */
class UploadFailedRunnable implements Runnable {
    final PicUploadCallback callback;

    UploadFailedRunnable(PicUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks the image as failed (state 2), refreshes the grid and moves on to the next waiting
     * image. onUploadException checks the position before posting this.
     */
    @Override
    public void run() {
        ( this.callback.activity.picList.get( this.callback.position)).setUpLoadState(2);
        callback.activity.picAdapter.notifyDataSetChanged();
        DRMedicalSupplementActivity.invokeUploadNextPic(callback.activity);

    }
}
