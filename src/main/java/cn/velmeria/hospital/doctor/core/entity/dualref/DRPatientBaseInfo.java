/*
 * Read-only full patient record with 31 fields, each annotated with its JSON key and each exposed
 * by a getter, with no setters. Several values come as a code/text pair: marital state,
 * nationality and importance each have an int and a display string. The age appears as text and as
 * two number-and-unit parts. Nothing in the class cross-checks these pairs or parses the date
 * strings.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DRPatientBaseInfo implements Serializable{
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    /**
     * The free-text age is separate from the numeric age1/ageUnit1 and age2/ageUnit2 parts;
     * nothing here combines them or checks them against each other.
     */
    @JsonField("age")
    private String age;
    /**
     * Each number only makes sense with its unit string; an unassigned number reads as 0.
     */
    @JsonField("age1")
    private int age1;
    @JsonField("age_unit1")
    private String ageUnit1;
    @JsonField("age2")
    private int age2;
    @JsonField("age_unit2")
    private String ageUnit2;
    @JsonField("birthday")
    private String birthday;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("card_no")
    private String cardNo;
    /**
     * maritalState is the code and maritalStr its text. national/nationalStr and
     * isImportant/importantstr follow the same code-plus-text pattern.
     */
    @JsonField("marital_state")
    private int maritalState;
    @JsonField("marital_str")
    private String maritalStr;
    @JsonField("national")
    private int national;
    @JsonField("national_str")
    private String nationalStr;
    @JsonField("birth_place")
    private String birthPlace;
    @JsonField("province")
    private String province;
    @JsonField("city")
    private String city;
    @JsonField("address")
    private String address;
    @JsonField("attending_hospital")
    private String attendingHospital;
    /**
     * Kept as the raw string from attending_dt, like birthday and recordDt below; none of them is
     * parsed here.
     */
    @JsonField("attending_dt")
    private String attendingDt;
    @JsonField("attending_disease")
    private String attendingDisease;
    @JsonField("patient_illness")
    private String patientIllness;
    /**
     * The Java name spells attendingcomplaint with a lower-case c for the attending_complaint key.
     * Its getter keeps that spelling, so callers must use getAttendingcomplaint as written.
     */
    @JsonField("attending_complaint")
    private String attendingcomplaint;
    @JsonField("record_dt")
    private String recordDt;
    /**
     * An int flag rather than a boolean; which values count as important is not defined in this
     * class.
     */
    @JsonField("is_important")
    private int isImportant;
    @JsonField("important_str")
    private String importantstr;
    /**
     * insertDt and insertYMD come from two separate keys, insert_dt and insert_ymd; neither is
     * derived from the other.
     */
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("insert_ymd")
    private String insertYMD;
    /**
     * The contact name and phone use the same Java names as in DRCreatePatientInfo, which sets
     * them through setters.
     */
    @JsonField("contacts_name")
    private String contactsName;
    @JsonField("contacts_phone")
    private String contactsPhone;

    public String getAddress() {
        return address;
    }

    /**
     * Returns the raw age text, not a value computed from age1 or age2.
     */
    public String getAge() {
        return age;
    }

    public int getAge1() {
        return age1;
    }

    public int getAge2() {
        return age2;
    }

    public String getAgeUnit1() {
        return ageUnit1;
    }


    public String getAgeUnit2() {
        return ageUnit2;
    }

    public String getAttendingDisease() {
        return attendingDisease;
    }

    public String getAttendingDt() {
        return attendingDt;
    }

    public String getAttendingHospital() {
        return attendingHospital;
    }

    /**
     * Name follows the field's lower-case spelling, so a caller written as getAttendingComplaint
     * would not compile.
     */
    public String getAttendingcomplaint() {
        return attendingcomplaint;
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

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public int getGender() {
        return gender;
    }

    public String getImportantstr() {
        return importantstr;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getInsertYMD() {
        return insertYMD;
    }

    public int getIsImportant() {
        return isImportant;
    }

    public int getMaritalState() {
        return maritalState;
    }

    public String getMaritalStr() {
        return maritalStr;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getNational() {
        return national;
    }

    public String getNationalStr() {
        return nationalStr;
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
     * Quotes most strings, but age and the numeric fields are printed without quotes.
     */
    @Override
    public String toString() {
        return "DRPatientBaseInfo{" +
                "medicalId=" + medicalId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", age1=" + age1 +
                ", ageUnit1='" + ageUnit1 + '\'' +
                ", age2=" + age2 +
                ", ageUnit2='" + ageUnit2 + '\'' +
                ", birthday='" + birthday + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", maritalState=" + maritalState +
                ", maritalStr='" + maritalStr + '\'' +
                ", national=" + national +
                ", nationalStr='" + nationalStr + '\'' +
                ", birthPlace='" + birthPlace + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", attendingHospital='" + attendingHospital + '\'' +
                ", attendingDt='" + attendingDt + '\'' +
                ", attendingDisease='" + attendingDisease + '\'' +
                ", patientIllness='" + patientIllness + '\'' +
                ", attendingcomplaint='" + attendingcomplaint + '\'' +
                ", recordDt='" + recordDt + '\'' +
                ", isImportant=" + isImportant +
                ", importantstr='" + importantstr + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", insertYMD='" + insertYMD + '\'' +
                ", contactsName='" + contactsName + '\'' +
                ", contactsPhone='" + contactsPhone + '\'' +
                '}';
    }
}
