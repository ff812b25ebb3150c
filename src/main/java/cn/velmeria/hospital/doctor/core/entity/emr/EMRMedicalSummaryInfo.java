/*
 * Carries the summary section (病例摘要) of a medical record: the creator's identity, blood type,
 * onset time, treatment and diagnosis texts, key drugs and a prognosis. It also holds two nested
 * parts, a list of EMRMedicalSurgeryInfo entries and one EMRSuggestInfo discharge suggestion.
 * Fields are bound to snake_case keys through @JsonField and exposed only through getters.
 * toString descends into both nested parts, so one call renders the whole summary.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 病例摘要实体
 */
public class EMRMedicalSummaryInfo implements Serializable {

    @JsonField("create_uid")
    private int createUid;                                    //创建人ID
    @JsonField("create_name")
    private String createName;                                //创建人姓名
    @JsonField("create_hospital")
    private String createHospital;                            //创建人所在医院
    @JsonField("create_department")
    private String createDepartment;                        //创建人所在科室
    /**
     * bloodAbo is free text here, while EMRPatientCreateInfo binds the same blood_abo key as an
     * int code with a separate blood_abo_des text. Moving data between the two classes needs that
     * conversion.
     */
    @JsonField("blood_abo")
    private String bloodAbo;                                //血型
    /**
     * sickDt is a String, so no date format is enforced here.
     */
    @JsonField("sick_dt")
    private String sickDt;                                    //发病时间
    @JsonField("cure_desc")
    private String cureDesc;                                //治疗情况描述
    @JsonField("diag_desc")
    private String diagDesc;                                //诊断描述
    @JsonField("other_diag_desc")
    private String otherDiagDesc;                            //其他诊断描述
    @JsonField("crux_drug")
    private String cruxDrug;                                //主要用药
    /**
     * Each element is an EMRMedicalSurgeryInfo carrying the surgery_* keys of that class. The
     * field has no initializer, so it is null rather than an empty list until it is filled; check
     * for null before iterating.
     */
    @JsonField("surgery_list")
    private List<EMRMedicalSurgeryInfo> surgeryList;        //手术列表
    @JsonField("prognosis")
    private String prognosis;                                //预后小结
    /**
     * EMRSuggestInfo is a different type from EMRMedicalSuggestInfo in this package, so the two
     * cannot be used in place of each other.
     */
    @JsonField("suggest")
    private EMRSuggestInfo suggest;                            //出院建议实体
    @JsonField("ward_desc")
    private String wardDesc;                                //病区信息

    public String getBloodAbo() {
        return bloodAbo;
    }

    public String getCreateDepartment() {
        return createDepartment;
    }

    public String getCreateHospital() {
        return createHospital;
    }

    public String getCreateName() {
        return createName;
    }

    public int getCreateUid() {
        return createUid;
    }

    public String getCruxDrug() {
        return cruxDrug;
    }

    public String getCureDesc() {
        return cureDesc;
    }

    public String getDiagDesc() {
        return diagDesc;
    }

    public String getOtherDiagDesc() {
        return otherDiagDesc;
    }

    public String getPrognosis() {
        return prognosis;
    }

    public String getSickDt() {
        return sickDt;
    }

    public EMRSuggestInfo getSuggest() {
        return suggest;
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes to the returned list also
     * changes this summary.
     */
    public List<EMRMedicalSurgeryInfo> getSurgeryList() {
        return surgeryList;
    }

    public String getWardDesc() {
        return wardDesc;
    }

    /**
     * Builds the text in declaration order. surgeryList and suggest are rendered through their own
     * toString, and if either is null it appears as the word null.
     */
    @Override
    public String toString() {
        return "EMRMedicalSummaryInfo{" +
                "createUid=" + createUid +
                ", createName='" + createName + '\'' +
                ", createHospital='" + createHospital + '\'' +
                ", createDepartment='" + createDepartment + '\'' +
                ", bloodAbo='" + bloodAbo + '\'' +
                ", sickDt='" + sickDt + '\'' +
                ", cureDesc='" + cureDesc + '\'' +
                ", diagDesc='" + diagDesc + '\'' +
                ", otherDiagDesc='" + otherDiagDesc + '\'' +
                ", cruxDrug='" + cruxDrug + '\'' +
                ", surgeryList=" + surgeryList +
                ", prognosis='" + prognosis + '\'' +
                ", suggest=" + suggest +
                ", wardDesc='" + wardDesc + '\'' +
                '}';
    }
}
