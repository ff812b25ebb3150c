/*
 * Holds the state of one inquiry conversation as a session-list row: the IM target, inquiry id,
 * inquiry state, business type (text, phone or video), unread count, last message, referral flags
 * and patient details. Plain getters and setters expose each field with no checks between them.
 * getLastMsgInfo is the one accessor that never returns null.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

public class MsgSessionInfo {

    /**
     * Marker annotation with no members or retention; setInquiryState carries it but still accepts
     * any int.
     */
    public @interface InquiryState {
    }

    /**
     * Session states run 0 to 5. PhoneInquiryInfo numbers its states differently (there 0 is
     * waiting for a call and 2 is in progress), so a value must be mapped, not copied, between the
     * two sets.
     */
    public static final int INQUIRY_STATE_ING = 0;
    public static final int INQUIRY_STATE_CLOSED = 1;
    public static final int INQUIRY_STATE_WAIT_CONFIRM = 2;
    public static final int INQUIRY_STATE_NOT_CALL_IN = 3;
    public static final int INQUIRY_STATE_WAIT_CALL = 4;
    public static final int INQUIRY_STATE_CALL_ING = 5;

    private int targetId;//问诊用户IMId
    private String inquiryId;//问诊id
    private int isClassic;//是否是经典问诊

    @InquiryState
    private int inquiryState = INQUIRY_STATE_ING;//问诊状态

    private long createDt;//问诊创建时间

    private long lastMsgReceiveDt;//最后接收消息时间

    private int unreadCount;//未读消息数
    private MsgInfo lastMsgInfo;//最后一条消息

    private boolean isCost;//问诊是否已收费

    private String referralInquiryId;//转诊问诊id
    private boolean isReferral;//是否是转诊
    /**
     * Defaults to BUS_TYPE_TX_IMG (0). That constant is declared further down, but it is a
     * compile-time constant, so its value is already in place when this initializer runs.
     */
    private int busType = BUS_TYPE_TX_IMG;//0 图文 1电话问诊 2视频问诊

    public static final int BUS_TYPE_TX_IMG = 0;//0 图文
    public static final int BUS_TYPE_PHONE = 1;//1电话问诊
    public static final int BUS_TYPE_VIDEO = 2;//2视频问诊

    /**
     * Patient fields fill the session-list row; age and id default to 0 and the strings to null
     * until set.
     */
    private String patientName;//会话列表患者姓名
    private int patientAge;//年龄
    private String patientGender;//性别
    private String patientAddress;//地址
    private int patientId;//患者id


    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    /**
     * The isCost flag is exposed as getCost and setCost rather than isCost.
     */
    public boolean getCost() {
        return isCost;
    }

    public void setCost(boolean cost) {
        isCost = cost;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public int getIsClassic() {
        return isClassic;
    }

    public void setIsClassic(int isClassic) {
        this.isClassic = isClassic;
    }

    public int getInquiryState() {
        return inquiryState;
    }

    public void setInquiryState(@MsgSessionInfo.InquiryState int inquiryState) {
        this.inquiryState = inquiryState;
    }

    public long getCreateDt() {
        return createDt;
    }

    public void setCreateDt(long createDt) {
        this.createDt = createDt;
    }

    public long getLastMsgReceiveDt() {
        return lastMsgReceiveDt;
    }

    public void setLastMsgReceiveDt(long lastMsgReceiveDt) {
        this.lastMsgReceiveDt = lastMsgReceiveDt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Never returns null. With no last message set, it builds a fresh empty MsgInfo on each call
     * without storing it, so edits to that object are lost and two calls return different
     * instances; attach one with setLastMsgInfo.
     */
    public MsgInfo getLastMsgInfo() {
        return lastMsgInfo == null ? new MsgInfo() : lastMsgInfo;
    }

    public void setLastMsgInfo(MsgInfo lastMsgInfo) {
        this.lastMsgInfo = lastMsgInfo;
    }

    public String getReferralInquiryId() {
        return referralInquiryId;
    }

    public void setReferralInquiryId(String referralInquiryId) {
        this.referralInquiryId = referralInquiryId;
    }

    public boolean isReferral() {
        return isReferral;
    }

    public void setReferral(boolean isReferral) {
        this.isReferral = isReferral;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public void setPatientAddress(String patientAddress) {
        this.patientAddress = patientAddress;
    }

    /**
     * Prints every field except patientId; lastMsgInfo prints as null when unset, even though the
     * getter would return an empty MsgInfo.
     */
    @Override
    public String toString() {
        return "MsgSessionInfo{" +
                "targetId=" + targetId +
                ", inquiryId='" + inquiryId + '\'' +
                ", isClassic=" + isClassic +
                ", inquiryState=" + inquiryState +
                ", createDt=" + createDt +
                ", lastMsgReceiveDt=" + lastMsgReceiveDt +
                ", unreadCount=" + unreadCount +
                ", lastMsgInfo=" + lastMsgInfo +
                ", isCost=" + isCost +
                ", referralInquiryId='" + referralInquiryId + '\'' +
                ", isReferral=" + isReferral +
                ", busType=" + busType +
                ", patientName='" + patientName + '\'' +
                ", patientAge=" + patientAge +
                ", patientGender='" + patientGender + '\'' +
                ", patientAddress='" + patientAddress + '\'' +
                '}';
    }
}
