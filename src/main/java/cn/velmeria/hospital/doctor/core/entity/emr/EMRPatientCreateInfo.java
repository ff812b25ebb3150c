/*
 * Gathers every value used to create or edit a medical record in one object. These include
 * identifiers, the patient's identity and ID card, the address, attending disease and complaint,
 * present illness, a set of history texts, vital signs, diagnosis, a contact person and a list of
 * auxiliary materials. Identity attributes such as gender, marital state, ethnicity, blood type
 * and contact relation are int codes, with *_des text fields beside some of them. Every String
 * field starts as an empty string and only materialList starts null, so an unfilled object returns
 * "" rather than null from its text getters. Access is read-only through getters.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 创建病例
 */
public class EMRPatientCreateInfo implements Serializable {
    /**
     * medicalId, patientId and orderId are ints that start at 0, and the class gives 0 no meaning
     * of its own.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_id")
    private int patientId;
    @JsonField("order_id")
    private int orderId;
    /**
     * patientName starts as "" rather than null. The same holds for every String field below that
     * has an initializer, so getters and toString give empty text for any key never filled.
     */
    @JsonField("patient_name")
    private String patientName = "";
    /**
     * gender is an int code here but a String in EMRPatientBaseInfo and EMRPatientInfo, which bind
     * the same gender key.
     */
    @JsonField("gender")
    private int gender;
    /**
     * age and age1 are separate ints, and ageUnit1 is paired by name only with age1. No code here
     * converts between them or checks that they agree.
     */
    @JsonField("age")
    private int age;
    @JsonField("age1")
    private int age1;
    @JsonField("age_unit1")
    private int ageUnit1;
    @JsonField("phone_num")
    private String phoneNum = "";
    /**
     * cardType and cardReal are int codes, and cardNo holds the card number as a String, so
     * leading zeros and letters in the number are kept.
     */
    @JsonField("card_type")
    private int cardType;
    @JsonField("card_real")
    private int cardReal;
    @JsonField("card_no")
    private String cardNo = "";
    @JsonField("marital_state")
    private int maritalState;
    /**
     * national is an int code and nationalDes its text. The class never derives one from the
     * other, so whoever fills the object must set both to keep them consistent.
     */
    @JsonField("national")
    private int national;
    @JsonField("province")
    private String province = "";
    @JsonField("city")
    private String city = "";
    @JsonField("district")
    private String district = "";
    @JsonField("address")
    private String address = "";
    @JsonField("attending_disease")
    private String attendingDisease = "";
    @JsonField("patient_illness")
    private String patientIllness = "";
    @JsonField("attending_complaint")
    private String attendingComplaint = "";
    /**
     * Blood type follows the same code-plus-text pattern: bloodAbo holds the code and bloodAboDes,
     * declared two fields later, holds the text. Neither is checked against the other.
     */
    @JsonField("blood_abo")
    private int bloodAbo;
    @JsonField("create_uid")
    private int createUid;
    @JsonField("blood_abo_des")
    private String bloodAboDes = "";
    @JsonField("national_des")
    private String nationalDes = "";
    /**
     * schema binds the same key that EMRPatientInfo describes as the record type. It is a bare int
     * with no range check here.
     */
    @JsonField("schema")
    private int schema;
    @JsonField("now_history")
    private String nowHistory = "";
    /**
     * contactsRelation is the int code for the contact's relation. Its text form,
     * contactsRelationDes, is the last field declared.
     */
    @JsonField("contacts_relation")
    private int contactsRelation;
    @JsonField("contacts_name")
    private String contactsName = "";
    @JsonField("contacts_phone")
    private String contactsPhone = "";
    /**
     * The fields from illness_history through menstrual_history are free text, each starting as
     * "". This class neither validates nor requires any of them.
     */
    @JsonField("illness_history")
    private String illnessHistory = "";
    @JsonField("infect_history")
    private String infectHistory = "";
    @JsonField("infect_reliable")
    private String infectReliable = "";
    @JsonField("inoculate_history")
    private String inoculateHistory = "";
    @JsonField("surgery_history")
    private String surgeryHistory = "";
    @JsonField("blood_history")
    private String bloodHistory = "";
    @JsonField("allergy_history")
    private String allergyHistory = "";
    @JsonField("personal_history")
    private String personalHistory = "";
    @JsonField("marriage_history")
    private String marriageHistory = "";
    @JsonField("family_history")
    private String familyHistory = "";
    @JsonField("past_history")
    private String pastHistory = "";
    @JsonField("menstrual_history")
    private String menstrualHistory = "";
    /**
     * The vital signs are Strings and bind the same eight keys, height through sign_desc, as
     * EMRPhysiqueCheckInfo. Here they start as "", so an unfilled value reads as empty text
     * instead of the null it would be there.
     */
    @JsonField("height")
    private String height = "";
    @JsonField("weight")
    private String weight = "";
    @JsonField("temperature")
    private String temperature = "";
    /**
     * hypertension and hypotension are the systolic and diastolic pressure values, kept as
     * separate Strings with no numeric check.
     */
    @JsonField("hypertension")
    private String hypertension = "";
    @JsonField("hypotension")
    private String hypotension = "";
    @JsonField("pulse")
    private String pulse = "";
    @JsonField("breath")
    private String breath = "";
    @JsonField("sign_desc")
    private String signDesc = "";
    @JsonField("diag_desc")
    private String diagDesc = "";
    /**
     * materialList is the only reference field without an initializer, so it starts null. Callers
     * must check it before iterating.
     */
    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> materialList;
    /**
     * This text pairs with the contactsRelation code above, and nothing here keeps the two
     * consistent.
     */
    @JsonField("contacts_relation_des")
    private String contactsRelationDes = "";            //联系人关系内容

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public int getAge1() {
        return age1;
    }

    public int getAgeUnit1() {
        return ageUnit1;
    }

    public String getAllergyHistory() {
        return allergyHistory;
    }

    public String getAttendingComplaint() {
        return attendingComplaint;
    }

    public String getAttendingDisease() {
        return attendingDisease;
    }

    public int getBloodAbo() {
        return bloodAbo;
    }

    public String getBloodAboDes() {
        return bloodAboDes;
    }

    public String getBloodHistory() {
        return bloodHistory;
    }

    public String getBreath() {
        return breath;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardReal() {
        return cardReal;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCity() {
        return city;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public int getContactsRelation() {
        return contactsRelation;
    }

    public String getContactsRelationDes() {
        return contactsRelationDes;
    }

    public int getCreateUid() {
        return createUid;
    }

    public String getDiagDesc() {
        return diagDesc;
    }

    public String getDistrict() {
        return district;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public int getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getHypertension() {
        return hypertension;
    }

    public String getHypotension() {
        return hypotension;
    }

    public String getIllnessHistory() {
        return illnessHistory;
    }

    public String getInfectHistory() {
        return infectHistory;
    }

    public String getInfectReliable() {
        return infectReliable;
    }

    public String getInoculateHistory() {
        return inoculateHistory;
    }

    public int getMaritalState() {
        return maritalState;
    }

    public String getMarriageHistory() {
        return marriageHistory;
    }

    /**
     * Returns the list field itself, so changes made through the returned list alter this object,
     * and the result may be null.
     */
    public List<AuxiliaryMaterialInfo> getMaterialList() {
        return materialList;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getMenstrualHistory() {
        return menstrualHistory;
    }

    public int getNational() {
        return national;
    }

    public String getNationalDes() {
        return nationalDes;
    }

    public String getNowHistory() {
        return nowHistory;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPersonalHistory() {
        return personalHistory;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getProvince() {
        return province;
    }

    public String getPulse() {
        return pulse;
    }

    /**
     * Returns the raw schema code without any mapping.
     */
    public int getSchema() {
        return schema;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public String getSurgeryHistory() {
        return surgeryHistory;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Prints the fields in declaration order, except that materialList comes after
     * contactsRelationDes. String values are in single quotes, and the list renders through its
     * own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "EMRPatientCreatInfo{" +
                "medicalId=" + medicalId +
                ", patientId=" + patientId +
                ", orderId=" + orderId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", age1=" + age1 +
                ", ageUnit1=" + ageUnit1 +
                ", phoneNum='" + phoneNum + '\'' +
                ", cardType=" + cardType +
                ", cardReal=" + cardReal +
                ", cardNo='" + cardNo + '\'' +
                ", maritalState=" + maritalState +
                ", national=" + national +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", attendingDisease='" + attendingDisease + '\'' +
                ", patientIllness='" + patientIllness + '\'' +
                ", attendingComplaint='" + attendingComplaint + '\'' +
                ", bloodAbo=" + bloodAbo +
                ", createUid=" + createUid +
                ", bloodAboDes='" + bloodAboDes + '\'' +
                ", nationalDes='" + nationalDes + '\'' +
                ", schema=" + schema +
                ", nowHistory='" + nowHistory + '\'' +
                ", contactsRelation=" + contactsRelation +
                ", contactsName='" + contactsName + '\'' +
                ", contactsPhone='" + contactsPhone + '\'' +
                ", illnessHistory='" + illnessHistory + '\'' +
                ", infectHistory='" + infectHistory + '\'' +
                ", infectReliable='" + infectReliable + '\'' +
                ", inoculateHistory='" + inoculateHistory + '\'' +
                ", surgeryHistory='" + surgeryHistory + '\'' +
                ", bloodHistory='" + bloodHistory + '\'' +
                ", allergyHistory='" + allergyHistory + '\'' +
                ", personalHistory='" + personalHistory + '\'' +
                ", marriageHistory='" + marriageHistory + '\'' +
                ", familyHistory='" + familyHistory + '\'' +
                ", pastHistory='" + pastHistory + '\'' +
                ", menstrualHistory='" + menstrualHistory + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", temperature='" + temperature + '\'' +
                ", hypertension='" + hypertension + '\'' +
                ", hypotension='" + hypotension + '\'' +
                ", pulse='" + pulse + '\'' +
                ", breath='" + breath + '\'' +
                ", signDesc='" + signDesc + '\'' +
                ", diagDesc='" + diagDesc + '\'' +
                ", contactsRelationDes='" + contactsRelationDes + '\'' +
                ", materialList=" + materialList +
                '}';
    }
}
