/*
 * Carries the reply to a room message send: the room, the text, the message type, a send time and
 * a message id. Each field maps to an underscore-prefixed @JsonField key, and the plain accessors
 * and toString expose them with no checks.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

@SuppressWarnings("unused")
public class RoomMessageSendResult {

    @JsonField("_roomID")
    private int roomID;

    @JsonField("_msgContent")
    private String msgContent;

    @JsonField("_msgType")
    private int msgType;

    /**
     * sendDT and msgID are long, so they hold values past the int limit of 2147483647 exactly. Msg
     * in SelfGetRoomMessageResult stores the same-named keys as int.
     */
    @JsonField("_sendDT")
    private long sendDT;

    @JsonField("_msgID")
    private long msgID;

    public String getMsgContent() {
        return msgContent;
    }

    public long getMsgID() {
        return msgID;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getRoomID() {
        return roomID;
    }

    public long getSendDT() {
        return sendDT;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setSendDT(long sendDT) {
        this.sendDT = sendDT;
    }

    @Override
    public String toString() {
        return "RoomMessageSendResult{" +
                "roomID=" + roomID +
                ", msgContent='" + msgContent + '\'' +
                ", msgType=" + msgType +
                ", sendDT=" + sendDT +
                ", msgID=" + msgID +
                '}';
    }
}
