/*
 * Holds one doctor's diagnosis as two lists, attached files and written content entries, each
 * field tagged by JsonField with its key; the accessors pass the list references straight through.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also needs every element in both lists to be serializable, or
 * it fails at runtime.
 */
public class DoctorDiagnosisInfo implements Serializable {

    @JsonField("diagnosis_file")
    private List<DiagnosisFileInfo> diagnosisFileList;
    @JsonField("diagnosis_content")
    private List<DiagnosisContentInfo> diagnosisContentList;

    public List<DiagnosisContentInfo> getDiagnosisContentList() {
        return diagnosisContentList;
    }
    public List<DiagnosisFileInfo> getDiagnosisFileList() {
        return diagnosisFileList;
    }
    /**
     * Stores the caller's list itself, so later changes the caller makes to it show here.
     */
    public void setDiagnosisContentList(List<DiagnosisContentInfo> diagnosisContentList) {
        this.diagnosisContentList = diagnosisContentList;
    }
    public void setDiagnosisFileList(List<DiagnosisFileInfo> diagnosisFileList) {
        this.diagnosisFileList = diagnosisFileList;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, or "null" when the list was never set.
        return "DoctorDiagnosisInfo{" +
                "diagnosisFileList=" + diagnosisFileList +
                ", diagnosisContentList=" + diagnosisContentList +
                '}';
    }
}
