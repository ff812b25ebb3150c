/*
 * A read-only detail of a duty clinic order: order and patient ids, gender and age, two hospitals
 * each given as an id plus a name, and an insert time string. All nine fields are tied to JSON
 * keys and have getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Detail of a duty clinic order.
 */
public class DCOrderDetailInfo implements Serializable {

    @JsonField("order_id")
    private int orderId;
    @JsonField("reg_patient_id")
    private int regPatientId;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    /**
     * The launching hospital and the doctor's hospital are kept as separate id and name pairs.
     * Nothing here checks that each name matches its id or that the two hospitals differ.
     */
    @JsonField("launch_hospital_id")
    private int launchHospitalId;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("doctor_hospital_id")
    private int doctorHospitalId;
    @JsonField("doctor_hospital_name")
    private String doctorHospitalName;
    /**
     * The time stays a raw string and is null when never assigned.
     */
    @JsonField("insert_dt")
    private String insertDt;

    public int getOrderId() {
        return orderId;
    }

    public int getRegPatientId() {
        return regPatientId;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public int getLaunchHospitalId() {
        return launchHospitalId;
    }

    public String getLaunchHospitalName() {
        return launchHospitalName;
    }

    public int getDoctorHospitalId() {
        return doctorHospitalId;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        // Ints print bare and strings print in quotes, for example orderId=5, age='30'.
        return "DCOrderDetailInfo{" +
                "orderId=" + orderId +
                ", regPatientId=" + regPatientId +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", launchHospitalId=" + launchHospitalId +
                ", launchHospitalName='" + launchHospitalName + '\'' +
                ", doctorHospitalId=" + doctorHospitalId +
                ", doctorHospitalName='" + doctorHospitalName + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
