package app.material.upload;

import java.util.List;

/**
 * 上传任务基类：一个任务属于一个用户，包含若干上传文件（job），并记录任务状态。
 * <p>
 * Subclasses run the task (execute), upload one job (doUpload), decide whether a failed job is
 * tried again (shouldRetry), describe a job's error, and keep the task's row up to date
 * (updateState, deleteTask).
 */
public abstract class UploadTaskBase {

    private String userId;

    private String taskId;

    private UploadStatus status = UploadStatus.NOT_UPLOADED;

    private List<UploadJob> jobs;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }

    public void setJobs(List<UploadJob> jobs) {
        this.jobs = jobs;
    }

    public abstract void execute(TaskCallback callback);

    protected abstract void doUpload(UploadJob job, TaskCallback callback);

    protected abstract boolean shouldRetry(UploadJob job, Exception e, TaskCallback callback);

    public abstract void deleteTask();

    public abstract String describeError(UploadJob job);

    public abstract void updateState();
}
