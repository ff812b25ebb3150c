/*
 * Carries a scene-change message for a room: an id, an int type, an int send time and a single
 * RoomBannerInfo under _msgContent, where RoomSeatChangeResult keeps a list of seat states under
 * that same key. Fields are stored as set, with no checks.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RoomSceneChangeResult {
    @JsonField("_msgContent")
    private RoomBannerInfo msgContent;
    @JsonField("_msgID")
    private int msgID;
    @JsonField("_msgType")
    private int msgType;
    @JsonField("_sendDT")
    private int sendDT;

    public RoomBannerInfo getMsgContent() {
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

    public void setMsgContent(RoomBannerInfo msgContent) {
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
