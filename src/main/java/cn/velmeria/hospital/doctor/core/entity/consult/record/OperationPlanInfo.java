/*
 * One operation plan read from JSON, holding only the operation way as a string; PatientInfo keeps
 * a list of these and prints each one through this toString.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An operation plan of the patient.
 */
public class OperationPlanInfo implements Serializable {

    @JsonField("operation_way")
    private String operationWay;

    public String getOperationWay() {
        return operationWay;
    }

    @Override
    public String toString() {
        return "OperationPlanInfo{" +
                "operationWay='" + operationWay + '\'' +
                '}';
    }
}
