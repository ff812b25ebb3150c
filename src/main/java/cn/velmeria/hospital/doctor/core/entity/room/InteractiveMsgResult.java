/*
 * Wraps one batch of room interactive messages: a list of RoomInteractiveMsgItem entries plus
 * counters, an end marker, a message id and type, and a reserved string. Each field is tagged with
 * a JsonField key that starts with an underscore, and values are stored exactly as set.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class InteractiveMsgResult {
    /**
     * count and totalCount are stored separately from msgList; nothing here checks that count
     * equals the size of the list or stays within totalCount.
     */
    @JsonField("_count")
    private int count;
    /**
     * isEnd is an int, not a boolean, so it is read as a number, and it is 0 when never set.
     */
    @JsonField("_isEnd")
    private int isEnd;
    @JsonField("_msgID")
    private int msgID;
    @JsonField("_msgList")
    private List<RoomInteractiveMsgItem> msgList;
    @JsonField("_msgType")
    private int msgType;
    @JsonField("_reserved")
    private String reserved;
    @JsonField("_totalCount")
    private int totalCount;

    public int getCount() {
        return count;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public int getMsgID() {
        return msgID;
    }

    public List<RoomInteractiveMsgItem> getMsgList() {
        return msgList;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getReserved() {
        return reserved;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public void setMsgList(List<RoomInteractiveMsgItem> msgList) {
        this.msgList = msgList;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
