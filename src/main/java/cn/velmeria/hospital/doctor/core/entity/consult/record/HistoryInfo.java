/*
 * One patient history read from JSON: an int history type code and a text description, both
 * read-only. Objects of this type fill the history list in PatientInfo, which prints each one
 * through this toString.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One history of the patient.
 */
public class HistoryInfo implements Serializable {

    @JsonField("history_type")
    private int historyType;
    @JsonField("history_desc")
    private String historyDesc;

    public int getHistoryType() {
        return historyType;
    }

    public String getHistoryDesc() {
        return historyDesc;
    }

    @Override
    public String toString() {
        return "HistoryInfo{" +
                "historyType=" + historyType +
                ", historyDesc='" + historyDesc + '\'' +
                '}';
    }
}
