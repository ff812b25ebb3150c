/*
 * Holds one inquiry record as plain fields, each filled from the JSON key named in its JsonField
 * annotation and exposed through a getter and setter pair. Apart from gender, every value is kept
 * as a String, including age, the flag-like fields and all dates, and none is parsed or validated
 * here. It implements Serializable, so instances can be stored with Java serialization such as
 * SerializableCache uses.
 */
package cn.velmeria.hospital.doctor.core.entity;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping fields changes it and makes earlier serialized instances fail to read back.
 */
public class InquiryDetailsInfo implements Serializable {

    /**
     * The annotation value, not the Java field name, is the JSON key, so fields can be renamed
     * freely but changing an annotation string changes which key is read.
     */
    @JsonField("user_id") private String userId;
    @JsonField("rp_item_id") private String rpItemId;
    @JsonField("now_addr") private String nowAddr;
    @JsonField("patient_name") private String patientName;
    @JsonField("phone_num") private String phoneNum;
    /**
     * The only numeric field; it stays 0 when never set.
     */
    @JsonField("gender") private int gender;
    /**
     * Age is kept as text, so callers must convert it themselves before any arithmetic.
     */
    @JsonField("age") private String age;
    @JsonField("medical_id") private String medicalId;
    /**
     * This and the other date fields are held as raw strings in whatever format the JSON carries.
     */
    @JsonField("cure_begin_dt") private String cureBeginDt;
    @JsonField("cure_end_dt") private String cureEndDt;
    @JsonField("insert_dt") private String insertDt;
    @JsonField("dgws_uid") private String dgwsUid;
    @JsonField("launch_mode") private String launchMode;
    @JsonField("temp_state")private String tempState;
    /**
     * A String rather than a boolean, so comparisons must match the exact text received.
     */
    @JsonField("is_delete") private String isDelete;
    @JsonField("contact_phone")private String contactPhone;
    @JsonField("item_id") private String itemId;
    @JsonField("card_no") private String cardNo;
    @JsonField("cure_dt")private String cureDt;
    /**
     * The only field besides item and user ids that ties the record to another entity; it is kept
     * as a String like the others.
     */
    @JsonField("order_id")private String orderId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRpItemId() {
        return rpItemId;
    }

    public void setRpItemId(String rpItemId) {
        this.rpItemId = rpItemId;
    }

    public String getNowAddr() {
        return nowAddr;
    }

    public void setNowAddr(String nowAddr) {
        this.nowAddr = nowAddr;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public String getCureBeginDt() {
        return cureBeginDt;
    }

    public void setCureBeginDt(String cureBeginDt) {
        this.cureBeginDt = cureBeginDt;
    }

    public String getCureEndDt() {
        return cureEndDt;
    }

    public void setCureEndDt(String cureEndDt) {
        this.cureEndDt = cureEndDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getDgwsUid() {
        return dgwsUid;
    }

    public void setDgwsUid(String dgwsUid) {
        this.dgwsUid = dgwsUid;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public String getTempState() {
        return tempState;
    }

    public void setTempState(String tempState) {
        this.tempState = tempState;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCureDt() {
        return cureDt;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
