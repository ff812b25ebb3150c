/*
 * One drug plan read from JSON: drug name, way and time, all kept as strings with read-only
 * getters. It is the element type of the drug plan list in PatientInfo, and its toString is what
 * that list prints.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A drug plan of the patient.
 */
public class DrugPlanInfo implements Serializable {

    @JsonField("drug_name")
    private String drugName;
    @JsonField("drug_way")
    private String drugWay;
    @JsonField("drug_dt")
    private String drugDt;

    public String getDrugName() {
        return drugName;
    }

    public String getDrugWay() {
        return drugWay;
    }

    public String getDrugDt() {
        return drugDt;
    }

    @Override
    public String toString() {
        return "DrugPlanInfo{" +
                "drugName='" + drugName + '\'' +
                ", drugWay='" + drugWay + '\'' +
                ", drugDt='" + drugDt + '\'' +
                '}';
    }
}
