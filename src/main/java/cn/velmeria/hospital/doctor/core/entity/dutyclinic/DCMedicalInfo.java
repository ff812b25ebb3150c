/*
 * The medical record of a duty clinic order as eight JSON-keyed fields: the id, patient identity,
 * contact, treatment date and picture list. All are read through getters. cureDt alone has a
 * setter, so it is the one value callers can replace after loading.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * The medical record of a duty clinic order.
 */
public class DCMedicalInfo implements Serializable {

    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_name")
    private String patientName;
    /**
     * Gender is an int code, unlike DCDutyPatientItemInfo, which carries a ready gender string, so
     * showing it needs a mapping elsewhere.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("card_no")
    private String cardNo;
    @JsonField("cure_dt")
    private String cureDt;
    /**
     * Picture entries are plain strings. The list has no setter and is null unless assigned, and
     * toString prints two entries as picList=[a, b].
     */
    @JsonField("pic_list")
    private List<String> picList;

    public int getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCureDt() {
        return cureDt;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    public List<String> getPicList() {
        return picList;
    }

    @Override
    public String toString() {
        return "DCMedicalInfo{" +
                "medicalId=" + medicalId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", picList=" + picList +
                '}';
    }
}
