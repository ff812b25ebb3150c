/*
 * Holds one inquiry message received while offline. It uses the same five keys as
 * InquiryDetailInfo, but keeps the message id as a long.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A message of an inquiry received while offline.
 */
public class InquiryMsgInfo implements Serializable {

    /**
     * A long msgId reads 0 when it was never set, so 0 cannot tell a missing id from a real one.
     */
    @JsonField("msg_id")
    private long msgId;
    @JsonField("sender_id")
    private int senderId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("msg_content")
    private String msgContent;
    /**
     * sendDt is kept as a raw long, and this class does not turn it into a date.
     */
    @JsonField("send_dt")
    private long sendDt;

    public long getMsgId() {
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
        return "InquiryMsgInfo{" +
                "msgId=" + msgId +
                ", senderId=" + senderId +
                ", msgType=" + msgType +
                ", msgContent='" + msgContent + '\'' +
                ", sendDt=" + sendDt +
                '}';
    }
}
