package cn.velmeria.hospital.doctor.ui.emr;

/**
 * 更新图片上传状态
 */
class FailRunnable implements Runnable {
    final UploadCallback uploadCallback;

    FailRunnable(UploadCallback callback) {
        uploadCallback = callback;
    }

    @Override
    public void run() {
        //需要刷新上传失败的图片
        //error--上传失败
        uploadCallback.activity.picList.get(uploadCallback.index).setUpLoadState(2);
        uploadCallback.activity.uploadAdapter.notifyItemChanged(uploadCallback.index);
        //失败后尝试上传下一张图片
        EMRMedicalAddActivity.triggerNextUpload(uploadCallback.activity);
    }
}
