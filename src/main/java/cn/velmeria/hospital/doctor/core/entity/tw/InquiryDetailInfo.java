/*
 * Holds one inquiry message: a string message id, the sender's int id, a type code, the content
 * text and the send time as a long. All fields are read-only, and toString prints every one of
 * them.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A message of an inquiry.
 */
public class InquiryDetailInfo implements Serializable {

    /**
     * msgId is a String here, while InquiryMsgInfo keeps the same msg_id key as a long, so ids
     * from the two classes must be converted before they can be compared.
     */
    @JsonField("msg_id")
    private String msgId;
    @JsonField("sender_id")
    private int senderId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("msg_content")
    private String msgContent;
    /**
     * sendDt is a long, and this class states no unit for it and does not convert it to a date.
     */
    @JsonField("send_dt")
    private long sendDt;

    public String getMsgId() {
        return msgId;
    }

    public int getSenderId() {
        return senderId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getSendDt() {
        return sendDt;
    }

    @Override
    public String toString() {
        return "InquiryDetailInfo{" +
                "msgId='" + msgId + '\'' +
                ", senderId=" + senderId +
                ", msgType=" + msgType +
                ", msgContent='" + msgContent + '\'' +
                ", sendDt=" + sendDt +
                '}';
    }
}
