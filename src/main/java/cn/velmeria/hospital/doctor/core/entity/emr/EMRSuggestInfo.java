/*
 * Holds a doctor's suggestion on a patient's consultation record, linked by medical, handle and
 * paper ids. It also carries the suggestion text, a cycle description, the doctor's id, name and
 * hospital, two time strings, attached materials and a handle type. Each private field is tagged
 * with a @JsonField key and exposed only through a getter and toString.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 图文问诊患者端病历建议信息
 */

public class EMRSuggestInfo implements Serializable {

    /**
     * No code here writes these fields, so any value not set by reflection stays at 0 or null;
     * callers reading suggest or materialList should allow for null.
     */
    @JsonField("suggest_id")
    private int suggestId;

    @JsonField("handle_id")
    private int handleId;

    @JsonField("medical_id")
    private int medicalId;

    @JsonField("suggest")
    private String suggest;

    @JsonField("cycle_desc")
    private String cycleDesc;

    @JsonField("paper_id")
    private int paperId;

    @JsonField("doctor_id")
    private int doctorId;

    @JsonField("doctor_name")
    private String doctorName;

    @JsonField("consult_dt")
    private String consultDt;

    @JsonField("insert_dt")
    private String insertDt;

    @JsonField("doctor_hospital")
    private String doctorHospital;

    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> materialList;

    /**
     * handle_type is a bare int whose values are not interpreted anywhere in this class, so any
     * meaning rests with the code that reads it.
     */
    @JsonField("handle_type")
    private int handleType;

    public String getConsultDt() {
        return consultDt;
    }

    public String getCycleDesc() {
        return cycleDesc;
    }

    public String getDoctorHospital() {
        return doctorHospital;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getHandleId() {
        return handleId;
    }

    public int getHandleType() {
        return handleType;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public List<AuxiliaryMaterialInfo> getMaterialList() {
        return materialList;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getSuggest() {
        return suggest;
    }

    public int getSuggestId() {
        return suggestId;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, quoting strings; for example,
        // suggest='null' appears when no text was set.
        return "EMRSuggestInfo{" +
                "suggestId=" + suggestId +
                ", handleId=" + handleId +
                ", medicalId=" + medicalId +
                ", suggest='" + suggest + '\'' +
                ", cycleDesc='" + cycleDesc + '\'' +
                ", paperId=" + paperId +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", consultDt='" + consultDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", doctorHospital='" + doctorHospital + '\'' +
                ", materialList=" + materialList +
                ", handleType=" + handleType +
                '}';
    }
}
