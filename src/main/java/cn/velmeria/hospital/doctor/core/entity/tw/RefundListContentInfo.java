/*
 * Holds one entry of a refund list with the same JSON-bound fields as RefundDetailInfo, plus an
 * int busi_type and without time_out. It implements Serializable so an entry can be passed whole,
 * for instance as a Bundle or Intent extra; its fields are all Strings or an int, which serialize
 * without extra work. No serialVersionUID is declared, so Java derives one from the class's shape,
 * and adding, removing or retyping a field changes it and makes earlier serialized forms fail to
 * load. The accessors only read and write fields.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class RefundListContentInfo implements Serializable {
    @JsonField("inquiry_id")
    private String inquiry_id;
    @JsonField("reason")
    private String reason;
    @JsonField("doc_uid")
    private String doc_uid;
    @JsonField("doc_name")
    private String doc_name;
    @JsonField("user_id")
    private String user_id;
    @JsonField("patient_name")
    private String patient_name;
    @JsonField("patient_phone_num")
    private String patient_phone_num;
    /**
     * apply_state and pay_state are text codes, so compare them with equals, not ==.
     */
    @JsonField("apply_state")
    private String apply_state;
    @JsonField("insert_dt")
    private String insert_dt;
    /**
     * Amount stays as received text; parse it before any arithmetic.
     */
    @JsonField("refund_amount")
    private String refund_amount;
    /**
     * Age is text as well, so a missing or non-numeric value reaches callers unchanged.
     */
    @JsonField("age")
    private String age;
    @JsonField("patient_sex")
    private String patient_sex;
    @JsonField("patient_id")
    private String patient_id;
    @JsonField("pay_state")
    private String pay_state;
    @JsonField("doc_approve_dt")
    private String doc_approve_dt;
    @JsonField("doc_approve_reason")
    private String doc_approve_reason;
    @JsonField("busi_approve_reason")
    private String busi_approve_reason;
    /**
     * The only int field; as a primitive it holds 0 until set and is never null, unlike the String
     * fields around it.
     */
    @JsonField("busi_type")
    private int busi_type;
    @JsonField("busi_approve_dt")
    private String busi_approve_dt;
    @JsonField("busi_approve_user")
    private String busi_approve_user;

    public String getAge() {
        return age;
    }

    public String getApply_state() {
        return apply_state;
    }

    public String getBusi_approve_dt() {
        return busi_approve_dt;
    }

    public String getBusi_approve_reason() {
        return busi_approve_reason;
    }

    public String getBusi_approve_user() {
        return busi_approve_user;
    }

    /**
     * Returns the raw code; this class gives its values no meaning.
     */
    public int getBusi_type() {
        return busi_type;
    }

    public String getDoc_approve_dt() {
        return doc_approve_dt;
    }

    public String getDoc_approve_reason() {
        return doc_approve_reason;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDoc_uid() {
        return doc_uid;
    }

    public String getInquiry_id() {
        return inquiry_id;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getPatient_phone_num() {
        return patient_phone_num;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public String getPay_state() {
        return pay_state;
    }

    public String getReason() {
        return reason;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }

    public void setBusi_approve_dt(String busi_approve_dt) {
        this.busi_approve_dt = busi_approve_dt;
    }

    public void setBusi_approve_reason(String busi_approve_reason) {
        this.busi_approve_reason = busi_approve_reason;
    }

    public void setBusi_approve_user(String busi_approve_user) {
        this.busi_approve_user = busi_approve_user;
    }

    public void setBusi_type(int busi_type) {
        this.busi_type = busi_type;
    }

    public void setDoc_approve_dt(String doc_approve_dt) {
        this.doc_approve_dt = doc_approve_dt;
    }

    public void setDoc_approve_reason(String doc_approve_reason) {
        this.doc_approve_reason = doc_approve_reason;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public void setDoc_uid(String doc_uid) {
        this.doc_uid = doc_uid;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public void setPatient_phone_num(String patient_phone_num) {
        this.patient_phone_num = patient_phone_num;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Renders all twenty fields in declaration order, with busi_type unquoted between
     * busi_approve_reason and busi_approve_dt because it is an int.
     */
    @Override
    public String toString() {
        return "RefundListContentInfo{" +
                "inquiry_id='" + inquiry_id + '\'' +
                ", reason='" + reason + '\'' +
                ", doc_uid='" + doc_uid + '\'' +
                ", doc_name='" + doc_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", patient_name='" + patient_name + '\'' +
                ", patient_phone_num='" + patient_phone_num + '\'' +
                ", apply_state='" + apply_state + '\'' +
                ", insert_dt='" + insert_dt + '\'' +
                ", refund_amount='" + refund_amount + '\'' +
                ", age='" + age + '\'' +
                ", patient_sex='" + patient_sex + '\'' +
                ", patient_id='" + patient_id + '\'' +
                ", pay_state='" + pay_state + '\'' +
                ", doc_approve_dt='" + doc_approve_dt + '\'' +
                ", doc_approve_reason='" + doc_approve_reason + '\'' +
                ", busi_approve_reason='" + busi_approve_reason + '\'' +
                ", busi_type=" + busi_type +
                ", busi_approve_dt='" + busi_approve_dt + '\'' +
                ", busi_approve_user='" + busi_approve_user + '\'' +
                '}';
    }
}
