package cn.velmeria.hospital.doctor.core.entity.emr.extra;

import java.io.Serializable;

/**
 * Extra data passed to the patient create screen.
 */
public class EMRPatientCreateExtraInfo implements Serializable {

    private int medicalId; // 病历id

    public int getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }
}
