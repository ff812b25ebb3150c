/*
 * Receives events for an upload task as a whole and for each of its jobs, with errors given as a
 * Throwable and task results as an untyped Object.
 */
package app.material.upload;

public interface UploadListener {
    void onTaskStart(UploadTaskBase task);

    void onTaskFinish(UploadTaskBase task);

    void onTaskCancel(UploadTaskBase task);

    void onTaskResult(UploadTaskBase task, Object result);

    void onTaskError(UploadTaskBase task, Throwable error);

    void onJobStart(UploadTaskBase task, UploadJob job);

    void onJobProgress(UploadTaskBase task, UploadJob job);

    void onJobFinish(UploadTaskBase task, UploadJob job);

    void onJobError(UploadTaskBase task, UploadJob job, Throwable error);
}
