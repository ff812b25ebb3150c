/*
 * Holds the patient details of one appointment: name, gender, age, phone and record date; the
 * first treatment's situation, hospital, description and result; and vital signs with a sign
 * description. Every field has only a getter, so callers read the values as they were filled in
 * and cannot change them through this class.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Base information and vital signs of the patient of an appointment.
 */
public class PatientBaseInfo implements Serializable {

    /**
     * appointmentId links this record to one appointment and is 0 when not filled.
     */
    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("real_name")
    private String realName;
    /**
     * gender is an int code while age is text, so age may hold non-numeric content and must be
     * parsed before any arithmetic.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("record_dt")
    private String recordDt;
    /**
     * firstCureSitu is an int code for the first treatment. The hospital, description and result
     * beside it are free text and can be null.
     */
    @JsonField("first_cure_situ")
    private int firstCureSitu;
    @JsonField("first_cure_hosp")
    private String firstCureHosp;
    @JsonField("first_cure_desc")
    private String firstCureDesc;
    @JsonField("first_cure_result")
    private String firstCureResult;
    /**
     * Each vital sign, from height to hypotension, is kept as a String. A value such as "36.5"
     * must be parsed before comparing, and a null or empty value must be checked first.
     */
    @JsonField("height")
    private String height;
    @JsonField("weight")
    private String weight;
    @JsonField("temperature")
    private String temperature;
    /**
     * The field name keeps the spelling of its key "pluse".
     */
    @JsonField("pluse")
    private String pluse;
    @JsonField("breath")
    private String breath;
    @JsonField("hypertension")
    private String hypertension;
    @JsonField("hypotension")
    private String hypotension;
    @JsonField("sign_desc")
    private String signDesc;

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getRealName() {
        return realName;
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

    public String getRecordDt() {
        return recordDt;
    }

    public int getFirstCureSitu() {
        return firstCureSitu;
    }

    public String getFirstCureHosp() {
        return firstCureHosp;
    }

    public String getFirstCureDesc() {
        return firstCureDesc;
    }

    public String getFirstCureResult() {
        return firstCureResult;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPluse() {
        return pluse;
    }

    public String getBreath() {
        return breath;
    }

    public String getHypertension() {
        return hypertension;
    }

    public String getHypotension() {
        return hypotension;
    }

    public String getSignDesc() {
        return signDesc;
    }

    /**
     * Prints all 18 fields in declaration order, with the strings in quotes.
     */
    @Override
    public String toString() {
        return "PatientBaseInfo{" +
                "appointmentId=" + appointmentId +
                ", realName='" + realName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", recordDt='" + recordDt + '\'' +
                ", firstCureSitu=" + firstCureSitu +
                ", firstCureHosp='" + firstCureHosp + '\'' +
                ", firstCureDesc='" + firstCureDesc + '\'' +
                ", firstCureResult='" + firstCureResult + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", temperature='" + temperature + '\'' +
                ", pluse='" + pluse + '\'' +
                ", breath='" + breath + '\'' +
                ", hypertension='" + hypertension + '\'' +
                ", hypotension='" + hypotension + '\'' +
                ", signDesc='" + signDesc + '\'' +
                '}';
    }
}
