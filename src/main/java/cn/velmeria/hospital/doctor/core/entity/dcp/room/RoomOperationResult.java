/*
 * Reports an operation applied to a room user, such as a seat move or a mute change, together with
 * the current count of mic requests and a send time. Seven fields map to underscore-prefixed
 * @JsonField keys, and the accessors store and return them unchanged, with no checks.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

@SuppressWarnings("unused")
public class RoomOperationResult {

    @JsonField("_userID")
    private int userID;         //被操作用户

    /**
     * Nothing in this class limits the value to the listed codes. Code that branches on it sees
     * any other number as given, including the default 0 when the field was never set.
     */
    @JsonField("_operation")
    private int operation;      //操作类型 101：从发言席移除  103：从旁听置顶返回 201：从发言席移到旁听  203：从置顶返回旁听

    @JsonField("_reserveID")
    private int reserveID;      //暂时无用

    /**
     * This is separate from operation, so one result can carry both an operation code and a mute
     * code.
     */
    @JsonField("_type")
    private int type;           //1-禁言 2-解除禁言

    /**
     * This is a plain count with no lower bound; whatever number arrives, negative or zero
     * included, is kept.
     */
    @JsonField("_upVoteNum")
    private int upVoteNum;      //当前上麦申请数量

    @JsonField("_msgContent")
    private String msgContent;  //暂时无用

    /**
     * long, so it holds values beyond the int limit of 2147483647 without wrapping.
     */
    @JsonField("_sendDT")
    private long sendDT;        //发送日期

    public String getMsgContent() {
        return msgContent;
    }

    public int getOperation() {
        return operation;
    }

    public int getReserveID() {
        return reserveID;
    }

    public long getSendDT() {
        return sendDT;
    }

    public int getType() {
        return type;
    }

    public int getUpVoteNum() {
        return upVoteNum;
    }

    public int getUserID() {
        return userID;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setReserveID(int reserveID) {
        this.reserveID = reserveID;
    }

    public void setSendDT(long sendDT) {
        this.sendDT = sendDT;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpVoteNum(int upVoteNum) {
        this.upVoteNum = upVoteNum;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "RoomOperationResult{" +
                "userID=" + userID +
                ", operation=" + operation +
                ", reserveID=" + reserveID +
                ", type=" + type +
                ", upVoteNum=" + upVoteNum +
                ", msgContent='" + msgContent + '\'' +
                ", sendDT=" + sendDT +
                '}';
    }
}
