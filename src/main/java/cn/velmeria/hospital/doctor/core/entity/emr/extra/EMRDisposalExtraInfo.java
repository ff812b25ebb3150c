/*
 * Holds the patient summary that goes with a disposal entry: two integer ids, name, gender and age
 * as text, and an integer disposal type. It is built empty through the no-argument constructor and
 * filled through one setter per field. Being Serializable lets the whole object travel as one
 * serialized value. toString lists every field and wraps the three text fields in single quotes.
 */
package cn.velmeria.hospital.doctor.core.entity.emr.extra;

import java.io.Serializable;

public class EMRDisposalExtraInfo implements Serializable {
    /**
     * 病历id
     */
    private int medicalId;
    /**
     * 病人id
     */
    private int medicalNo;
    /**
     * 患者姓名
     */
    private String patientName;
    /**
     * 性别
     */
    private String gender;
    /**
     * 年龄
     */
    private String age;
    /**
     * 处置方式
     */
    private int handleType;

    public EMRDisposalExtraInfo() {
    }

    /**
     * Age is a String, not a number, so whatever text was set comes back unchanged; it is null
     * until setAge is called.
     */
    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    /**
     * As a primitive int, the disposal type reads 0 when no setter has run, so 0 cannot be told
     * apart from "never set".
     */
    public int getHandleType() {
        return handleType;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getMedicalNo() {
        return medicalNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setMedicalNo(int medicalNo) {
        this.medicalNo = medicalNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    @Override
    public String toString() {
        return "EMRDisposalExtraInfo{" +
                "medicalId=" + medicalId +
                ", medicalNo=" + medicalNo +
                ", patientName='" + patientName + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", handleType=" + handleType +
                '}';
    }
}
