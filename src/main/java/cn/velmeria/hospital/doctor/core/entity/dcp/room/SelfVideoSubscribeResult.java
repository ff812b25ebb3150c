/*
 * Holds the reply to a video subscribe request: a room id, a user id and a list of Subscriber
 * entries, each with its own uid, ssrc and type. The outer and nested classes follow the same
 * @JsonField and plain accessor pattern, and toString nests the list's output.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

@SuppressWarnings("unused")
public class SelfVideoSubscribeResult {

    @JsonField("_roomID")
    private int roomID;

    @JsonField("_userID")
    private int userID;

    /**
     * Null until set. The getter and setter pass the same list reference with no copy, so edits to
     * it are shared.
     */
    @JsonField("_list")
    private List<Subscriber> list;

    public List<Subscriber> getList() {
        return list;
    }

    public int getRoomID() {
        return roomID;
    }

    public int getUserID() {
        return userID;
    }

    public void setList(List<Subscriber> list) {
        this.list = list;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "SelfVideoSubscribeResult{" +
                "roomID=" + roomID +
                ", userID=" + userID +
                ", list=" + list +
                '}';
    }

    /**
     * Static nested, so it is built with no outer instance. Its keys have no underscore prefix,
     * unlike the outer fields.
     */
    public static class Subscriber {

        @JsonField("uid")
        private int uid;

        /**
         * long, so it holds values up to 2^63-1. For example, 4294967295 stays positive here,
         * while the int videoSsrc in SelfJoinVideoRoomResult cannot hold it.
         */
        @JsonField("ssrc")
        private long ssrc;

        @JsonField("type")
        private int type;

        public long getSsrc() {
            return ssrc;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public void setSsrc(long ssrc) {
            this.ssrc = ssrc;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "User{" +
                    "uid=" + uid +
                    ", ssrc='" + ssrc + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
