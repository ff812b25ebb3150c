/*
 * Holds the detail of a referral in ten JSON-keyed fields: patient id, identity, contact, card
 * number, treatment date, the referring and receiving names, and a picture list. Unlike most
 * classes here, it has a setter for every field except picList, so callers can fill or edit an
 * instance locally.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a duty clinic referral.
 */
public class DCReferralDetailInfo implements Serializable {

    @JsonField("reg_patient_id")
    private int regPatientId;
    @JsonField("patient_name")
    private String patientName;
    /**
     * Gender is an int code and age is a string, the same split that DCMedicalInfo uses.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("card_no")
    private String cardNo;
    /**
     * The treatment date stays a raw string, so ordering or formatting it needs parsing first.
     */
    @JsonField("cure_dt")
    private String cureDt;
    /**
     * referralName and receiveName are separate strings, and nothing here ties them to ids.
     */
    @JsonField("referral_name")
    private String referralName;
    @JsonField("receive_name")
    private String receiveName;
    /**
     * The picture list has no setter, so it is null unless something outside this class fills it.
     * Check for null before iterating.
     */
    @JsonField("pic_list")
    private List<String> picList;

    public void setRegPatientId(int regPatientId) {
        this.regPatientId = regPatientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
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

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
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

    public String getReferralName() {
        return referralName;
    }

    public void setReferralName(String referralName) {
        this.referralName = referralName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public List<String> getPicList() {
        return picList;
    }

    @Override
    public String toString() {
        // For example, gender 1 with a null cardNo prints gender=1 and cardNo='null'.
        return "DCReferralDetailInfo{" +
                "regPatientId=" + regPatientId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", referralName='" + referralName + '\'' +
                ", receiveName='" + receiveName + '\'' +
                ", picList=" + picList +
                '}';
    }
}
