/*
 * Holds four text values tied to a medical record: its id, a doctor name, the cure_dt value and a
 * status remark. All four are read-only and printed by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An appointment associated with a medical record.
 */
public class RoundsAssociatedMedicalInfo implements Serializable {

    /**
     * medicalId is a String here but an int in RoundsMedicalInfo, RoundsMedicalDetailsInfo and the
     * patient types, so comparing ids across them needs a conversion.
     */
    @JsonField("medical_id")
    private String medicalId;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("appointment_stat_remark")
    private String appointmentStatRemark;

    public String getMedicalId() {
        return medicalId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getCureDt() {
        return cureDt;
    }

    public String getAppointmentStatRemark() {
        return appointmentStatRemark;
    }

    @Override
    public String toString() {
        return "RoundsAssociatedMedicalInfo{" +
                "medicalId='" + medicalId + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", appointmentStatRemark='" + appointmentStatRemark + '\'' +
                '}';
    }
}
