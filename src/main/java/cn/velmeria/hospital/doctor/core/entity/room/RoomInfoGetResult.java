/*
 * Models the result of a room info query: a room id, a reservation id and a nested Reserved block,
 * each read from a JSON key with a leading underscore. Reserved keeps a room number and a lock
 * flag as ints, and isLock gives a boolean view of that flag. The outer toString embeds the nested
 * object's toString.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * Class describe 获取roomInfoGet的结果
 */
public class RoomInfoGetResult {

    @JsonField("_roomID")
    private int roomId;
    @JsonField("_reserveID")
    private int reserveID;
    /**
     * Stays null when the key is absent, and toString then prints reserved=null instead of
     * failing.
     */
    @JsonField("_reserved")
    private Reserved reserved;

    public RoomInfoGetResult() {
    }

    public int getReserveID() {
        return reserveID;
    }

    public Reserved getReserved() {
        return reserved;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setReserveID(int reserveID) {
        this.reserveID = reserveID;
    }

    public void setReserved(Reserved reserved) {
        this.reserved = reserved;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "RoomInfoGetResult{" +
                "roomId=" + roomId +
                ", reserveID=" + reserveID +
                ", reserved=" + reserved +
                '}';
    }

    public static class Reserved {
        /**
         * The nested keys roomNum and lock have no leading underscore, unlike the outer keys.
         */
        @JsonField("roomNum")
        private int roomNum;
        @JsonField("lock")
        private int lock;


        public Reserved() {
        }

        public int getLock() {
            return lock;
        }

        /**
         * Only the exact value 1 counts as locked, so 0, 2 or -1 all return false, while getLock
         * still returns the raw int.
         */
        public boolean isLock() {
            return lock == 1;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public void setRoomNum(int roomNum) {
            this.roomNum = roomNum;
        }

        @Override
        public String toString() {
            return "Reserved{" +
                    "lock=" + lock +
                    ", roomNum=" + roomNum +
                    '}';
        }
    }


}
