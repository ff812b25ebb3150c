/*
 * Pairs the diagnosis text of an inquiry with a description of the disease, both read-only strings
 * printed by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * The diagnosis result of an inquiry.
 */
public class DiagnosisResult implements Serializable {

    @JsonField("diagnosis")
    private String diagnosis;
    /**
     * diseaseDesc is held apart from diagnosis, so one of the two may be set while the other stays
     * null.
     */
    @JsonField("disease_desc")
    private String diseaseDesc;

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    @Override
    public String toString() {
        return "DiagnosisResult{" +
                "diagnosis='" + diagnosis + '\'' +
                ", diseaseDesc='" + diseaseDesc + '\'' +
                '}';
    }
}
