/*
 * Carries one patient data search result with read-only fields: medical id, patient name, hospital
 * name and insert time text. It uses the same medical_id key as PatientDataInfo, so a search
 * result and a full record can be paired by equal medicalId strings.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A patient data search result: the patient's record (medical id) at a hospital.
 */
public class PatientDataItem implements Serializable {

    @JsonField("medical_id")
    private String medicalId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("hospital_name")
    private String hospitalName;
    /**
     * insertDt stays as raw text; no date parsing happens here.
     */
    @JsonField("insert_dt")
    private String insertDt;

    public String getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        return "PatientDataItem{" +
                "medicalId='" + medicalId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
