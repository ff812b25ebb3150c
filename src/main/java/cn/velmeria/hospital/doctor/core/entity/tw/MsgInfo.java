/*
 * Models one chat message within a consultation: a local id, a server id (mid), a type code,
 * sender and receiver ids, the inquiry id, a creation timestamp, a state code and a MsgPayload
 * body. A new message starts in STATE_S_CREATED with an empty payload. Type codes 1 to 10 are
 * message content, and codes from 100 up are system or phone events. States 0 to 3 track sending
 * and 100 to 103 track received messages, so both kinds share the one state field without overlap.
 * The copy constructor rebuilds the payload from its JSON, so the copy does not share it.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

/**
 * 消息实体
 */

public class MsgInfo {
    public static final int MSG_TYPE_TEXT = 1;
    public static final int MSG_TYPE_IMG = 2;
    public static final int MSG_TYPE_VIDEO_INVITE = 3;//只用于最近会话显示
    public static final int MSG_TYPE_CARD = 4;
    public static final int MSG_TYPE_REPORT = 5;
    public static final int MSG_TYPE_REFERRAL = 6;
    public static final int MSG_TYPE_LONG_TEXT = 7;
    public static final int MSG_TYPE_EVENT = 8;
    public static final int MSG_TYPE_DIAGNOSIS = 9;
    public static final int MSG_TYPE_AUDIO = 10;

    /**
     * Recall flags 0 and 1; these are separate from the message type codes.
     */
    public static final int MSG_NO_RECALL = 0;//消息没有撤回过
    public static final int MSG_HAVE_RECALL = 1;//消息撤回过
    /**
     * System types start at 100 so they never clash with content types 1 to 10; 106 is not defined
     * here.
     */
    public static final int MSG_TYPE_SYS_AUTO_REPLY = 100;//一般系统消息
    public static final int MSG_TYPE_SYS_START_INQUIRY = 101;//开始咨询提示
    public static final int MSG_TYPE_SYS_STOP_INQUIRY = 102;//结束咨询提示
    public static final int MSG_TYPE_SYS_UNKNOWN = 103;//资源访问错误
    public static final int MSG_TYPE_AUTO_REPLY = 104;//系统自动回复
    public static final int MSG_TYPE_REFERRAL_STATE = 105;//转诊状态
    public static final int MSG_TYPE_RECALL_STATE = 107;//撤回变成系统消息
    public static final int MSG_TYPE_PRESCRIPTION_STATE = 108; //处方单状态消息

    public static final int MSG_TYPE_PHONE_INQUIRY = 195;//电话咨询
    public static final int MSG_TYPE_PHONE_INQUIRY_CHANGE_STATE = 196;//电话咨询状态变更

    public static final int STATE_S_CREATED = 0;//创建并添加到管理器
    public static final int STATE_S_SENDING = 1;//发送中
    public static final int STATE_S_FAILED = 2;//发送失败
    public static final int STATE_S_SUCCESS = 3;//发送成功

    public static final int STATE_R_NORMAL = 100;//未读消息
    public static final int STATE_R_OVERDUE = 101;//过期消息
    public static final int STATE_R_ACCEPTED = 102;//接受转诊
    public static final int STATE_R_REFUSE = 103;//拒绝转诊

    /**
     * type：发送类型
     */

    public @interface MsgTypeMode {
    }


    /**
     * 状态标识，标识消息当前发送情况，详见STATE_S_XXX系列常量
     */
    public @interface StateMode {
    }

    private int localId;          //本地id
    /**
     * The server-side id, exposed through getMsgId and setMsgId rather than under its own name.
     */
    private long mid;                          //注册流水号
    @MsgTypeMode
    private int msgType;          //发送类型
    private int senderId;         //发送者id
    private int receiverId;       //接收者id
    private String inquiryId;           //咨询id
    private long insertDt;              //创建时间戳
    @StateMode
    private int state = STATE_S_CREATED;           //消息状态
    private MsgPayload msgPayload;  //消息负载
    /**
     * Creates an empty payload so that getMsgPayload on a fresh message returns an object rather
     * than null.
     */
    public MsgInfo() {
        msgPayload = new MsgPayload();
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public long getInsertDt() {
        return insertDt;
    }

    public int getLocalId() {
        return localId;
    }

    public long getMsgId() {
        return mid;
    }

    public MsgPayload getMsgPayload() {
        return msgPayload;
    }

    @MsgTypeMode
    public int getMsgType() {
        return msgType;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public int getSenderId() {
        return senderId;
    }

    @StateMode
    public int getState() {
        return state;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setInsertDt(long insertDt) {
        this.insertDt = insertDt;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setMsgId(long mid) {
        this.mid = mid;
    }

    /**
     * Replaces the payload with a new MsgPayload built from the given string.
     */
    public void setMsgPayload(String msgPayload) {
        this.msgPayload = new MsgPayload(msgPayload);
    }

    /**
     * Stores the caller's object itself, so later changes through either reference show in both;
     * null is accepted.
     */
    public void setMsgPayload(MsgPayload msgPayload) {
        this.msgPayload = msgPayload;
    }

    public void setMsgType(@MsgTypeMode int msgType) {
        this.msgType = msgType;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setState(@StateMode int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Includes the payload through its own toString.
        return "MsgInfo{" +
                "localId=" + localId +
                ", mid=" + mid +
                ", msgType=" + msgType +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", inquiryId=" + inquiryId +
                ", insertDt=" + insertDt +
                ", state=" + state +
                ", msgPayload=" + msgPayload +
                '}';
    }

    /**
     * Copies the scalar fields and the inquiry id reference, then rebuilds the payload through
     * toJson and the string constructor. If the source message's payload is null, this throws
     * NullPointerException.
     */
    public MsgInfo(MsgInfo msg) {
        this.localId = msg.getLocalId();
        this.mid = msg.getMsgId();
        this.msgType = msg.getMsgType();
        this.senderId = msg.getSenderId();
        this.receiverId = msg.getReceiverId();
        this.inquiryId = msg.getInquiryId();
        this.insertDt = msg.getInsertDt();
        this.state = msg.getState();
        this.msgPayload = new MsgPayload(msg.getMsgPayload().toJson());
    }
}
