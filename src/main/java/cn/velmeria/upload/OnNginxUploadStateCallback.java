package cn.velmeria.upload;

/**
 * 文件上传状态回调. The first argument of every callback is the local path of the file being
 * uploaded. The callbacks come on the uploading thread; a screen moves to the UI thread itself.
 */
public interface OnNginxUploadStateCallback {

    /**
     * 上传进度变化
     *
     * @param localPath    local file being uploaded
     * @param successBytes bytes sent before the current block
     * @param blockByte    size of the block just sent
     * @param totalBytes   file size
     */
    void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes);

    /**
     * 上传完成 (the server answered)
     *
     * @param localPath local file that was uploaded
     * @param code      HTTP status of the answer
     * @param content   body of the answer
     */
    void onUploadComplete(String localPath, int code, String content);

    /**
     * 上传异常: the file could not be read or the server not reached.
     */
    void onUploadException(String localPath, Exception e);

    /**
     * 上传取消
     */
    void onUploadCancle(String localPath);
}
