/*
 * Holds one page of room messages: paging fields at the top, then a list of Msg entries whose
 * msgContent is a nested Content object. Every level uses the same pattern of @JsonField keys with
 * plain getters, setters and a toString. No code here relates the paging counts to the list.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

@SuppressWarnings("unused")
public class SelfGetRoomMessageResult {

    @JsonField("_msgID")
    private int msgID;          //最新的一条消息的ID

    @JsonField("_msgType")
    private int msgType;

    /**
     * Stored as a plain int, so values other than 0 and 1 are not rejected. A page counts as
     * finished only if callers compare against these values themselves.
     */
    @JsonField("_isEnd")
    private int isEnd;          //该值为0：列表不结束且还有下一页，该值为1：列表已结束，list没有会话组

    @JsonField("_totalCount")
    private int totalCount;     //返回会话组的总个数

    /**
     * Nothing checks count against msgList.size() or against totalCount. For example, count 10
     * with a list of 8 is kept unchanged.
     */
    @JsonField("_count")
    private int count;          //本次返回会话组条数

    /**
     * A raw String, unlike the structured Reserved objects in other results. It stays null when
     * never set.
     */
    @JsonField("_reserved")
    private String reserved;

    /**
     * Null until set, and the getter returns the stored reference itself, so a caller that changes
     * that list changes this object's state.
     */
    @JsonField("_msgList")
    private List<Msg> msgList;

    /**
     * Static nested, so it is created on its own. Its keys have no underscore prefix, unlike the
     * outer class.
     */
    @SuppressWarnings("unused")
    public static class Msg {

        @JsonField("userID")
        private int userID;

        @JsonField("msgType")
        private int msgType;

        /**
         * A nested Content object rather than a String. toString embeds Content.toString() between
         * quotes.
         */
        @JsonField("msgContent")
        private Content msgContent;

        /**
         * sendDT and msgID here are int, so values above 2147483647 do not fit, unlike the long
         * fields of the same names in RoomMessageSendResult.
         */
        @JsonField("sendDT")
        private int sendDT;

        @JsonField("msgID")
        private int msgID;

        @JsonField("status")
        private int status;

        public Content getMsgContent() {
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

        public int getStatus() {
            return status;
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

        public void setSendDT(int sendDT) {
            this.sendDT = sendDT;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        @Override
        public String toString() {
            return "Msg{" +
                    "userID=" + userID +
                    ", msgType=" + msgType +
                    ", msgContent='" + msgContent + '\'' +
                    ", sendDT=" + sendDT +
                    ", msgID=" + msgID +
                    ", status=" + status +
                    '}';
        }

        /**
         * Static nested inside Msg. Its three String fields are null until set and print as 'null'
         * in toString.
         */
        @SuppressWarnings("unused")
        public static class Content {

            @JsonField("content")
            private String content;

            @JsonField("hospital")
            private String hospital;

            @JsonField("name")
            private String name;

            public String getContent() {
                return content;
            }

            public String getHospital() {
                return hospital;
            }

            public String getName() {
                return name;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "Content{" +
                        "name='" + name + '\'' +
                        ", hospital='" + hospital + '\'' +
                        ", content='" + content + '\'' +
                        '}';
            }
        }
    }
}
