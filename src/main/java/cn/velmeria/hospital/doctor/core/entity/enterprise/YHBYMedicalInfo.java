/*
 * Describes one patient medical record as read from data: identity and contact details,
 * demographic codes, the attending visit and its dates, record flags, and a nested DRRecordInfo
 * for the last record. Each field binds to the snake_case key in its @JsonField annotation. The
 * class has getters but no setters, so once filled, its values can only be read through its API.
 * Dates and the age text stay raw strings and codes stay ints, and nothing here parses, checks or
 * converts them.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordInfo;

import java.io.Serializable;

public class YHBYMedicalInfo implements Serializable {
    /**
     * Unfilled fields keep Java defaults: 0 for every int, and null for every String and for
     * lastRecordInfo. A 0 id therefore cannot be told apart from an absent key within this class.
     */
    @JsonField("medical_id")
    private int medicalId;
    /**
     * Kept as a plain int beside medicalId, and nothing in this class links or converts the two.
     */
    @JsonField("encrypt_id")
    private int encryptId;
    /**
     * The same order_id key appears in YHBYOrderDetailInfo and YHBYOrderInfo. This class only
     * stores the value and does not resolve it.
     */
    @JsonField("order_id")
    private int orderId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    /**
     * age is text, while age1/ageUnit1 and age2/ageUnit2 are int pairs. The class keeps the two
     * forms separate and never derives one from the other.
     */
    @JsonField("age")
    private String age;
    @JsonField("age1")
    private int age1;
    @JsonField("age_unit1")
    private int ageUnit1;
    @JsonField("age2")
    private int age2;
    @JsonField("age_unit2")
    private int ageUnit2;
    /**
     * birthday and every *_dt field are strings passed through untouched, so callers that compare
     * or sort them must parse them first.
     */
    @JsonField("birthday")
    private String birthday;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("card_no")
    private String cardNo;
    @JsonField("marital_state")
    private int maritalState;
    @JsonField("national")
    private String national;
    @JsonField("birth_place")
    private String birthPlace;
    @JsonField("province")
    private String province;
    @JsonField("city")
    private String city;
    @JsonField("address")
    private String address;
    /**
     * attendingHospital is an int code, whereas the other attending fields are strings.
     */
    @JsonField("attending_hospital")
    private int attendingHospital;
    @JsonField("attending_dt")
    private String attendingDt;
    @JsonField("attending_disease")
    private String attendingDisease;
    @JsonField("patient_illness")
    private String patientIllness;
    @JsonField("attending_complaint")
    private String attendingComplaint;
    @JsonField("record_dt")
    private String recordDt;
    /**
     * isImportant and isDelete are ints, not booleans, and this class does not define which values
     * count as set.
     */
    @JsonField("is_important")
    private int isImportant;
    @JsonField("contact_uname")
    private String contactUname;
    @JsonField("contact_phone")
    private String contactPhone;
    /**
     * createUtype and createUid are two independent ints, and no check ties one to the other.
     */
    @JsonField("create_utype")
    private int createUtype;
    @JsonField("create_uid")
    private int createUid;
    @JsonField("is_delete")
    private int isDelete;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("cure_dt")
    private String cureDt;

    /**
     * Null unless filled, so callers must null-check it before reading into it.
     */
    @JsonField("last_record_info")
    private DRRecordInfo lastRecordInfo;

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public int getAge1() {
        return age1;
    }

    public int getAge2() {
        return age2;
    }

    public int getAgeUnit1() {
        return ageUnit1;
    }

    public int getAgeUnit2() {
        return ageUnit2;
    }

    public String getAttendingComplaint() {
        return attendingComplaint;
    }

    public String getAttendingDisease() {
        return attendingDisease;
    }

    public String getAttendingDt() {
        return attendingDt;
    }

    public int getAttendingHospital() {
        return attendingHospital;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCity() {
        return city;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactUname() {
        return contactUname;
    }

    public int getCreateUid() {
        return createUid;
    }

    public int getCreateUtype() {
        return createUtype;
    }

    public String getCureDt() {
        return cureDt;
    }

    public int getEncryptId() {
        return encryptId;
    }

    public int getGender() {
        return gender;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getIsImportant() {
        return isImportant;
    }

    public DRRecordInfo getLastRecordInfo() {
        return lastRecordInfo;
    }

    public int getMaritalState() {
        return maritalState;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getNational() {
        return national;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getProvince() {
        return province;
    }

    public String getRecordDt() {
        return recordDt;
    }

    /**
     * Concatenates every field and quotes the string values. Nulls print as null, and
     * lastRecordInfo uses its own toString. The result contains phone numbers, the card number,
     * names and the address, so any log that records it holds those values too.
     */
    @Override
    public String toString() {
        return "YHBYMedicalInfo{" +
                "medicalId=" + medicalId +
                ", encryptId=" + encryptId +
                ", orderId=" + orderId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", age1=" + age1 +
                ", ageUnit1=" + ageUnit1 +
                ", age2=" + age2 +
                ", ageUnit2=" + ageUnit2 +
                ", birthday='" + birthday + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", maritalState=" + maritalState +
                ", national='" + national + '\'' +
                ", birthPlace='" + birthPlace + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", attendingHospital=" + attendingHospital +
                ", attendingDt='" + attendingDt + '\'' +
                ", attendingDisease='" + attendingDisease + '\'' +
                ", patientIllness='" + patientIllness + '\'' +
                ", attendingComplaint='" + attendingComplaint + '\'' +
                ", recordDt='" + recordDt + '\'' +
                ", isImportant=" + isImportant +
                ", contactUname='" + contactUname + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", createUtype=" + createUtype +
                ", createUid=" + createUid +
                ", isDelete=" + isDelete +
                ", insertDt='" + insertDt + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", lastRecordInfo=" + lastRecordInfo +
                '}';
    }
}
