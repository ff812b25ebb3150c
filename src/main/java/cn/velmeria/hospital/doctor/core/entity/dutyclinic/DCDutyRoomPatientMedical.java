/*
 * Carries a file name and an insert time string tied to JSON keys. Both are filled only through
 * setters and no getters exist, so toString is the only way shown here to read them back.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A medical file of a duty room patient, sent to the server.
 */
public class DCDutyRoomPatientMedical implements Serializable {

    @JsonField("file_name")
    private String fileName;
    @JsonField("insert_dt")
    private String insertDt;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    @Override
    public String toString() {
        return "DCDutyRoomPatientMedical{" +
                "fileName='" + fileName + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
