package app.material.upload;

/**
 * 任务回调
 */
public interface TaskCallback {
    //任务开始
    void onStart(UploadTaskBase task, UploadJob job);
    //任务结束
    void onFinish(UploadTaskBase task, UploadJob job);
    //任务进度
    void onProgress(UploadTaskBase task, int progress, Object data);
    //任务取消
    void onCancel(UploadTaskBase task, UploadJob job);
    //任务错误回调
    void onError(UploadTaskBase task, UploadJob job, Throwable e);
}
