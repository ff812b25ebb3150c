/*
 * Holds one diagnosis entry: its icd10 id, name, codes, type and entry time, read and written
 * through plain accessors with no checks.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * Keys here partly overlap PrescriptionDetails: icd10_id and insert_dt appear in both, but the
 * diagnosis name sits under disease rather than icd10_name.
 */
public class PrescriptionDiagnosisState {

    /** 诊断ID*/
    @JsonField("icd10_id")
    private String icd10Id;

    /** 诊断名称*/
    @JsonField("disease")
    private String disease;

    /** 主编码*/
    @JsonField("main_coding")
    private String mainCoding;

    /** 诊断类型*/
    @JsonField("disease_type")
    private int diseaseType;

    /** 父诊断*/
    @JsonField("super_icd10_id")
    private String superIcd10Id;

    /** 附加编码*/
    @JsonField("appendage_code")
    private String appendageCode;

    /** 录入时间*/
    @JsonField("insert_dt")
    private String insertDt;

    public String getIcd10Id() {
        return icd10Id;
    }

    public void setIcd10Id(String icd10Id) {
        this.icd10Id = icd10Id;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getMainCoding() {
        return mainCoding;
    }

    public void setMainCoding(String mainCoding) {
        this.mainCoding = mainCoding;
    }

    /**
     * diseaseType is an int that reads 0 until set; this class gives its values no names.
     */
    public int getDiseaseType() {
        return diseaseType;
    }

    public void setDiseaseType(int diseaseType) {
        this.diseaseType = diseaseType;
    }

    /**
     * superIcd10Id holds another entry's icd10 id, as its comment says; this class neither
     * resolves nor checks that link.
     */
    public String getSuperIcd10Id() {
        return superIcd10Id;
    }

    public void setSuperIcd10Id(String superIcd10Id) {
        this.superIcd10Id = superIcd10Id;
    }

    public String getAppendageCode() {
        return appendageCode;
    }

    public void setAppendageCode(String appendageCode) {
        this.appendageCode = appendageCode;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }
}
