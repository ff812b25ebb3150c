/*
 * Gives one meeting room member's user id and whether that member speaks; both are read-only.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A member of a meeting room.
 */
public class MeetingRoomInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    /**
     * speak is a primitive boolean, so a value that was never set reads as false.
     */
    @JsonField("speak")
    private boolean speak;

    public int getUserId() {
        return userId;
    }

    public boolean isSpeak() {
        return speak;
    }

    @Override
    public String toString() {
        return "MeetingRoomInfo{" +
                "userId=" + userId +
                ", speak=" + speak +
                '}';
    }
}
