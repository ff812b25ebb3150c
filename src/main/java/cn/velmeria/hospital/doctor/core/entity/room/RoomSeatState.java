/*
 * Holds the state of one seat: an int seat value, an int lock code and a user id, each read under
 * a JsonField key. All three read 0 when they were never set.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RoomSeatState {
    @JsonField("lock")
    private int lock;
    @JsonField("seat")
    private int seat;
    @JsonField("userID")
    private int userID;

    public int getLock() {
        return lock;
    }

    public int getSeat() {
        return seat;
    }

    public int getUserID() {
        return userID;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
