/*
 * Turns an upload response into a job status and a report to the task callback. A failure sets
 * UPLOAD_FAILED and passes an Error carrying the response code. A success sets UPLOAD_SUCCESS and
 * calls onError with a null error.
 */
package app.material.upload;

import cn.velmeria.doctorlibrary.util.log.Logger;

import app.http.ResponseStatus;
import app.http.ResultCallback;

class UploadCallback extends ResultCallback<String> {
    final UploadRunnable runnable;

    UploadCallback(UploadRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void onFailure(ResponseStatus status) {
        super.onFailure(status);
        if (runnable.callback != null) {
            runnable.job.setStatus(UploadStatus.UPLOAD_FAILED);
            runnable.callback.onError(runnable.task, runnable.job, new Error("code == " + status.getCode()));
        }
    }

    @Override
    public void onSuccess(String data, ResponseStatus status) {
        if (runnable.callback != null) {
            runnable.job.setStatus(UploadStatus.UPLOAD_SUCCESS);
            Logger.logD("tag_common", "更新文件上传成功");
            runnable.callback.onError(runnable.task, runnable.job, null);
        }
    }

    /**
     * The latch is released here rather than in onSuccess or onFailure, so releasing it does not
     * depend on the task callback being non-null.
     */
    @Override
    public void onFinish() {
        runnable.latch.countDown();
    }
}
