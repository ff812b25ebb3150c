/*
 * Names one disease found by the diagnosis search, using a string id and a name; both are
 * read-only and printed by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A disease found by the diagnosis search.
 */
public class HuimeiDiseaseInfo implements Serializable {

    /**
     * diseaseId is text, so two results are the same disease only when their ids are equal by
     * equals.
     */
    @JsonField("disease_id")
    private String diseaseId;
    @JsonField("disease_name")
    private String diseaseName;

    public String getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    @Override
    public String toString() {
        return "HuimeiDiseaseInfo{" +
                "diseaseId='" + diseaseId + '\'' +
                ", diseaseName='" + diseaseName + '\'' +
                '}';
    }
}
