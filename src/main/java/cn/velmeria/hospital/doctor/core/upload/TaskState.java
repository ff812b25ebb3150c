/*
 * Lists four upload states (not uploaded, uploading, succeeded, failed) as a serializable enum.
 */
package cn.velmeria.hospital.doctor.core.upload;

import java.io.Serializable;

public enum TaskState implements Serializable {
    NOT_UPLOADED,//未上传
    UPLOADING,//正在上传
    UPLOAD_SUCCESS,//上传成功
    UPLOAD_FAILED,//上传失败
}
