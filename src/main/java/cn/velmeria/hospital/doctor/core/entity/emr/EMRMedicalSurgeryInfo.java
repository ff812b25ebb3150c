/*
 * Describes one surgery under a medical record: the coded procedure (ICD-9 code and name), its
 * time, level and type, the anaesthesia method with a text form, and the operating doctor with
 * that doctor's hospital and department. Entries of this type make up the surgery_list of
 * EMRMedicalSummaryInfo, and medicalId links each one back to its record. Values are bound through
 * @JsonField keys and read through getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 病例手术信息实体
 */
public class EMRMedicalSurgeryInfo implements Serializable {

    @JsonField("surgery_id")
    private int surgeryId;                //手术ID
    @JsonField("medical_id")
    private int medicalId;                //所属病历ID
    /**
     * The ICD-9 procedure code is held as a String, so leading zeros and dots are kept as given.
     * Nothing here parses it as a number.
     */
    @JsonField("icd9_id")
    private String icdNineId;            //手术icd9编码
    @JsonField("icd9_name")
    private String icdNineName;            //手术名称
    @JsonField("surgery_dt")
    private String surgeryDt;            //手术时间
    @JsonField("surgery_name")
    private String surgeryName;            //手术操作种类
    /**
     * surgeryLevel, surgeryType and anesType are bare ints with no constants or range checks in
     * this class. anesTypeDesc holds the text form of anesType, and nothing here keeps the two
     * consistent.
     */
    @JsonField("surgery_level")
    private int surgeryLevel;            //手术级别
    /**
     * doctorId starts at 0, like every int field here, and the class gives 0 no special meaning.
     */
    @JsonField("doctor_id")
    private int doctorId;                //手术医生ID
    @JsonField("doctor_name")
    private String doctorName;            //手术医生姓名
    @JsonField("surgery_type")
    private int surgeryType;            //手术类型
    @JsonField("anes_type")
    private int anesType;                //麻醉方式
    @JsonField("ext")
    private String ext;                    //扩展信息
    /**
     * isDisplay is an int flag rather than a boolean. The class never interprets it, so callers
     * decide which values mean the surgery is shown.
     */
    @JsonField("is_display")
    private int isDisplay;              //是否展示
    @JsonField("insert_dt")
    private String insertDt;            //插入时间
    @JsonField("anes_type_desc")
    private String anesTypeDesc;        //麻醉方式描述
    /**
     * 执刀医生所在医院
     */
    @JsonField("doctor_hospital_name")
    private String doctorHospitalName;

    /**
     * 执刀医生所在科室
     */
    @JsonField("doctor_department_name")
    private String doctorDepartmentName;

    public int getAnesType() {
        return anesType;
    }

    public String getAnesTypeDesc() {
        return anesTypeDesc;
    }

    public String getDoctorDepartmentName() {
        return doctorDepartmentName;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getExt() {
        return ext;
    }

    public String getIcdNineId() {
        return icdNineId;
    }

    public String getIcdNineName() {
        return icdNineName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    /**
     * Returns the raw int, so callers must compare it with the values their own code expects.
     */
    public int getIsDisplay() {
        return isDisplay;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getSurgeryDt() {
        return surgeryDt;
    }

    public int getSurgeryId() {
        return surgeryId;
    }

    public int getSurgeryLevel() {
        return surgeryLevel;
    }

    public String getSurgeryName() {
        return surgeryName;
    }

    public int getSurgeryType() {
        return surgeryType;
    }

    /**
     * Prints every field in declaration order, with String values in single quotes; null Strings
     * appear as null.
     */
    @Override
    public String toString() {
        return "EMRMedicalSurgeryInfo{" +
                "surgeryId=" + surgeryId +
                ", medicalId=" + medicalId +
                ", icdNineId='" + icdNineId + '\'' +
                ", icdNineName='" + icdNineName + '\'' +
                ", surgeryDt='" + surgeryDt + '\'' +
                ", surgeryName='" + surgeryName + '\'' +
                ", surgeryLevel=" + surgeryLevel +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", surgeryType=" + surgeryType +
                ", anesType=" + anesType +
                ", ext='" + ext + '\'' +
                ", isDisplay=" + isDisplay +
                ", insertDt='" + insertDt + '\'' +
                ", anesTypeDesc='" + anesTypeDesc + '\'' +
                ", doctorHospitalName='" + doctorHospitalName + '\'' +
                ", doctorDepartmentName='" + doctorDepartmentName + '\'' +
                '}';
    }
}
