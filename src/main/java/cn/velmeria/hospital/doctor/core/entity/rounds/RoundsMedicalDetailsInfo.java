/*
 * Holds the full record of one patient: identity, contact and card fields, histories, vital signs,
 * plans, and two nested lists of drug plans and files. Every field is read-only through getters,
 * so an instance is filled only by something that sets private fields, such as Java
 * deserialization, and is then read. RoundsAppointmentInfo carries a list of these, and toString
 * walks every field in declaration order, nested lists included.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Full medical record of a rounds patient.
 */
public class RoundsMedicalDetailsInfo implements Serializable {

    /**
     * medicalId is an int that reads 0 when unset, so an id of 0 can't be told apart from a
     * missing id here.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_name")
    private String patientName;
    /**
     * gender is a raw int with no mapping in this class; it reads 0 when unset.
     */
    @JsonField("gender")
    private int gender;
    /**
     * age is text, so this class does no range check or arithmetic on it.
     */
    @JsonField("age")
    private String age;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("card_no")
    private String cardNo;
    /**
     * It carries the same trailing note as inHospitalNum in RoundsMedicalInfo, but the keys
     * differ: hospitaliza_id here and in_hospital_num there.
     */
    @JsonField("hospitaliza_id")
    private String hospitalizaId; // 住院号
    @JsonField("attending_disease")
    private String attendingDisease;
    /**
     * attdocId and important are ints; RoundsPatientInfo.isImportant compares important with 1,
     * but this class has no such helper.
     */
    @JsonField("attdoc_id")
    private int attdocId;
    @JsonField("important")
    private int important;
    /**
     * firstCureSitu is an int code that this class does not map.
     */
    @JsonField("first_cure_situ")
    private int firstCureSitu;
    @JsonField("patient_illness")
    private String patientIllness;
    @JsonField("attending_complaint")
    private String attendingComplaint;
    /**
     * The history fields from now_history to family_history are all free text, kept as Strings and
     * never parsed.
     */
    @JsonField("now_history")
    private String nowHistory;
    @JsonField("past_history")
    private String pastHistory;
    @JsonField("allergy_history")
    private String allergyHistory;
    @JsonField("surgery_history")
    private String surgeryHistory;
    @JsonField("personal_history")
    private String personalHistory;
    @JsonField("marriage_history")
    private String marriageHistory;
    @JsonField("menstrual_history")
    private String menstrualHistory;
    @JsonField("family_history")
    private String familyHistory;
    /**
     * Height through hypotension are Strings too, so numeric values arrive as text, and any unit
     * or range check must happen where they are used.
     */
    @JsonField("height")
    private String height;
    @JsonField("weight")
    private String weight;
    @JsonField("temperature")
    private String temperature;
    @JsonField("pulse")
    private String pulse;
    @JsonField("breath")
    private String breath;
    @JsonField("hypertension")
    private String hypertension;
    @JsonField("hypotension")
    private String hypotension;
    /**
     * The two plan fields are free text, while drug plans come as a structured list below.
     */
    @JsonField("physical_plan")
    private String physicalPlan;
    @JsonField("surgery_plan")
    private String surgeryPlan;
    /**
     * Both nested lists stay null, not empty, when unset; toString then prints null for them.
     */
    @JsonField("drug_plan_infos")
    private List<DrugPlanInfo> drugPlanInfos;
    @JsonField("medical_file_infos")
    private List<MedicalFileInfo> medicalFileInfos;

    public int getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getHospitalizaId() {
        return hospitalizaId;
    }

    public String getAttendingDisease() {
        return attendingDisease;
    }

    public int getAttdocId() {
        return attdocId;
    }

    public int getImportant() {
        return important;
    }

    public int getFirstCureSitu() {
        return firstCureSitu;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public String getAttendingComplaint() {
        return attendingComplaint;
    }

    public String getNowHistory() {
        return nowHistory;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getAllergyHistory() {
        return allergyHistory;
    }

    public String getSurgeryHistory() {
        return surgeryHistory;
    }

    public String getPersonalHistory() {
        return personalHistory;
    }

    public String getMarriageHistory() {
        return marriageHistory;
    }

    public String getMenstrualHistory() {
        return menstrualHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPulse() {
        return pulse;
    }

    public String getBreath() {
        return breath;
    }

    public String getHypertension() {
        return hypertension;
    }

    public String getHypotension() {
        return hypotension;
    }

    public String getPhysicalPlan() {
        return physicalPlan;
    }

    public String getSurgeryPlan() {
        return surgeryPlan;
    }

    public List<DrugPlanInfo> getDrugPlanInfos() {
        return drugPlanInfos;
    }

    public List<MedicalFileInfo> getMedicalFileInfos() {
        return medicalFileInfos;
    }

    /**
     * A null String field prints as the word null inside the quotes, for example
     * patientName='null', because string concatenation turns null into "null".
     */
    @Override
    public String toString() {
        return "RoundsMedicalDetailsInfo{" +
                "medicalId=" + medicalId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", hospitalizaId='" + hospitalizaId + '\'' +
                ", attendingDisease='" + attendingDisease + '\'' +
                ", attdocId=" + attdocId +
                ", important=" + important +
                ", firstCureSitu=" + firstCureSitu +
                ", patientIllness='" + patientIllness + '\'' +
                ", attendingComplaint='" + attendingComplaint + '\'' +
                ", nowHistory='" + nowHistory + '\'' +
                ", pastHistory='" + pastHistory + '\'' +
                ", allergyHistory='" + allergyHistory + '\'' +
                ", surgeryHistory='" + surgeryHistory + '\'' +
                ", personalHistory='" + personalHistory + '\'' +
                ", marriageHistory='" + marriageHistory + '\'' +
                ", menstrualHistory='" + menstrualHistory + '\'' +
                ", familyHistory='" + familyHistory + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", temperature='" + temperature + '\'' +
                ", pulse='" + pulse + '\'' +
                ", breath='" + breath + '\'' +
                ", hypertension='" + hypertension + '\'' +
                ", hypotension='" + hypotension + '\'' +
                ", physicalPlan='" + physicalPlan + '\'' +
                ", surgeryPlan='" + surgeryPlan + '\'' +
                ", drugPlanInfos=" + drugPlanInfos +
                ", medicalFileInfos=" + medicalFileInfos +
                '}';
    }
}
