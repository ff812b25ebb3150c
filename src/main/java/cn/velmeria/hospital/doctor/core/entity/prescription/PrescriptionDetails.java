/*
 * Holds one prescription record as a flat set of fields, each tagged through @JsonField with its
 * JSON key, plus two nested lists: diseaseList of ClinicalDiagnosisItem and goodsList of
 * PreAddMedicineItem. Data passes through unchanged: every getter returns its field and every
 * setter replaces it, with no parsing, validation or defaults beyond Java's own. Dates, times and
 * ids are held as Strings or ints and stay that way, so any conversion is left to the caller. Int
 * fields read 0 until set, and String and list fields read null.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * Most key strings are snake_case, but channelNo and medicalImgUrl are tagged with camelCase keys.
 * These tag strings differ in style from their neighbours, so they must be kept exactly as written
 * when editing.
 */
public class PrescriptionDetails {

    /** 处方ID */
    @JsonField("rp_id")
    private String rpId;
    /** 处方单号 */
    @JsonField("rp_no")
    private String rpNo;

    /** 处方类型*/
    @JsonField("rp_type")
    private int rpType;
    /** 处方状态*/
    @JsonField("rp_state")
    private int rpState;

    /** 医生id*/
    @JsonField("doctor_id")
    private int doctorId;

    /** 医生姓名*/
    @JsonField("doctor_name")
    private String doctorName;

    /** 医生所属科室*/
    @JsonField("doctor_department")
    private String doctorDepartment;

    /** 医生所属医院*/
    @JsonField("doctor_hospital")
    private String doctorHospital;

    /** open_id*/
    @JsonField("open_id")
    private String openId;

    /** 处方有效期*/
    @JsonField("rp_valid")
    private String rpValid;

    /** 就诊人年龄*/
    @JsonField("age")
    private int age;

    /** 就诊人姓名*/
    @JsonField("patient_name")
    private String patientName;

    /** 性别*/
    @JsonField("gender")
    private int gender;

    /** 就诊人手机号码*/
    @JsonField("phone_num")
    private String phoneNum;

    /** 身份证号码*/
    @JsonField("id_card")
    private String idCard;

    /** 就诊人open_id*/
    @JsonField("patient_open_id")
    private String patientOpenId;

    /** 诊断id*/
    @JsonField("icd10_id")
    private String icd10Id;

    /** 诊断name*/
    @JsonField("icd10_name")
    private String icd10Name;

    /** 审核状态*/
    @JsonField("check_state")
    private int checkState;

    /** 渠道号*/
    @JsonField("channelNo")
    private String channelNo;

    /** 预留*/
    @JsonField("reserved")
    private String reserved;

    /** 分配人员Uid*/
    @JsonField("allocate_uid")
    private String allocateUid;

    /** 分配人员姓名*/
    @JsonField("allocate_uid_name")
    private String allocateUidName;

    /** 审核人员Uid*/
    @JsonField("check_uid")
    private String checkUid;

    /** 审核人员姓名*/
    @JsonField("check_uid_name")
    private String checkUidName;

    /** 审核完成时间*/
    @JsonField("check_dt")
    private String checkDt;

    /** 项目id*/
    @JsonField("item_id")
    private String itemId;

    /** 处方小模板id*/
    @JsonField("dc_temp_id")
    private int dcTempId;

    /** 配送人员Uid*/
    @JsonField("dispensing_uid")
    private String dispensingUid;

    /** 配送人员姓名*/
    @JsonField("dispensing_uid_name")
    private String dispensingUidName;

    /** 复核人员Uid*/
    @JsonField("proof_uid")
    private String proofUid;

    /** 复核人员姓名*/
    @JsonField("proof_uid_name")
    private String proofUidName;

    /** 诊断*/
    @JsonField("disease_list")
    private List<ClinicalDiagnosisItem> diseaseList;

    /** 用药建议*/
    @JsonField("advice_desc")
    private String adviceDesc;

    /** 送货类型*/
    @JsonField("delivery_type")
    private String deliveryType;

    /** 处方笺*/
    @JsonField("medical_img")
    private String medicalImg;
    /** 处方笺url*/
    @JsonField("medicalImgUrl")
    private String medicalImgUrl;

    /** 处方pdf*/
    @JsonField("medical_pdf")
    private String medicalPdf;

    /** 处方pdfurl*/
    @JsonField("medical_pdf_url")
    private String medicalPdfUrl;

    /** 商品列表*/
    @JsonField("goods_list")
    private List<PreAddMedicineItem> goodsList;

    /** 文件列表*/
    @JsonField("file_list")
    private String fileList;

    /**
     * A String set independently of rpId and rpNo; nothing here links or compares the three.
     */
    @JsonField("hospital_rpid")
    private String hospitalRpid;

    /** 通知url*/
    @JsonField("notice_url")
    private String noticeUrl;

    /** 支付url*/
    @JsonField("pay_url")
    private String payUrl;

    /** 处方创建时间*/
    @JsonField("insert_dt")
    private String insertDt;

    /** 问诊ID*/
    @JsonField("inquiry_id")
    private String inuqiryId;

    /** 核验时间*/
    @JsonField("verify_dt")
    private String verifyDt;

    /** 商家id*/
    @JsonField("dstore_id")
    private int dstoreId;


    /**
     * dealerId and dstoreId are ints, so each reads 0 until set, unlike the String person ids such
     * as dispensingUid, which read null.
     */
    @JsonField("dealer_id")
    private int dealerId;

    /**
     * Each accessor below copies nothing: it returns or replaces the field itself.
     */
    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getRpNo() {
        return rpNo;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    /**
     * rpType and rpState are raw ints, and this class defines no names for their values, so their
     * meaning is left to the code that reads them.
     */
    public int getRpType() {
        return rpType;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public int getRpState() {
        return rpState;
    }

    public void setRpState(int rpState) {
        this.rpState = rpState;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorDepartment() {
        return doctorDepartment;
    }

    public void setDoctorDepartment(String doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
    }

    public String getDoctorHospital() {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }

    /**
     * openId and patientOpenId are separate Strings under open_id and patient_open_id; nothing
     * here ties either one to doctorId or patientName.
     */
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * rpValid is kept as a String with no date parsing, so an empty or malformed value is stored
     * as given.
     */
    public String getRpValid() {
        return rpValid;
    }

    public void setRpValid(String rpValid) {
        this.rpValid = rpValid;
    }

    /**
     * Age and gender are ints that read 0 until set, so 0 is also what an unset record reports for
     * both.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * phoneNum and idCard are Strings, so leading zeros and non-digit characters are kept exactly
     * as sent.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPatientOpenId() {
        return patientOpenId;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    /**
     * icd10Id and icd10Name hold a single diagnosis beside diseaseList; setting one never updates
     * the others, so a caller that uses both must keep them in step.
     */
    public String getIcd10Id() {
        return icd10Id;
    }

    public void setIcd10Id(String icd10Id) {
        this.icd10Id = icd10Id;
    }

    public String getIcd10Name() {
        return icd10Name;
    }

    public void setIcd10Name(String icd10Name) {
        this.icd10Name = icd10Name;
    }

    /**
     * An int sharing the check_state key with PreProjectItem and PreProjectDetail.
     */
    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * reserved is carried as an opaque String; this class gives it no structure.
     */
    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * Each person below (allocate, check, dispensing, proof) has a uid and a name held separately;
     * setting one never fills in the other.
     */
    public String getAllocateUid() {
        return allocateUid;
    }

    public void setAllocateUid(String allocateUid) {
        this.allocateUid = allocateUid;
    }

    public String getAllocateUidName() {
        return allocateUidName;
    }

    public void setAllocateUidName(String allocateUidName) {
        this.allocateUidName = allocateUidName;
    }

    public String getCheckUid() {
        return checkUid;
    }

    public void setCheckUid(String checkUid) {
        this.checkUid = checkUid;
    }

    public String getCheckUidName() {
        return checkUidName;
    }

    public void setCheckUidName(String checkUidName) {
        this.checkUidName = checkUidName;
    }

    /**
     * checkDt, insertDt and verifyDt are all Strings, so ordering them by string comparison only
     * works if every value uses one fixed-width format.
     */
    public String getCheckDt() {
        return checkDt;
    }

    public void setCheckDt(String checkDt) {
        this.checkDt = checkDt;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * dcTempId is an int under the key dc_temp_id, whereas PreProjectDetail stores dc_id as a
     * String; moving a value between them needs an explicit parse or toString.
     */
    public int getDcTempId() {
        return dcTempId;
    }

    public void setDcTempId(int dcTempId) {
        this.dcTempId = dcTempId;
    }

    public String getDispensingUid() {
        return dispensingUid;
    }

    public void setDispensingUid(String dispensingUid) {
        this.dispensingUid = dispensingUid;
    }

    public String getDispensingUidName() {
        return dispensingUidName;
    }

    public void setDispensingUidName(String dispensingUidName) {
        this.dispensingUidName = dispensingUidName;
    }

    public String getProofUid() {
        return proofUid;
    }

    public void setProofUid(String proofUid) {
        this.proofUid = proofUid;
    }

    public String getProofUidName() {
        return proofUidName;
    }

    public void setProofUidName(String proofUidName) {
        this.proofUidName = proofUidName;
    }

    /**
     * Returns the list held by this object, so a caller that adds or removes diagnoses changes
     * this record too; it is null until set.
     */
    public List<ClinicalDiagnosisItem> getDiseaseList() {
        return diseaseList;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list show through
     * getDiseaseList.
     */
    public void setDiseaseList(List<ClinicalDiagnosisItem> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public String getAdviceDesc() {
        return adviceDesc;
    }

    public void setAdviceDesc(String adviceDesc) {
        this.adviceDesc = adviceDesc;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }


    public String getMedicalImg() {
        return medicalImg;
    }

    public void setMedicalImg(String medicalImg) {
        this.medicalImg = medicalImg;
    }

    /**
     * medicalImg and medicalImgUrl, like medicalPdf and medicalPdfUrl, are separate Strings;
     * nothing derives one from the other.
     */
    public String getMedicalImgUrl() {
        return medicalImgUrl;
    }

    public void setMedicalImgUrl(String medicalImgUrl) {
        this.medicalImgUrl = medicalImgUrl;
    }

    public String getMedicalPdf() {
        return medicalPdf;
    }

    public void setMedicalPdf(String medicalPdf) {
        this.medicalPdf = medicalPdf;
    }

    public String getMedicalPdfUrl() {
        return medicalPdfUrl;
    }

    public void setMedicalPdfUrl(String medicalPdfUrl) {
        this.medicalPdfUrl = medicalPdfUrl;
    }

    /**
     * Works the same way as diseaseList: the returned goods list is the stored one, or null if
     * never set.
     */
    public List<PreAddMedicineItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PreAddMedicineItem> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Despite the name, fileList is one String, not a List; any splitting into files happens
     * outside this class.
     */
    public String getFileList() {
        return fileList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }


    public String getHospitalRpid() {
        return hospitalRpid;
    }

    public void setHospitalRpid(String hospitalRpid) {
        this.hospitalRpid = hospitalRpid;
    }

    /**
     * noticeUrl and payUrl are stored as plain Strings with no URL validation.
     */
    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * The field and its accessors are spelled inuqiryId, while the JSON key is inquiry_id; callers
     * must use getInuqiryId and setInuqiryId as written.
     */
    public String getInuqiryId() {
        return inuqiryId;
    }

    public void setInuqiryId(String inuqiryId) {
        this.inuqiryId = inuqiryId;
    }

    public String getVerifyDt() {
        return verifyDt;
    }

    public void setVerifyDt(String verifyDt) {
        this.verifyDt = verifyDt;
    }

    /**
     * dstoreId is an int under the key dstore_id and reads 0 until set.
     */
    public int getDstoreId() {
        return dstoreId;
    }

    public void setDstoreId(int dstoreId) {
        this.dstoreId = dstoreId;
    }

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }
}
