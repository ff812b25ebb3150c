/*
 * Holds an upload server's JSON reply, with each field bound to its key by @JsonField. Only code
 * and fileName have getters; the other five fields appear only through toString, which prints all
 * seven.
 */
package app.upload.request;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class FileUploadResult {
    /**
     * code starts at -1, so an object whose code was never filled in reports -1.
     */
    @JsonField(value = "code")
    private int code = -1;

    @JsonField(value = "file_name")
    private String fileName;

    @JsonField(value = "op_type")
    private int opType;

    @JsonField(value = "task_id")
    private String taskId;

    @JsonField(value = "user_id")
    private int userId;

    @JsonField(value = "md5")
    private String md5;

    @JsonField(value = "notice")
    private String notice;

    public int getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "FileUploadResult{" +
                "opType=" + opType +
                ", taskId='" + taskId + '\'' +
                ", code=" + code +
                ", userId=" + userId +
                ", md5='" + md5 + '\'' +
                ", fileName='" + fileName + '\'' +
                ", notice='" + notice + '\'' +
                '}';
    }
}
