/*
 * Carries a seat message for a room with the same underscore-prefixed keys as
 * RoomSceneChangeResult, but here _msgContent holds a list of RoomSeatState entries. Getters and
 * setters pass values straight through.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * Description :座位结果
 */

public class RoomSeatChangeResult {
    /**
     * The list reference is stored and returned as is, so a change made through the getter or the
     * setter shows up in both places; a null list stays null.
     */
    @JsonField("_msgContent")
    private List<RoomSeatState> msgContent;
    @JsonField("_msgID")
    private int msgID;
    @JsonField("_msgType")
    private int msgType;
    @JsonField("_sendDT")
    private int sendDT;

    public List<RoomSeatState> getMsgContent() {
        return msgContent;
    }

    public int getMsgID() {
        return msgID;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getSendDT() {
        return sendDT;
    }

    public void setMsgContent(List<RoomSeatState> msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSendDT(int sendDT) {
        this.sendDT = sendDT;
    }
}
