/*
 * Integer upload states, including a pause state that the enum lacks.
 */
package cn.velmeria.hospital.doctor.core.upload.newupload;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UploadState {
    public static final int NOT_UPLOADED = 0; // 未上传
    public static final int UPLOADING = 1; // 正在上传
    public static final int UPLOAD_SUCCESS = 2; // 上传成功
    public static final int UPLOAD_FAILED = 3; // 上传失败
    public static final int UPLOAD_PAUSE = 4; // 暂停上传

    /**
     * Lint checks int arguments against these values whatever their order in the list, and SOURCE
     * retention keeps the check at compile time only.
     */
    @IntDef(value = {NOT_UPLOADED, UPLOAD_PAUSE, UPLOADING, UPLOAD_SUCCESS, UPLOAD_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadStates {
    }
}
