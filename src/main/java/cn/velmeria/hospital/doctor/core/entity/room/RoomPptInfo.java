/*
 * Represents one record of material played in a room. It holds ids for the record, the room, the
 * material and the operating user, plus a play status and an insert time. The fields map from
 * snake_case JSON keys, as the sample in the field comment shows. Every value is a plain int with
 * a getter and a setter, and toString lists all six.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RoomPptInfo {

    /**
     * {
     * "id": 1,
     * "room_id": 10,
     * "material_id": 10,
     * "play_status": 1,
     * "op_uid": 100,
     * "insert_dt": 1449913025
     * }
     */
    @JsonField("id")
    private int id;
    @JsonField("room_id")
    private int roomId;
    @JsonField("material_id")
    private int materialId; //资料ID
    /**
     * If the key is missing, playStatus stays at 0, which the comment reads as ended. Any value
     * other than 0 or 1 is stored unchanged.
     */
    @JsonField("play_status")
    private int playStatus; //播放状态，1是开始播放，0是结束播放
    @JsonField("op_uid")
    private int opUid;
    /**
     * Held as a 32-bit int, so the sample value 1449913025 fits, but values above 2147483647 would
     * not.
     */
    @JsonField("insert_dt")
    private int insertDt;

    /**
     * The empty constructor leaves all six ints at 0 until they are set or filled from JSON.
     */
    public RoomPptInfo() {

    }

    public int getId() {
        return id;
    }

    public int getInsertDt() {
        return insertDt;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getOpUid() {
        return opUid;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertDt(int insertDt) {
        this.insertDt = insertDt;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setOpUid(int opUid) {
        this.opUid = opUid;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "RoomPptInfo{" +
                "id=" + id +
                ", roomId=" + roomId +
                ", materialId=" + materialId +
                ", playStatus=" + playStatus +
                ", opUid=" + opUid +
                ", insertDt=" + insertDt +
                '}';
    }
}
