/*
 * Read-only record of the medical_detail part of EMRMedicalInfo: visit and admission time strings,
 * a cure type code with its text, the complaint and history fields, four diagnosis strings and two
 * nested lists. Each field is bound to a snake_case key by @JsonField and read back through a
 * getter that does nothing else, so the class neither checks nor combines its data. Every field
 * except cureType and the two lists is a String, so an absent key yields null for text and 0 for
 * the code.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class EMRMedicalDetailInfo implements Serializable {
    /**
     * Stays a raw String, like inpatientDt; any formatting or comparison is left to callers.
     */
    @JsonField("attending_dt")
    private String attendingDt;
    @JsonField("inpatient_dt")
    private String inpatientDt;
    /**
     * Same cure_type key as in EMRHandleDetailInfo, again with its text form under a separate key;
     * nothing here keeps the pair consistent.
     */
    @JsonField("cure_type")
    private int cureType;
    @JsonField("cure_type_desc")
    private String cureTypeDesc;
    @JsonField("attending_complaint")
    private String attendingComplaint;
    @JsonField("represent")
    private String represent;
    /**
     * Every history field is independent: the class sets none from another, so each may be null on
     * its own.
     */
    @JsonField("allergy_history")
    private String allergyHistory;
    @JsonField("now_history")
    private String nowHistory;
    @JsonField("past_history")
    private String pastHistory;

    @JsonField("health_condition")
    private String healthCondition;
    @JsonField("infect_reliable")
    private String infectReliable;
    @JsonField("infect_history")
    private String infectHistory;
    @JsonField("inoculate_history")
    private String inoculateHistory;
    @JsonField("surgery_history")
    private String surgeryHistory;
    @JsonField("blood_history")
    private String bloodHistory;
    @JsonField("personal_history")
    private String personalHistory;
    @JsonField("marriage_history")
    private String marriageHistory;
    @JsonField("menstrual_history")
    private String menstrualHistory;
    @JsonField("family_history")
    private String familyHistory;
    /**
     * Four diagnosis strings are kept side by side (initial, correction, sure, replenish). None
     * replaces another here, so a caller showing only one must choose the order itself.
     */
    @JsonField("initial_diag")
    private String initialDiag;
    @JsonField("correction_diag")
    private String correctionDiag;
    @JsonField("sure_diag")
    private String sureDiag;
    @JsonField("replenish_diag")
    private String replenishDiag;
    /**
     * Null rather than empty when absent, and the getter returns this very list. The Java name
     * differs from the key medical_suggest_list, which the annotation string names.
     */
    @JsonField("medical_suggest_list")
    private List<EMRMedicalSuggestInfo> medicalSuggestInfoList;
    /**
     * Keyed surgery_list, separate from the free-text surgeryHistory above; the class does not
     * relate the two.
     */
    @JsonField("surgery_list")
    private List<EMRMedicalSurgeryInfo> medicalSurgeryInfoList;

    public String getAllergyHistory() {
        return allergyHistory;
    }

    public String getAttendingComplaint() {
        return attendingComplaint;
    }

    public String getAttendingDt() {
        return attendingDt;
    }

    public String getBloodHistory() {
        return bloodHistory;
    }

    public String getCorrectionDiag() {
        return correctionDiag;
    }

    public int getCureType() {
        return cureType;
    }

    public String getCureTypeDesc() {
        return cureTypeDesc;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public String getHealthCondition() {
        return healthCondition;
    }

    public String getInfectHistory() {
        return infectHistory;
    }

    public String getInfectReliable() {
        return infectReliable;
    }

    public String getInitialDiag() {
        return initialDiag;
    }

    public String getInoculateHistory() {
        return inoculateHistory;
    }

    public String getInpatientDt() {
        return inpatientDt;
    }

    public String getMarriageHistory() {
        return marriageHistory;
    }

    public List<EMRMedicalSuggestInfo> getMedicalSuggestInfoList() {
        return medicalSuggestInfoList;
    }

    public List<EMRMedicalSurgeryInfo> getMedicalSurgeryInfoList() {
        return medicalSurgeryInfoList;
    }

    public String getMenstrualHistory() {
        return menstrualHistory;
    }

    public String getNowHistory() {
        return nowHistory;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getPersonalHistory() {
        return personalHistory;
    }

    public String getReplenishDiag() {
        return replenishDiag;
    }

    public String getRepresent() {
        return represent;
    }

    public String getSureDiag() {
        return sureDiag;
    }

    public String getSurgeryHistory() {
        return surgeryHistory;
    }

    /**
     * Prints every field in declaration order, including all history text in full. Nulls print as
     * null, and the two lists print through their elements' own toString.
     */
    @Override
    public String toString() {
        return "EMRMedicalDetailInfo{" +
                "attendingDt='" + attendingDt + '\'' +
                ", inpatientDt='" + inpatientDt + '\'' +
                ", cureType=" + cureType +
                ", cureTypeDesc='" + cureTypeDesc + '\'' +
                ", attendingComplaint='" + attendingComplaint + '\'' +
                ", represent='" + represent + '\'' +
                ", allergyHistory='" + allergyHistory + '\'' +
                ", nowHistory='" + nowHistory + '\'' +
                ", pastHistory='" + pastHistory + '\'' +
                ", healthCondition='" + healthCondition + '\'' +
                ", infectReliable='" + infectReliable + '\'' +
                ", infectHistory='" + infectHistory + '\'' +
                ", inoculateHistory='" + inoculateHistory + '\'' +
                ", surgeryHistory='" + surgeryHistory + '\'' +
                ", bloodHistory='" + bloodHistory + '\'' +
                ", personalHistory='" + personalHistory + '\'' +
                ", marriageHistory='" + marriageHistory + '\'' +
                ", menstrualHistory='" + menstrualHistory + '\'' +
                ", familyHistory='" + familyHistory + '\'' +
                ", initialDiag='" + initialDiag + '\'' +
                ", correctionDiag='" + correctionDiag + '\'' +
                ", sureDiag='" + sureDiag + '\'' +
                ", replenishDiag='" + replenishDiag + '\'' +
                ", medicalSuggestInfoList=" + medicalSuggestInfoList +
                ", medicalSurgeryInfoList=" + medicalSurgeryInfoList +
                '}';
    }
}
