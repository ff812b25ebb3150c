/*
 * Describes one doctor attached to a to-do item: an id, a numeric role, a name, a hospital name
 * and a department name, each from a @JsonField key and read through getters. EMRTodoInfo holds a
 * list of these under doctor_list.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 待办医生信息
 */

public class EMRTodoDoctorInfo implements Serializable {

    @JsonField("doctor_id")
    private int doctorId;

    /**
     * role is kept as a raw int; nothing in this class maps it to a name or limits its range, so
     * any int value passes through unchanged.
     */
    @JsonField("role")
    private int role;

    @JsonField("doctor_name")
    private String doctorName;

    @JsonField("doctor_hospital_name")
    private String doctorHospitalName;

    @JsonField("doctor_department_name")
    private String doctorDepartmentName;


    public String getDoctorDepartmentName() {
        return doctorDepartmentName;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getRole() {
        return role;
    }

    @Override
    public String toString() {
        return "EMRTodoDoctorInfo{" +
                "doctorId=" + doctorId +
                ", role=" + role +
                ", doctorName='" + doctorName + '\'' +
                ", doctorHospitalName='" + doctorHospitalName + '\'' +
                ", doctorDepartmentName='" + doctorDepartmentName + '\'' +
                '}';
    }
}
