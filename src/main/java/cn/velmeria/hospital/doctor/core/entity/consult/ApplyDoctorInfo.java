/*
 * Describes one doctor an appointment was sent to: the doctor's user id and type as ints, and the
 * title, hospital name and department name as text. None of the fields has a setter, so other
 * classes can only read them.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A doctor an appointment was applied to.
 */
public class ApplyDoctorInfo implements Serializable {

    /**
     * When a value is never filled in, the ints stay 0 and the strings stay null, and toString
     * prints them as 0 and null.
     */
    @JsonField("doctor_user_id")
    private int doctorUserId;
    @JsonField("doctor_type")
    private int doctorType;
    @JsonField("doctor_title")
    private String doctorTitle;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;

    public int getDoctorUserId() {
        return doctorUserId;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public String toString() {
        return "ApplyDoctorInfo{" +
                "doctorUserId=" + doctorUserId +
                ", doctorType=" + doctorType +
                ", doctorTitle='" + doctorTitle + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                '}';
    }
}
