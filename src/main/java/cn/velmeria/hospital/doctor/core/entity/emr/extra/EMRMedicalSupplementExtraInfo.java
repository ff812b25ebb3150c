/*
 * Bundles a record id with an EMRPatientCreateInfo holding the patient's details, so both move
 * together as one Serializable object. A new instance holds 0 and null, and setters fill both
 * fields.
 */
package cn.velmeria.hospital.doctor.core.entity.emr.extra;

import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientCreateInfo;

import java.io.Serializable;

public class EMRMedicalSupplementExtraInfo implements Serializable {
    /**
     * 病历id
     */
    private int medicalId;
    /**
     * 病人信息
     */
    private EMRPatientCreateInfo patientCreateInfo;

    public EMRMedicalSupplementExtraInfo() {
    }

    public int getMedicalId() {
        return medicalId;
    }

    /**
     * Returns the stored reference itself, not a copy, so edits made to the returned object also
     * show through this holder.
     */
    public EMRPatientCreateInfo getPatientCreateInfo() {
        return patientCreateInfo;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientCreateInfo(EMRPatientCreateInfo patientCreateInfo) {
        this.patientCreateInfo = patientCreateInfo;
    }
}
