/*
 * Holds the patient section of an appointment as read from JSON: one base-info object and four
 * lists for histories, drug plans, operation plans and physical therapy plans. Each field is tied
 * to the JSON key in its annotation, and there are no setters, so the values come only from that
 * mapping. The getters hand out the stored references, and toString nests the toString of each
 * list element.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DrugPlanInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.HistoryInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.OperationPlanInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.PhysicalPlanInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The patient part of an appointment: base information, histories and treatment plans.
 */
public class PatientInfo implements Serializable {

    @JsonField("base_info")
    private PatientBaseInfo patientBaseInfo;
    /**
     * The list getters in this class return the stored list itself, not a copy, so a caller that
     * adds or removes entries changes this object.
     */
    @JsonField("history_info_list")
    private List<HistoryInfo> historyInfoList;
    @JsonField("drug_plan_list")
    private List<DrugPlanInfo> drugPlanList;
    @JsonField("operation_plan_list")
    private List<OperationPlanInfo> operationPlanList;
    @JsonField("physical_plan_list")
    private List<PhysicalPlanInfo> physicalPlanList;

    public PatientBaseInfo getPatientBaseInfo() {
        return patientBaseInfo;
    }

    public List<HistoryInfo> getHistoryInfoList() {
        return historyInfoList;
    }

    public List<DrugPlanInfo> getDrugPlanList() {
        return drugPlanList;
    }

    public List<OperationPlanInfo> getOperationPlanList() {
        return operationPlanList;
    }

    public List<PhysicalPlanInfo> getPhysicalPlanList() {
        return physicalPlanList;
    }

    @Override
    public String toString() {
        return "PatientInfo{" +
                "patientBaseInfo=" + patientBaseInfo +
                ", historyInfoList=" + historyInfoList +
                ", drugPlanList=" + drugPlanList +
                ", operationPlanList=" + operationPlanList +
                ", physicalPlanList=" + physicalPlanList +
                '}';
    }
}
