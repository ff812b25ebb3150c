/*
 * Represents one consultation as decoded from JSON, extending BaseInquiryInfo and overriding its
 * source accessors. The fields hold raw integer codes, and the public constants give their
 * meanings for source, inquiry state, refund state, referral type, yes/no flags and call sequence.
 * Nothing here checks a stored code against those constants. Two constant sets name the same
 * inquiry-state values 0 to 5, so a constant from either set compares equal against inquiryState.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 咨询
 */
public class InquiryInfo extends BaseInquiryInfo {

    /**
     * Codes for the source field, in the order its comment lists them: 1 for app, 2 for WeChat, 3
     * for source 39.
     */
    public static final int SOURCE_APP = 1 ;
    public static final int SOURCE_WX = 2 ;
    public static final int SOURCE_39 = 3 ;

    public static final int INQUIRY_STATE_NOBEGIN = 0;//咨询未开始
    public static final int INQUIRY_STATE_START = 1;//咨询进行中
    public static final int INQUIRY_STATE_REPLYTIMEOUT = 2;//回复超时
    public static final int INQUIRY_STATE_NOREPLYTIMEOUT = 3;//未回复超时
    public static final int INQUIRY_STATE_NOPAY = 4;//未支付的咨询
    public static final int INQUIRY_STATE_END = 5;//咨询结束

    /**
     * Same values as the set above under other names: INQUIRY_STATE_BEGIN equals
     * INQUIRY_STATE_START (1), INQUIRY_STATE_DOCTOREND equals INQUIRY_STATE_END (5),
     * INQUIRY_STATE_NOT_PAY equals INQUIRY_STATE_NOPAY (4), and so on.
     */
    public static final int INQUIRY_STATE_BEFORE_START = 0;  //咨询未开始
    public static final int INQUIRY_STATE_BEGIN = 1;//咨询进行中
    public static final int INQUIRY_STATE_REPLY_AFTER_OVERTIME = 2;//回复超时
    public static final int INQUIRY_STATE_REPLY_BEFORE_OVERTIME = 3;//未回复超时
    public static final int INQUIRY_STATE_DOCTOREND = 5;//咨询结束（缺页结束）
    public static final int INQUIRY_STATE_NOT_PAY = 4;//未支付的咨询（预约待支付）
    /**
     * Value 6 lies outside the 0 to 5 inquiry-state range; by its name it is a pay-state code
     * meaning refunded and awaiting withdrawal.
     */
    public static final int PAY_STATE_REFUND = 6;//已退款待提现

    /**
     * 医生退款状态
     */

    /*************************
     * -1 无退款
     * 0  用户请求退款
     * 1  医生请求退款
     * 2  退款验证通过
     * 3  退款验证失败
     */
    public static final int REFUND_NO_REQUEST = -1;
    /**
     * A newly constructed InquiryInfo holds refund_state 0, which equals REFUND_USER_REQUEST
     * rather than REFUND_NO_REQUEST (-1).
     */
    public static final int REFUND_USER_REQUEST = 0;
    public static final int REFUND_DOCTOR_REQUEST = 1;
    public static final int REFUND_GJK_VERIFY_PASS = 2;
    public static final int REFUND_GJK_VERIFY_REFUSE = 3;

    /**
     * 转诊类型
     */

    public static final int REFERRAL_TYPE_ALL = 0;
    /**
     * Codes for referralType: 0 for all, 1 for doctor, 2 for department.
     */
    public static final int REFERRAL_TYPE_DOCTOR = 1;
    public static final int REFERRAL_TYPE_DEPARTMENT = 2;

    /**
     * Plain 0/1 codes for yes/no int fields.
     */
    public static final int VALUE_NO = 0;
    public static final int VALUE_YES = 1;

    /**
     * Codes for callSequence; the default 0 of a new instance matches neither of them.
     */
    public static final int CALL_SEQUENCE_USER = 1;
    public static final int CALL_SEQUENCE_DOCTOR = 2;

    @JsonField("doc_user_id")
    private int doctorId;//医生id
    @JsonField("source")
    private int source;//咨询来源 1.app 2.微信 3.39
    @JsonField("refund_state")
    private int refund_state;
    @JsonField("doc_first_reply_dt")
    private int docFirstReplyDt;//医生首次回复时间
    @JsonField("is_classic")        //是否为普通咨询
    private int classic;
    @JsonField("end_dt")
    private long finishDt;//咨询结束时间
    @JsonField("begin_dt")
    private long beginDt;//患者开始咨询的时间
    @JsonField("doc_name")
    private String doctorName;//医生姓名
    @JsonField("avatar_url")
    private String doctorAvatar;//医生头像
    /**
     * Read from the JSON key inquiry_remark even though the field is named isDiagnosis, so a
     * rename of the field must keep that key.
     */
    @JsonField("inquiry_remark")
    private int isDiagnosis;//是否已结案
    /**
     * Read from occ_referral, and holds the referral flag as an int rather than a boolean.
     */
    @JsonField("occ_referral")
    private int isReferral;//是否转诊
    @JsonField("inquiry_state")
    private int inquiryState;//咨询状态
    @JsonField(value = "pay_state")
    private int pay_state;//支付状态
    @JsonField(value = "ref_type")
    private int referralType;//转诊类型
    @JsonField("call_sequence")
    private int callSequence;

    public long getBeginDt() {
        return beginDt;
    }

    public int getCallSequence() {
        return callSequence;
    }

    @InquiryInfoValue
    public int getClassic() {
        return classic;
    }

    public int getDocFirstReplyDt() {
        return docFirstReplyDt;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public long getFinishDt() {
        return finishDt;
    }

    public int getInquiryState() {
        return inquiryState;
    }

    public int getIsDiagnosis() {
        return isDiagnosis;
    }

    @InquiryInfoValue
    public int getIsReferral() {
        return isReferral;
    }

    public int getPay_state() {
        return pay_state;
    }

    public int getReferralType() {
        return referralType;
    }

    public int getRefund_state() {
        return refund_state;
    }

    /**
     * Overrides the BaseInquiryInfo accessor, so callers holding the base type read this class's
     * source field.
     */
    @Override
    public int getSource() {
        return source;
    }

    public void setBeginDt(long beginDt) {
        this.beginDt = beginDt;
    }

    public void setCallSequence(int callSequence) {
        this.callSequence = callSequence;
    }

    public void setClassic(@InquiryInfoValue int classic) {
        this.classic = classic;
    }

    public void setDocFirstReplyDt(int docFirstReplyDt) {
        this.docFirstReplyDt = docFirstReplyDt;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setFinishDt(long finishDt) {
        this.finishDt = finishDt;
    }

    public void setInquiryState(int inquiryState) {
        this.inquiryState = inquiryState;
    }

    public void setIsDiagnosis(int isDiagnosis) {
        this.isDiagnosis = isDiagnosis;
    }

    public void setIsReferral(@InquiryInfoValue int isReferral) {
        this.isReferral = isReferral;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public void setReferralType(int referralType) {
        this.referralType = referralType;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    @Override
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Prints only eight of the fifteen fields. Source, pay_state, refund_state, doctor name,
     * avatar, referral type and call sequence are left out, as are any base-class fields.
     */
    @Override
    public String toString() {
        return "InquiryInfo{" +
                "doctorId=" + doctorId +
                ", docFirstReplyDt=" + docFirstReplyDt +
                ", beginDt=" + beginDt +
                ", finishDt=" + finishDt +
                ", isDiagnosis=" + isDiagnosis +
                ", isReferral=" + isReferral +
                ", inquiryState=" + inquiryState +
                ", classic=" + classic +
                '}';
    }

    /**
     * Declared with no members, target or retention, so it gets the default CLASS retention and
     * cannot be read through reflection at run time. Here it only tags the classic and isReferral
     * accessors and parameters.
     */
    public @interface InquiryInfoValue{
    }

    /**
     * Like InquiryInfoValue, it has no members and the default CLASS retention.
     */
    public @interface InquiryState{
    }
}
