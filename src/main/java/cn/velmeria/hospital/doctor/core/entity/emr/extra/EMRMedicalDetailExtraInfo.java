/*
 * Pairs a record id with a selected flag; both start as 0 and false and are filled through
 * setters.
 */
package cn.velmeria.hospital.doctor.core.entity.emr.extra;

import java.io.Serializable;

public class EMRMedicalDetailExtraInfo implements Serializable {
    /**
     * 病历id
     */
    private int medicalId;
    /**
     * 是否选中
     */
    private boolean isChoice;

    public EMRMedicalDetailExtraInfo() {
    }

    public int getMedicalId() {
        return medicalId;
    }

    /**
     * The field is named isChoice, so its accessors take the boolean bean form isChoice/setChoice
     * instead of getIsChoice.
     */
    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }
}
