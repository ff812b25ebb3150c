/*
 * Holds one doctor name tagged with the JSON key att_doctor_name and prints it in toString; the
 * name has no setter and is null on a new instance.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An attending doctor of a schedule.
 */
public class AttDoctorInfo implements Serializable {

    @JsonField("att_doctor_name")
    private String attDoctorName;

    public String getAttDoctorName() {
        return attDoctorName;
    }

    @Override
    public String toString() {
        return "AttDoctorInfo{" +
                "attDoctorName='" + attDoctorName + '\'' +
                '}';
    }
}
