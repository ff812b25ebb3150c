/*
 * Holds the reply to a camera or microphone operation as four int fields, each tagged with a
 * @JsonField key equal to its own name. The getters and setters read and write the fields with no
 * checks, and toString prints all four for logging.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

@SuppressWarnings("unused")
public class CameraOrMicOperationResult {

    /**
     * No setter checks the value. Anything outside the codes in the note is stored as given,
     * including the default 0 of a new instance.
     */
    @JsonField("status")
    private int status;             // 是否同意操作,1:是 , 2否

    @JsonField("uid")
    private int uid;                // 用户id

    @JsonField("type")
    private int type;               // 操作类型, 1：声音 2：摄像头

    @JsonField("showPrompt")
    private int showPrompt;         //医生触发的需要提示的操作(2：观察员)

    public int getShowPrompt() {
        return showPrompt;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setShowPrompt(int showPrompt) {
        this.showPrompt = showPrompt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "CameraOrMicOperationResult{" +
                "status=" + status +
                ", uid=" + uid +
                ", type=" + type +
                ", showPrompt=" + showPrompt +
                '}';
    }
}
