package app.material.upload;

/**
 * Ordinals are stored in the database, so only append new values.
 */
public enum UploadStatus {
    NOT_UPLOADED, // 未上传
    UPLOADING,   //上传中
    UPLOAD_SUCCESS, //上传成功
    UPLOAD_FAILED  //上传失败
}
