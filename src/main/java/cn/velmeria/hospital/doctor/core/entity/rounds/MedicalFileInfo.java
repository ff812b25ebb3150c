/*
 * Holds one record file: a string medical id, an int type and a file name, from medical_id, type
 * and file_name through @JsonField; getters only, and toString prints all three.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A file of a medical record.
 */
public class MedicalFileInfo implements Serializable {

    /**
     * medicalId is a string here, while BasicMedicalInfo and EMRPatientCreateExtraInfo keep
     * medicalId as an int.
     */
    @JsonField("medical_id")
    private String medicalId;
    @JsonField("type")
    private int type;
    @JsonField("file_name")
    private String fileName;

    public String getMedicalId() {
        return medicalId;
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "MedicalFileInfo{" +
                "medicalId='" + medicalId + '\'' +
                ", type=" + type +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
