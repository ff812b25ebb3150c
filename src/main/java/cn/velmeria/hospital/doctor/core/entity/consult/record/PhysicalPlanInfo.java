/*
 * One physical therapy plan read from JSON, holding only its way as a string under the key
 * physica_way; PatientInfo keeps a list of these.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A physical therapy plan of the patient.
 */
public class PhysicalPlanInfo implements Serializable {

    @JsonField("physica_way")
    private String physicaWay;

    public String getPhysicaWay() {
        return physicaWay;
    }

    @Override
    public String toString() {
        return "PhysicalPlanInfo{" +
                "physicaWay='" + physicaWay + '\'' +
                '}';
    }
}
