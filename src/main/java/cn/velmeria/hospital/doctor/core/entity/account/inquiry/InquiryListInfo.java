/*
 * Holds one row of the inquiry income list: doctor and patient ids and names, the inquiry id, the
 * original price, the doctor's share, a scale, trade data, and timestamps for posting, refund, the
 * refund limit and withdrawal. financialState and inquiryType are int codes compared against the
 * constants declared above. Every amount and time stays as the raw string from the data and is
 * never parsed or validated. Fields are filled by key through @JsonField, so the JSON names, not
 * the Java names, decide the mapping.
 */
package cn.velmeria.hospital.doctor.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 问诊明细item
 */
public class InquiryListInfo implements Serializable{
    // 未入账
    public static final int FINANCIAL_STATE_NO_IN_ACCOUNT = 1;
    // 可提现
    public static final int FINANCIAL_STATE_CAN_WITHDRAWAL = 2;
    // 提现ing
    public static final int FINANCIAL_STATE_WITHDRAWAL_ING = 3;
    // 已提现
    public static final int FINANCIAL_STATE_ALREADY_WITHDRAWAL = 4;
    // 已退款
    public static final int FINANCIAL_STATE_ALREADY_REFUND = 5;
    // 图文问诊
    public static final int INQUIRY_TYPE_TX_IMG = 9;
    // 电话问诊
    public static final int INQUIRY_TYPE_PHONE = 11;
    // 视频问诊
    public static final int INQUIRY_TYPE_VIDEO = 4;


    // 医生id
    @JsonField("doc_uid")
    private String docId;
    // 医生名字
    @JsonField("doc_name")
    private String docName;
    // 收入
    @JsonField("doctor_gainsharing")
    private String doctorGainsharing;
    // 入账状态
    @JsonField("financial_state")
    private int financialState;

    /**
     * The annotation comes before the existing comment, but both still belong to inquiryId,
     * because an annotation binds to the next declaration whatever comments lie in between.
     */
    @JsonField("inquiry_id")
    // 问诊id
    private String inquiryId;
    // 问诊类型
    @JsonField("inquiry_type")
    private int inquiryType;
    /**
     * This timestamp, like postDt, is held as an unparsed string, so its format is whatever the
     * data supplies, and comparing two of them means parsing them first.
     */
    @JsonField("insert_dt")
    private String insertDt;
    // 原价
    @JsonField("original_price")
    private String originalPrice;
    @JsonField("post_dt")
    private String postDt;
    // 退款时间
    @JsonField("refund_dt")
    private String refundDt;
    // 退款截止时间
    @JsonField("refund_limit_dt")
    private String refundLimitDt;
    /**
     * The scale value stays a string, next to originalPrice and doctorGainsharing, and nothing
     * here computes one amount from another.
     */
    @JsonField("scale")
    private String scale;
    /**
     * No constants are declared for tradeType, and an unset value reads as 0.
     */
    @JsonField("trade_type")
    private int tradeType;
    /**
     * The trade value is kept as a string, so no numeric rounding happens on assignment.
     */
    @JsonField("trade_value")
    private String tradeValue;
    // 患者id
    @JsonField("user_id")
    private String userId;
    // 患者名字
    @JsonField("user_name")
    private String userName;
    // 提现时间
    @JsonField("withdraw_dt")
    private String withdrawDt;
    // 提现id
    @JsonField("withdraw_id")
    private String withdrawId;

    public InquiryListInfo() {

    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDoctorGainsharing() {
        return doctorGainsharing;
    }

    /**
     * Returns the raw code. The FINANCIAL_STATE constants cover 1 to 5, but no check is done, so
     * an unset field returns 0 and an unknown code passes through unchanged.
     */
    public int getFinancialState() {
        return financialState;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    /**
     * The inquiry type codes are not contiguous: video is 4, text-and-image is 9 and phone is 11.
     * Match each constant exactly and do not test ranges.
     */
    public int getInquiryType() {
        return inquiryType;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPostDt() {
        return postDt;
    }

    public String getRefundDt() {
        return refundDt;
    }

    public String getRefundLimitDt() {
        return refundLimitDt;
    }

    public String getScale() {
        return scale;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getTradeValue() {
        return tradeValue;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWithdrawDt() {
        return withdrawDt;
    }

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDoctorGainsharing(String doctorGainsharing) {
        this.doctorGainsharing = doctorGainsharing;
    }

    public void setFinancialState(int financialState) {
        this.financialState = financialState;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setInquiryType(int inquiryType) {
        this.inquiryType = inquiryType;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPostDt(String postDt) {
        this.postDt = postDt;
    }

    public void setRefundDt(String refundDt) {
        this.refundDt = refundDt;
    }

    public void setRefundLimitDt(String refundLimitDt) {
        this.refundLimitDt = refundLimitDt;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeValue(String tradeValue) {
        this.tradeValue = tradeValue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWithdrawDt(String withdrawDt) {
        this.withdrawDt = withdrawDt;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }
}
