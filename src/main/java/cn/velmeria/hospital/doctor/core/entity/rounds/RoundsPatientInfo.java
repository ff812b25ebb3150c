/*
 * Describes one patient of an order with identity fields, diagnosis text, an importance code and
 * attached files. All fields are read-only; isImportant turns the int code into a boolean, and
 * toString prints every field, the file list included.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A patient of a rounds order.
 */
public class RoundsPatientInfo implements Serializable {

    /**
     * medicalId is an int and reads 0 when unset.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    /**
     * diagDesc and patientIllness are free text kept as Strings.
     */
    @JsonField("diag_desc")
    private String diagDesc;
    @JsonField("patient_illness")
    private String patientIllness;
    @JsonField("important")
    private int important; // 1 重点患者
    /**
     * medicalFiles stays null, not empty, when unset, so callers should check for null before
     * iterating.
     */
    @JsonField("medical_files")
    private List<MedicalFileInfo> medicalFiles;

    public int getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getDiagDesc() {
        return diagDesc;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public int getImportant() {
        return important;
    }

    public List<MedicalFileInfo> getMedicalFiles() {
        return medicalFiles;
    }

    /**
     * Whether the patient is marked important, that is {@link #getImportant()} is 1.
     */
    public boolean isImportant() {
        // With important set to 1 this returns true; with 0, the default when unset, or with any
        // other value such as 2, it returns false.
        return important == 1;
    }

    @Override
    public String toString() {
        return "RoundsPatientInfo{" +
                "medicalId=" + medicalId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", diagDesc='" + diagDesc + '\'' +
                ", patientIllness='" + patientIllness + '\'' +
                ", important=" + important +
                ", medicalFiles=" + medicalFiles +
                '}';
    }
}
