/*
 * Pairs a room id with the audio/video mode a user switched to, read and written through plain
 * accessors and printed by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class SelfChangeAVType {

    @JsonField("_roomID")
    private int roomID;

    /**
     * A new instance starts at Java's default of 0, not -1. The -1 in the note appears only if a
     * setter or input supplies it.
     */
    @JsonField("_avType")
    private int avType;         // -1（初始状态：未变更） 0（视频+音频，音视频），1（音频）,2 (视频)

    public int getAvType() {
        return avType;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    @Override
    public String toString() {
        return "SelfChangeAVType{" +
                "roomID=" + roomID +
                ", avType=" + avType +
                '}';
    }
}
