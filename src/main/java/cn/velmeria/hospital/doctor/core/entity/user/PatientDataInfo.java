/*
 * Gathers one patient record at a hospital: the medical id, the patient name, the hospital name,
 * the hospitaliza id and a list of AuxiliaryMaterialInfo materials. It shares its first three keys
 * with PatientDataItem and adds the material list. Every field has a getter only, and toString
 * prints the list through each material's own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Patient data with its materials.
 */
public class PatientDataInfo implements Serializable {

    @JsonField("medical_id")
    private String medicalId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("hospitaliza_id")
    private String hospitalizaId; // 住院号
    /**
     * getDataList returns this same list object, not a copy, so a change made through it shows in
     * this instance.
     */
    @JsonField("data_list")
    private List<AuxiliaryMaterialInfo> dataList;

    public String getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalizaId() {
        return hospitalizaId;
    }

    public List<AuxiliaryMaterialInfo> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "PatientDataInfo{" +
                "medicalId='" + medicalId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", hospitalizaId='" + hospitalizaId + '\'' +
                ", dataList=" + dataList +
                '}';
    }
}
