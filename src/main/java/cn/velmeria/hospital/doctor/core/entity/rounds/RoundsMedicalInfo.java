/*
 * Holds an editable medical record tied to an order through orderId: patient identity and contact
 * fields, diagnosis and illness text, the attending doctor id, an importance flag, and file data
 * in two shapes. Most fields have a setter, so the record can be built field by field; localPicUrl
 * has only a getter. toString prints every field for logging.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A rounds medical record as entered by the doctor.
 */
public class RoundsMedicalInfo implements Serializable {

    /**
     * medicalId and orderId are ints; both read 0 until set, and a caller can't tell that from a
     * real id of 0.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("order_id")
    private int orderId;
    @JsonField("patient_name")
    private String patientName;
    /**
     * patientNameSex is an int and patientNameAge is a String, matching gender and age in
     * RoundsMedicalDetailsInfo in type but not in key.
     */
    @JsonField("patient_name_sex")
    private int patientNameSex;
    @JsonField("patient_name_age")
    private String patientNameAge;
    @JsonField("phone_number")
    private String phoneNumber;
    @JsonField("card_number")
    private String cardNumber;
    /**
     * This field carries the same trailing note as hospitalizaId in RoundsMedicalDetailsInfo, but
     * it uses the key in_hospital_num.
     */
    @JsonField("in_hospital_num")
    private String inHospitalNum; // 住院号
    /**
     * diagnosis and patientIllness are free text; this class checks neither their length nor their
     * content.
     */
    @JsonField("diagnosis")
    private String diagnosis;
    @JsonField("patient_illness")
    private String patientIllness;
    @JsonField("attdoc_id")
    private int attdocId;
    /**
     * important is an int; RoundsPatientInfo treats only the value 1 as important, and this class
     * has no such helper.
     */
    @JsonField("important")
    private int important;
    /**
     * medicalFileList is a single String, while localPicUrl below is a list of MedicalFileInfo, so
     * the two carry file data in different forms.
     */
    @JsonField("medical_file_list")
    private String medicalFileList;
    /**
     * localPicUrl has no setter, so unlike the other fields it can't be filled through this
     * class's methods; it stays null unless something else sets it, such as deserialization.
     */
    @JsonField("local_pic_url")
    private List<MedicalFileInfo> localPicUrl; // 本地图片

    public int getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientNameSex() {
        return patientNameSex;
    }

    public void setPatientNameSex(int patientNameSex) {
        this.patientNameSex = patientNameSex;
    }

    public String getPatientNameAge() {
        return patientNameAge;
    }

    public void setPatientNameAge(String patientNameAge) {
        this.patientNameAge = patientNameAge;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getInHospitalNum() {
        return inHospitalNum;
    }

    public void setInHospitalNum(String inHospitalNum) {
        this.inHospitalNum = inHospitalNum;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public void setPatientIllness(String patientIllness) {
        this.patientIllness = patientIllness;
    }

    public int getAttdocId() {
        return attdocId;
    }

    public void setAttdocId(int attdocId) {
        this.attdocId = attdocId;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public String getMedicalFileList() {
        return medicalFileList;
    }

    public void setMedicalFileList(String medicalFileList) {
        this.medicalFileList = medicalFileList;
    }

    public List<MedicalFileInfo> getLocalPicUrl() {
        return localPicUrl;
    }

    @Override
    public String toString() {
        return "RoundsMedicalInfo{" +
                "medicalId=" + medicalId +
                ", orderId=" + orderId +
                ", patientName='" + patientName + '\'' +
                ", patientNameSex=" + patientNameSex +
                ", patientNameAge='" + patientNameAge + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", inHospitalNum='" + inHospitalNum + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", patientIllness='" + patientIllness + '\'' +
                ", attdocId=" + attdocId +
                ", important=" + important +
                ", medicalFileList='" + medicalFileList + '\'' +
                ", localPicUrl=" + localPicUrl +
                '}';
    }
}
