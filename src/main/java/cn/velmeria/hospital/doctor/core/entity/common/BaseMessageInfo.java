/*
 * Carries one message: its type, text, sender id and appointment id, plus a read state that is
 * kept only on the client. Only the read state has a setter, so callers can read the other fields
 * but not change them.
 */
package cn.velmeria.hospital.doctor.core.entity.common;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A message received by the message centre.
 */
public class BaseMessageInfo implements Serializable {

    @JsonField("_msgType")
    private int msgType;
    @JsonField("_msgContent")
    private String msgContent;
    @JsonField("_senderID")
    private int senderID;
    @JsonField("_appointmentID")
    private int appointmentId;
    /**
     * The state is 0 until setMsgState is called, so a fresh message matches neither of the two
     * states listed beside it.
     */
    private int msgState; // 3 未读，4 已读；本地状态，不从 JSON 读取

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getSenderID() {
        return senderID;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    /**
     * Same value as {@link #getAppointmentId()}; older callers use this spelling.
     */
    public int getAppintmentId() {
        return appointmentId;
    }

    /**
     * Prints all five fields, including the local read state.
     */
    @Override
    public String toString() {
        return "BaseMessageInfo{" +
                "msgType=" + msgType +
                ", msgContent='" + msgContent + '\'' +
                ", senderID=" + senderID +
                ", appointmentId=" + appointmentId +
                ", msgState=" + msgState +
                '}';
    }
}
