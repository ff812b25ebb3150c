/*
 * One row in a list of medical records: record and patient ids, name, gender, age, insertion time,
 * diagnosis and record type, all bound through @JsonField. It adds an isChecked selection flag
 * that is bound to no key and is the only field with a setter, so a list screen can mark rows
 * without touching the bound data.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 病例实体类
 */
public class EMRPatientInfo implements Serializable {
    @JsonField("medical_id")
    private int medicalId;                    //病例ID
    @JsonField("patient_id")
    private int patientId;                    //病人ID
    @JsonField("patient_name")
    private String patientName;                //病人姓名
    @JsonField("gender")
    private String gender;                    //性别
    @JsonField("age")
    private String age;                        //年龄
    @JsonField("insert_dt")
    private String insertDt;                   //插入时间
    @JsonField("diag_desc")
    private String diagDesc;                  //诊断描述
    /**
     * schema is the same key EMRPatientCreateInfo binds as an int.
     */
    @JsonField("schema")
    private int schema;                        //病历类型
    private boolean isChecked;                //是否选中


    public String getAge() {
        return age;
    }

    public String getDiagDesc() {
        return diagDesc;
    }

    public String getGender() {
        return gender;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getSchema() {
        return schema;
    }

    /**
     * isChecked() and setChecked(...) follow the boolean getter and setter naming for a property
     * called checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Includes isChecked, so printing the same record before and after a selection change gives
     * different text.
     */
    @Override
    public String toString() {
        return "EMRPatientInfo{" +
                "medicalId=" + medicalId +
                ", patientId=" + patientId +
                ", patientName=" + patientName +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", diagDesc='" + diagDesc + '\'' +
                ", schema=" + schema +
                ", isChecked=" + isChecked +
                '}';
    }
}
