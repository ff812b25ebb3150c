/*
 * A Serializable holder of three String values, each tagged with an explicit @JsonField key in
 * snake_case form and reached through an unchecked getter and setter pair.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class ClinicalDiagnosisItem implements Serializable {
    @JsonField(value = "disease")
    private String disease;
    /**
     * Kept as a String, so leading zeros or letter prefixes in the identifier are kept exactly as
     * set.
     */
    @JsonField(value = "icd10_id")
    private String icd10Id;
    @JsonField(value = "main_coding")
    private String mainCoding;

    public String getDisease() {
        return disease;
    }

    public String getIcd10Id() {
        return icd10Id;
    }

    public String getMainCoding() {
        return mainCoding;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setIcd10Id(String icd10Id) {
        this.icd10Id = icd10Id;
    }

    public void setMainCoding(String mainCoding) {
        this.mainCoding = mainCoding;
    }
}
