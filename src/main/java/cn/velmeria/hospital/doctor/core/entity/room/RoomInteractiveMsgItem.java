/*
 * Describes one interactive message in a room: its id, int type, send time and sending user, plus
 * a nested Content object that holds the message text, a key, a hospital name, a name and a sender
 * id. Its JsonField keys are camelCase without the leading underscore used by
 * InteractiveMsgResult, which carries a list of these items.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RoomInteractiveMsgItem {


    @JsonField("msgContent")
    private Content msgContent;
    @JsonField("msgID")
    private int msgID;
    @JsonField("msgType")
    private int msgType;
    /**
     * sendDT is a long here, whereas RoomSceneChangeResult and RoomSeatChangeResult keep their
     * _sendDT as an int, so values beyond the int range fit only in this class.
     */
    @JsonField("sendDT")
    private long sendDT;
    @JsonField("userID")
    private int userID;

    public Content getMsgContent() {
        return msgContent;
    }

    public int getMsgID() {
        return msgID;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getSendDT() {
        return sendDT;
    }

    public int getUserID() {
        return userID;
    }

    public void setMsgContent(Content msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSendDT(long sendDT) {
        this.sendDT = sendDT;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * As a static nested class, a Content can be created and filled without an enclosing item; the
     * item keeps only the reference passed to setMsgContent.
     */
    public static class Content {

        @JsonField("content")
        private String content;

        @JsonField("key")
        private String key;
        @JsonField("hospital_name")
        private String hospitalName;
        /**
         * Inside Content the type is a String under the lowercase key msgtype, while the outer
         * item keeps msgType as an int.
         */
        @JsonField("msgtype")
        private String msgType;
        @JsonField("name")
        private String name;
        @JsonField("sender_id")
        private int senderId;

        public String getContent() {
            return content;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getKey() {
            return key;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getName() {
            return name;
        }

        public int getSenderId() {
            return senderId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSenderId(int senderId) {
            this.senderId = senderId;
        }
    }
}
