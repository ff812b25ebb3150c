/*
 * Holds one inquiry's data: inquiry ids, asking user and patient details, condition text and image
 * list, price, insert time, message content, inquiry type, a VIP order id and a source code. It is
 * a mutable bean with a getter and setter per field, each field tagged with a @JsonField key. The
 * int constants 1 to 3 name the inquiry types, and the empty InquiryType annotation marks the
 * inquiryType field, its getter and the setter's parameter. No method checks or combines values.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class BaseInquiryInfo {
    /**
     * Three type codes, 1, 2 and 3; an instance whose type was never set keeps 0, which matches
     * none of them.
     */
    public static final int INQUIRY_TYPE_NORMAL = 1;
    public static final int INQUIRY_TYPE_REGISTRATION = 2;
    public static final int INQUIRY_TYPE_VIP = 3;

    /**
     * Declares no members, so it adds a marker only; the compiler still lets inquiryType hold any
     * int, such as 0 or 7.
     */
    public @interface InquiryType {
    }

    @JsonField(value = "inquiry_id")
    private String inquiryId;

    /**
     * The asking user and patient ids are ints while inquiryId and oriInquiryId are Strings, so
     * comparisons across these ids need a conversion.
     */
    @JsonField(value = "ask_user_id")
    private int askUserId;

    @JsonField(value = "patient_id")
    private int patientId;

    @JsonField(value = "patient_name")
    private String patientName;

    @JsonField(value = "patient_age")
    private int patientAge;

    /**
     * Plain int code with no range check in the setter.
     */
    @JsonField(value = "patient_sex")
    private int patientSex;

    @JsonField(value = "patient_condition")
    private String patientCondition;

    /**
     * Price stays a String; no numeric parsing happens here.
     */
    @JsonField(value = "inquiry_price")
    private String inquiryPrice;

    /**
     * long, unlike the String insertDt used in the course entity classes.
     */
    @JsonField(value = "insert_dt")
    private long insertDt;

    @JsonField(value = "msg_content")
    private String msgContent;

    /**
     * Null until set; the setter keeps the caller's list reference rather than copying it.
     */
    @JsonField(value = "patient_condition_img")
    private List<String> patientConditionImg;

    @JsonField(value = "ori_inquiry_id")
    private String oriInquiryId;

    @JsonField(value = "inquiry_type")
    @InquiryType
    private int inquiryType;

    @JsonField(value = "vip_order_id")
    private String vipOrderId;

    /**
     * Any int is accepted; 0 is also the value of a never-set source.
     */
    @JsonField(value = "source")
    private int source;

    public int getAskUserId() {
        return askUserId;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public String getInquiryPrice() {
        return inquiryPrice;
    }

    public long getInsertDt() {
        return insertDt;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getOriInquiryId() {
        return oriInquiryId;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public String getPatientCondition() {
        return patientCondition;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes images changes this
     * object's contents.
     */
    public List<String> getPatientConditionImg() {
        return patientConditionImg;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public int getSource() {
        return source;
    }

    public String getVipOrderId() {
        return vipOrderId;
    }

    @InquiryType
    public int getInquiryType() {
        return inquiryType;
    }

    public void setAskUserId(int askUserId) {
        this.askUserId = askUserId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setInquiryPrice(String inquiryPrice) {
        this.inquiryPrice = inquiryPrice;
    }

    public void setInsertDt(long insertDt) {
        this.insertDt = insertDt;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setOriInquiryId(String oriInquiryId) {
        this.oriInquiryId = oriInquiryId;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientCondition(String patientCondition) {
        this.patientCondition = patientCondition;
    }

    public void setPatientConditionImg(List<String> patientConditionImg) {
        this.patientConditionImg = patientConditionImg;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setVipOrderId(String vipOrderId) {
        this.vipOrderId = vipOrderId;
    }

    /**
     * The annotation on the parameter marks intent only; the value is stored unchecked.
     */
    public void setInquiryType(@InquiryType int inquiryType) {
        this.inquiryType = inquiryType;
    }

    /**
     * inquiryId and oriInquiryId are printed without quotes while patientName and the other String
     * fields are quoted, so a null inquiryId shows as inquiryId=null.
     */
    @Override
    public String toString() {
        return "BaseInquiryInfo{" +
                "inquiryId=" + inquiryId +
                ", askUserId=" + askUserId +
                ", patientId=" + patientId +
                ", patientName='" + patientName + '\'' +
                ", patientAge=" + patientAge +
                ", patientSex=" + patientSex +
                ", patientCondition='" + patientCondition + '\'' +
                ", inquiryPrice='" + inquiryPrice + '\'' +
                ", insertDt=" + insertDt +
                ", msgContent='" + msgContent + '\'' +
                ", patientConditionImg=" + patientConditionImg +
                ", oriInquiryId=" + oriInquiryId +
                ", inquiryType=" + inquiryType +
                ", vipOrderId='" + vipOrderId + '\'' +
                ", source=" + source +
                '}';
    }
}
