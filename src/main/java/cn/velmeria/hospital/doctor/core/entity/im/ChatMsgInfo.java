/*
 * One chat-history message with id, type, raw content text and insert time; the group message
 * classes' objectToObject copies its id, type and time and parses its content as a JSON object.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A message of the group chat history.
 */
public class ChatMsgInfo implements Serializable {

    /**
     * Stored as int here while the group message keeps msgId as long, so the copy in
     * objectToObject widens it without loss.
     */
    @JsonField("msg_id")
    private int msgId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("msg_content")
    private String msgContent;
    @JsonField("insert_dt")
    private String insertDt;

    public int getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        return "ChatMsgInfo{" +
                "msgId=" + msgId +
                ", msgType=" + msgType +
                ", msgContent='" + msgContent + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
