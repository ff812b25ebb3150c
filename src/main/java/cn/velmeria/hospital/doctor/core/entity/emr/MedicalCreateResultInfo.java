/*
 * Pairs a medical id with a patient id, each from a @JsonField key and read through its own
 * getter.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class MedicalCreateResultInfo implements Serializable {

    @JsonField("medical_id")
    private int medicalId;

    @JsonField("patient_id")
    private int patientId;

    public int getMedicalId() {
        return medicalId;
    }

    public int getPatientId() {
        return patientId;
    }

    @Override
    public String toString() {
        // Prints patientId before medicalId, the reverse of field order: medicalId=7 and
        // patientId=3 give MedicalCreateResultInfo{patientId=3, medicalId=7}.
        return "MedicalCreateResultInfo{" +
                "patientId=" + patientId +
                ", medicalId=" + medicalId +
                '}';
    }
}
