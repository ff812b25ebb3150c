/*
 * Maps one case-history list item from JSON onto plain fields with a getter and setter for each,
 * doing no conversion or validation. Times are longs, ids mix types, and the two yes/no flags are
 * stored as ints.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 病例列表项
 */
public class UserDossierHistoryInfo {
    @JsonField(value = "ask_uid")
    private int askUid;
    /**
     * 是否经典病例，1：是，0：不是
     */
    @JsonField(value = "classic_flag")
    private int classicFlag;
    /**
     * createDt, startDt and finishDt are longs whose unit is set by the server; nothing here
     * converts or compares them.
     */
    @JsonField(value = "create_dt")
    private long createDt;
    /**
     * 医生诊断
     */
    @JsonField(value = "diagnosis")
    private String diagnosis;
    @JsonField(value = "disease_desc")
    private String diseaseDesc;
    @JsonField(value = "doc_name")
    private String docName;
    /**
     * docUid is an int here but a String in UserDossierInfo, so moving a value between the two
     * classes needs a conversion.
     */
    @JsonField(value = "doc_uid")
    private int docUid;
    @JsonField(value = "finish_dt")
    private long finishDt;
    /**
     * 问诊编号
     */
    @JsonField(value = "inquiry_id")
    private String inquiryId;
    /**
     * 1异地转诊、0不是异地转诊
     */
    @JsonField(value = "occ_referral")
    private int occReferral;
    /**
     * 原问诊id
     */
    @JsonField(value = "ori_inquiry_id")
    private long oriInquiryId;
    @JsonField(value = "patient_id")
    private int patientId;
    @JsonField(value = "start_dt")
    private long startDt;

    public int getAskUid() {
        return askUid;
    }

    /**
     * classicFlag and occReferral stay raw ints with no boolean accessor, so callers test against
     * 1 themselves, and any value other than 0 or 1 is passed through unchanged.
     */
    public int getClassicFlag() {
        return classicFlag;
    }

    public long getCreateDt() {
        return createDt;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public String getDocName() {
        return docName;
    }

    public int getDocUid() {
        return docUid;
    }

    public long getFinishDt() {
        return finishDt;
    }

    /**
     * inquiryId is text while oriInquiryId is a long, so matching an item to its original inquiry
     * means converting one side, for example "42" against 42L.
     */
    public String getInquiryId() {
        return inquiryId;
    }

    public int getOccReferral() {
        return occReferral;
    }

    public long getOriInquiryId() {
        return oriInquiryId;
    }

    public int getPatientId() {
        return patientId;
    }

    public long getStartDt() {
        return startDt;
    }

    public void setAskUid(int askUid) {
        this.askUid = askUid;
    }

    public void setClassicFlag(int classicFlag) {
        this.classicFlag = classicFlag;
    }

    public void setCreateDt(long createDt) {
        this.createDt = createDt;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocUid(int docUid) {
        this.docUid = docUid;
    }

    public void setFinishDt(long finishDt) {
        this.finishDt = finishDt;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setOccReferral(int occReferral) {
        this.occReferral = occReferral;
    }

    public void setOriInquiryId(long oriInquiryId) {
        this.oriInquiryId = oriInquiryId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setStartDt(long startDt) {
        this.startDt = startDt;
    }
}
