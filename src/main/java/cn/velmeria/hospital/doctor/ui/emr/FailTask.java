/*
 * Runs on the main thread after an upload exception. If locate still finds the picture and it is
 * the current upload, it marks it failed, refreshes that row and starts the next waiting upload.
 */
package cn.velmeria.hospital.doctor.ui.emr;

//上传失败时更新界面
class FailTask implements Runnable {
    final UploadCallback uploadCallback;

    FailTask(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        if (!uploadCallback.locate()) {
            return;
        }
        uploadCallback.activity.picList.get(uploadCallback.index).setUpLoadState(2);
        uploadCallback.activity.uploadAdapter.notifyItemChanged(uploadCallback.index);
        EMRIssueSuggestActivity.callUploadNext(uploadCallback.activity);
    }
}
