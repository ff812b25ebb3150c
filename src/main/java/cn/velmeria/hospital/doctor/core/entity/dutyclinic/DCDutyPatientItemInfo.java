/*
 * A read-only view of one patient row of a duty clinic project. Ten fields are tied to JSON keys
 * and exposed through getters only, so Java callers cannot change a loaded instance. toString
 * prints every field for logging.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A patient of a duty clinic project.
 */
public class DCDutyPatientItemInfo implements Serializable {

    /**
     * medicalId and regPatientId are separate int keys. Nothing here links or checks them against
     * each other, and each stays 0 when never assigned.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("reg_patient_id")
    private int regPatientId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender_str")
    private String genderStr;
    /**
     * Age is a string rather than a number, so callers must parse it before any numeric
     * comparison.
     */
    @JsonField("age")
    private String age;
    @JsonField("avatar")
    private String avatar;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("temp_id")
    private int tempId;
    @JsonField("temp_name")
    private String tempName;
    /**
     * The JSON key readed maps to a boolean, which is read through isReaded and stays false when
     * never assigned.
     */
    @JsonField("readed")
    private boolean readed;

    public int getMedicalId() {
        return medicalId;
    }

    public int getRegPatientId() {
        return regPatientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getTempId() {
        return tempId;
    }

    public String getTempName() {
        return tempName;
    }

    public boolean isReaded() {
        return readed;
    }

    @Override
    public String toString() {
        return "DCDutyPatientItemInfo{" +
                "medicalId=" + medicalId +
                ", regPatientId=" + regPatientId +
                ", patientName='" + patientName + '\'' +
                ", genderStr='" + genderStr + '\'' +
                ", age='" + age + '\'' +
                ", avatar='" + avatar + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", tempId=" + tempId +
                ", tempName='" + tempName + '\'' +
                ", readed=" + readed +
                '}';
    }
}
