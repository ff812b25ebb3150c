/*
 * Holds the reply to a user changing their own seat: a nested Reserved object and a boxed seat
 * value. The plain accessors and toString expose both.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

@SuppressWarnings("unused")
public class SelfChangeSeatResult {

    @JsonField("_reserved")
    private Reserved reserved;

    /**
     * Boxed Byte, so it is null until set. Assigning getUserSeat() to a byte then throws
     * NullPointerException, and toString prints "null".
     */
    @JsonField("_userSeat")
    private Byte userSeat;      //用户角色

    public Reserved getReserved() {
        return reserved;
    }

    public Byte getUserSeat() {
        return userSeat;
    }

    public void setReserved(Reserved reserved) {
        this.reserved = reserved;
    }

    public void setUserSeat(Byte userSeat) {
        this.userSeat = userSeat;
    }

    @Override
    public String toString() {
        return "SelfChangeSeatResult{" +
                "reserved=" + reserved +
                ", userSeat=" + userSeat +
                '}';
    }

    /**
     * Static nested, so it is created with no enclosing SelfChangeSeatResult instance. Its two int
     * fields read 0 until set.
     */
    public static class Reserved {

        @JsonField("type")
        private int type;       //暂时无用

        @JsonField("lock")
        private int lock;       //暂时无用

        public int getLock() {
            return lock;
        }

        public int getType() {
            return type;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Prints lock before type, the reverse of the order the fields are declared in.
         */
        @Override
        public String toString() {
            return "Reserved{" +
                    "lock=" + lock +
                    ", type=" + type +
                    '}';
        }
    }
}
