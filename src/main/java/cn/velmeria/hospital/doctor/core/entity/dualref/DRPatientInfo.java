/*
 * Shorter read-only patient row. It holds the medical and order ids, the patient name, gender as
 * display text, phone number, age text, attending disease and two insert-time strings. Every field
 * is annotated with its JSON key and has only a getter.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DRPatientInfo implements Serializable{
    @JsonField("medical_id")
    private int medicalId;
    /**
     * Shares the order_id key with DROrderListInfo and DRCreateResultInfo.
     */
    @JsonField("order_id")
    private int orderId;
    @JsonField("patient_name")
    private String patientName;
    /**
     * Gender arrives here as text under gender_str, while DRPatientBaseInfo and
     * DRCreatePatientInfo hold it as an int. Comparing the two forms needs a mapping that this
     * class does not provide.
     */
    @JsonField("gender_str")
    private String genderStr;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * Reads insert_ymd, the same key DRPatientBaseInfo stores in a field named insertYMD.
     */
    @JsonField("insert_ymd")
    private String insertDtYMD;
    @JsonField("age")
    private String age;
    @JsonField("attending_disease")
    private String attendingDisease;

    public String getAge() {
        return age;
    }

    public String getAttendingDisease() {
        return attendingDisease;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getInsertDtYMD() {
        return insertDtYMD;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    @Override
    public String toString() {
        // Prints all nine fields, with strings in single quotes.
        return "DRPatientInfo{" +
                "medicalId=" + medicalId +
                ", orderId=" + orderId +
                ", patientName='" + patientName + '\'' +
                ", genderStr='" + genderStr + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", insertDtYMD='" + insertDtYMD + '\'' +
                ", age='" + age + '\'' +
                ", attendingDisease='" + attendingDisease + '\'' +
                '}';
    }
}
