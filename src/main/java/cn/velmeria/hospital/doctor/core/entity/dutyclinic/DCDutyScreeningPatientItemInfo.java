/*
 * Describes one patient entry with sixteen fields bound by @JsonField to snake_case keys. The
 * fields cover patient, item, temp and doctor ids, name, age, two phone numbers, address and card
 * number, pregnancy and referral flags, an insert time, a list of strings and a source. Each field
 * has a plain getter and setter that store or return the value as given, and toString prints all
 * of them; the class is Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DCDutyScreeningPatientItemInfo implements Serializable {

    @JsonField("patient_id") private String patientId;
    @JsonField("item_id") private String itemId;
    @JsonField("temp_id") private String tempId;
    @JsonField("patient_name") private String patientName;
    /**
     * age is a string, so no numeric range is enforced and the value is stored exactly as
     * received.
     */
    @JsonField("age") private String age;
    @JsonField("phone_num") private String phoneNum;
    /**
     * gender is the only int field and is 0 when never set, while the flags isPregnancy and
     * isReferral are strings, so they are compared as text rather than as numbers.
     */
    @JsonField("gender") private int gender;
    @JsonField("is_pregnancy") private String isPregnancy;
    @JsonField("doctor_id") private String doctorId;
    @JsonField("is_referral") private String isReferral;
    /**
     * The JSON key is insert_dt but the field and its accessors use inserDt, so a search for
     * insertDt will not find them.
     */
    @JsonField("insert_dt") private String inserDt;
    /**
     * getMetaList and setMetaList pass the same list object through without copying, so changing
     * the returned list changes this record; the field stays null when no list was set.
     */
    @JsonField("meta_list") private List<String> metaList;
    @JsonField("now_addr") private String nowAddr;
    @JsonField("contact_phone") private String contactPhone;
    /**
     * phoneNum and contactPhone are two independent fields, and setting one never touches the
     * other.
     */
    @JsonField("card_no") private String cardNo;
    @JsonField("source") private String source;

    public String getAge() {
        return age;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public int getGender() {
        return gender;
    }

    public String getInserDt() {
        return inserDt;
    }

    public String getIsPregnancy() {
        return isPregnancy;
    }

    public String getIsReferral() {
        return isReferral;
    }

    public String getItemId() {
        return itemId;
    }

    public List<String> getMetaList() {
        return metaList;
    }

    public String getNowAddr() {
        return nowAddr;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSource() {
        return source;
    }

    public String getTempId() {
        return tempId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInserDt(String inserDt) {
        this.inserDt = inserDt;
    }

    public void setIsPregnancy(String isPregnancy) {
        this.isPregnancy = isPregnancy;
    }

    public void setIsReferral(String isReferral) {
        this.isReferral = isReferral;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMetaList(List<String> metaList) {
        this.metaList = metaList;
    }

    public void setNowAddr(String nowAddr) {
        this.nowAddr = nowAddr;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    @Override
    public String toString() {
        // metaList prints through the list's own toString without quotes, e.g. [a, b], and gender
        // prints bare; every other field is quoted.
        return "DCDutyScreeningPatientItemInfo{" +
                "patientId='" + patientId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", tempId='" + tempId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", age='" + age + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", gender=" + gender +
                ", isPregnancy='" + isPregnancy + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", isReferral='" + isReferral + '\'' +
                ", inserDt='" + inserDt + '\'' +
                ", metaList=" + metaList +
                ", nowAddr='" + nowAddr + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
