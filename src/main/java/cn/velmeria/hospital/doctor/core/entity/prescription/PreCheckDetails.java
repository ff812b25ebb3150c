/*
 * Gathers the full state of one prescription check in a single mutable holder. It covers patient
 * and doctor details; check, dispensing and allocation records; state and type codes; file and
 * image references; and three nested lists of diseases, goods lines and files. Every field carries
 * an explicit @JsonField key and is read and written only through unchecked getters and setters,
 * so values pass in and out unchanged. Unlike PreAddMedicineItem, which it holds in goodsList,
 * neither this class nor its nested FileInfo implements Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class PreCheckDetails {

    /**
     * Held as a String, so leading zeros or a trailing letter in the number are kept; no format is
     * checked.
     */
    @JsonField("id_card")
    private String idCard;
    /**
     * A primitive int, so an age that was never assigned reads as 0; nothing ties it to idCard.
     */
    @JsonField("age")
    private int age;
    @JsonField("doctor_department")
    private String doctorDepartment;
    @JsonField("dc_temp_id")
    private String dcTempId;
    @JsonField("check_desc")
    private String checkDesc;
    /**
     * checkDt, insertDt and verifyDt are kept as raw Strings, so no parsing, format check or
     * time-zone handling happens here.
     */
    @JsonField("check_dt")
    private String checkDt;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("rp_no")
    private String rpNo;
    @JsonField("proof_uid")
    private String proofUid;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("proof_uid_name")
    private String proofUidName;
    @JsonField("inquiry_id")
    private String inquiryId;
    /**
     * The annotated key is the camelCase "medicalImgUrl", unlike the snake_case keys around it.
     * The related medicalImg field sits under its own key, "medical_img", and the two are set
     * independently.
     */
    @JsonField("medicalImgUrl")
    private String medicalImgUrl;
    @JsonField("hospital_sign")
    private String hospitalSign;
    /**
     * payUrl, noticeUrl and the file URL fields are plain Strings and are not validated as URLs.
     */
    @JsonField("pay_url")
    private String payUrl;
    /**
     * The Java name is hospitalRpid while the key is "hospital_rpid". It is a separate value from
     * rpId, and nothing here keeps the two in step.
     */
    @JsonField("hospital_rpid")
    private String hospitalRpid;
    @JsonField("medical_pdf_url")
    private String medicalPdfUrl;
    @JsonField("dispensing_uid_name")
    private String dispensingUidName;
    @JsonField("patient_name")
    private String patientName;
    /**
     * Stored as a String, so spaces or a leading plus sign are kept; no pattern is checked, and
     * null is accepted.
     */
    @JsonField("phone_num")
    private String phoneNum;
    /**
     * gender, checkState, rpType, rpValid and rpState are primitive ints, so each reads 0 when
     * never assigned; a code of 0 cannot be told apart from one that was never set.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("check_state")
    private int checkState;
    @JsonField("reserved")
    private String reserved;
    @JsonField("icd10_name")
    private String icd10Name;
    @JsonField("channel_no")
    private String channelNo;
    @JsonField("channel_source")
    private String channelSource;
    /**
     * icd10Id and icd10Name are two unlinked Strings that sit beside diseaseList, which holds its
     * own entries; no code here keeps that single pair and the list consistent.
     */
    @JsonField("icd10_id")
    private String icd10Id;
    @JsonField("channel")
    private String channel;
    @JsonField("dispensing_uid")
    private String dispensingUid;
    @JsonField("rp_id")
    private String rpId;
    @JsonField("rp_type")
    private int rpType;
    @JsonField("doctor_hospital")
    private String doctorHospital;
    @JsonField("check_uid")
    private String checkUid;
    @JsonField("item_id")
    private String itemId;
    /**
     * Declared int, unlike the String ids around it, so the value must fit the 32-bit signed range
     * (up to 2147483647) and reads 0 when never assigned.
     */
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("delivery_type")
    private String deliveryType;
    @JsonField("dstore_id")
    private String dstoreId;
    @JsonField("advice_desc")
    private String adviceDesc;
    @JsonField("allocate_uid")
    private String allocateUid;
    @JsonField("rp_valid")
    private int rpValid;
    @JsonField("dealer_id")
    private String dealerId;
    @JsonField("check_uid_name")
    private String checkUidName;
    @JsonField("verify_dt")
    private String verifyDt;
    @JsonField("patient_open_id")
    private String patientOpenId;
    @JsonField("rp_state")
    private int rpState;
    @JsonField("medical_img")
    private String medicalImg;
    @JsonField("medical_pdf")
    private String medicalPdf;
    @JsonField("allocate_uid_name")
    private String allocateUidName;
    /**
     * Each of the three list fields holds whatever list instance was set, or null when none was;
     * iterating a null list throws NullPointerException.
     */
    @JsonField("disease_list")
    private List<PreCheckDiseaseInfo> diseaseList;
    /**
     * Each element is a full PreAddMedicineItem carrying its own rpId; nothing here checks that
     * those match this record's rpId.
     */
    @JsonField("goods_list")
    private List<PreAddMedicineItem> goodsList;

    /**
     * Declared with the nested FileInfo type; getFileList and setFileList spell it
     * PreCheckDetails.FileInfo, which names the same class.
     */
    @JsonField("file_list")
    private List<FileInfo> fileList;

    @JsonField("notice_url")
    private String noticeUrl;

    /**
     * A static nested pair of String values, so it can be built without a PreCheckDetails
     * instance; it holds two annotated keys and no link back to the outer record.
     */
    public static class FileInfo {
        /**
         * rpFile and rpFileUrl are stored separately, and neither is derived from the other.
         */
        @JsonField("rp_file")
        private String rpFile;
        @JsonField("rp_file_url")
        private String rpFileUrl;

        public String getRpFile() {
            return rpFile;
        }

        public String getRpFileUrl() {
            return rpFileUrl;
        }

        public void setRpFile(String rpFile) {
            this.rpFile = rpFile;
        }

        public void setRpFileUrl(String rpFileUrl) {
            this.rpFileUrl = rpFileUrl;
        }
    }


    public String getAdviceDesc() {
        return adviceDesc;
    }

    public int getAge() {
        return age;
    }

    public String getAllocateUid() {
        return allocateUid;
    }

    public String getAllocateUidName() {
        return allocateUidName;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public String getCheckDt() {
        return checkDt;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getCheckUid() {
        return checkUid;
    }

    public String getCheckUidName() {
        return checkUidName;
    }

    public String getDcTempId() {
        return dcTempId;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * Returns the stored list reference, not a copy, so adding or removing entries through it
     * changes this record's diseases.
     */
    public List<PreCheckDiseaseInfo> getDiseaseList() {
        return diseaseList;
    }

    public String getDispensingUid() {
        return dispensingUid;
    }

    public String getDispensingUidName() {
        return dispensingUidName;
    }

    public String getDoctorDepartment() {
        return doctorDepartment;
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

    public String getDstoreId() {
        return dstoreId;
    }

    /**
     * Returns the list by reference, as getDiseaseList does; it is null when no list was set.
     */
    public List<PreCheckDetails.FileInfo> getFileList() {
        return fileList;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Returns the goods list reference itself, so edits to the returned list or its items change
     * this record.
     */
    public List<PreAddMedicineItem> getGoodsList() {
        return goodsList;
    }

    public String getHospitalRpid() {
        return hospitalRpid;
    }

    public String getHospitalSign() {
        return hospitalSign;
    }

    public String getIcd10Id() {
        return icd10Id;
    }

    public String getIcd10Name() {
        return icd10Name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMedicalImg() {
        return medicalImg;
    }

    public String getMedicalImgUrl() {
        return medicalImgUrl;
    }

    public String getMedicalPdf() {
        return medicalPdf;
    }

    public String getMedicalPdfUrl() {
        return medicalPdfUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientOpenId() {
        return patientOpenId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getProofUid() {
        return proofUid;
    }

    public String getProofUidName() {
        return proofUidName;
    }

    public String getReserved() {
        return reserved;
    }

    public String getRpId() {
        return rpId;
    }

    public String getRpNo() {
        return rpNo;
    }

    public int getRpState() {
        return rpState;
    }

    public int getRpType() {
        return rpType;
    }

    public int getRpValid() {
        return rpValid;
    }

    public String getVerifyDt() {
        return verifyDt;
    }

    public void setAdviceDesc(String adviceDesc) {
        this.adviceDesc = adviceDesc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAllocateUid(String allocateUid) {
        this.allocateUid = allocateUid;
    }

    public void setAllocateUidName(String allocateUidName) {
        this.allocateUidName = allocateUidName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public void setCheckDt(String checkDt) {
        this.checkDt = checkDt;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setCheckUid(String checkUid) {
        this.checkUid = checkUid;
    }

    public void setCheckUidName(String checkUidName) {
        this.checkUidName = checkUidName;
    }

    public void setDcTempId(String dcTempId) {
        this.dcTempId = dcTempId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Stores the given list reference without copying; later changes the caller makes to it show
     * through getDiseaseList, and null is accepted.
     */
    public void setDiseaseList(List<PreCheckDiseaseInfo> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public void setDispensingUid(String dispensingUid) {
        this.dispensingUid = dispensingUid;
    }

    public void setDispensingUidName(String dispensingUidName) {
        this.dispensingUidName = dispensingUidName;
    }

    public void setDoctorDepartment(String doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDstoreId(String dstoreId) {
        this.dstoreId = dstoreId;
    }

    /**
     * Keeps the caller's list reference as is, with no copy and no null check.
     */
    public void setFileList(List<PreCheckDetails.FileInfo> fileList) {
        this.fileList = fileList;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Keeps the caller's list reference as is, so changes to it show through getGoodsList.
     */
    public void setGoodsList(List<PreAddMedicineItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setHospitalRpid(String hospitalRpid) {
        this.hospitalRpid = hospitalRpid;
    }

    public void setHospitalSign(String hospitalSign) {
        this.hospitalSign = hospitalSign;
    }

    public void setIcd10Id(String icd10Id) {
        this.icd10Id = icd10Id;
    }

    public void setIcd10Name(String icd10Name) {
        this.icd10Name = icd10Name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMedicalImg(String medicalImg) {
        this.medicalImg = medicalImg;
    }

    public void setMedicalImgUrl(String medicalImgUrl) {
        this.medicalImgUrl = medicalImgUrl;
    }

    public void setMedicalPdf(String medicalPdf) {
        this.medicalPdf = medicalPdf;
    }

    public void setMedicalPdfUrl(String medicalPdfUrl) {
        this.medicalPdfUrl = medicalPdfUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setProofUid(String proofUid) {
        this.proofUid = proofUid;
    }

    public void setProofUidName(String proofUidName) {
        this.proofUidName = proofUidName;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public void setRpState(int rpState) {
        this.rpState = rpState;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public void setRpValid(int rpValid) {
        this.rpValid = rpValid;
    }

    public void setVerifyDt(String verifyDt) {
        this.verifyDt = verifyDt;
    }
}
