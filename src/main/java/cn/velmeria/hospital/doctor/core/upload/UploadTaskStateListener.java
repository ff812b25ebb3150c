/*
 * Callback contract for upload events. Per-file calls receive both the AbsTask and the
 * SingleFileInfo involved, and onTaskFinished reports on the task as a whole. Completion may carry
 * a nullable Throwable, while the exception callback is declared to receive a non-null Exception.
 * onTaskFinished gives an int result plus an optional error object.
 */
package cn.velmeria.hospital.doctor.core.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface UploadTaskStateListener {

    void onFileUploadStart(@NonNull AbsTask task, @NonNull SingleFileInfo fileInfo);

    void onFileUploadProgressChange(@NonNull AbsTask task, @NonNull SingleFileInfo fileInfo);

    void onFileUploadComplete(@NonNull AbsTask task, @NonNull SingleFileInfo fileInfo, @Nullable Throwable e);

    void onFileUploadException(@NonNull AbsTask task, @NonNull SingleFileInfo fileInfo, @NonNull Exception e);

    void onFileUploadCancel(@NonNull AbsTask task, @NonNull SingleFileInfo fileInfo);

    void onTaskFinished(@NonNull AbsTask task, int result, @Nullable final Object errorMessage);
}
