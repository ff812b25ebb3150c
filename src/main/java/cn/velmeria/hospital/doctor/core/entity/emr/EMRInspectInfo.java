/*
 * Read-only record of one inspect_list entry of EMRMedicalInfo: ids of the inspection, medical
 * record and patient, a type code, a name, a description, a time string and attached
 * AuxiliaryMaterialInfo items. Fields are bound to snake_case keys by @JsonField and returned
 * unchanged by getters, and absent ones stay 0 or null.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.util.List;

public class EMRInspectInfo {
    @JsonField("inspect_id")
    private int inspectId;
    /**
     * Shares the medical_id key with EMRMedicalInfo, but only the number is stored, with no
     * reference to that record.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_id")
    private int patientId;
    /**
     * Plain int code with no constants in this class; 0 when the key is absent.
     */
    @JsonField("inspect_type")
    private int inspectType;
    @JsonField("inspect_name")
    private String inspectName;
    @JsonField("inspect_desc")
    private String inspectDesc;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> materialList;

    public String getInsertDt() {
        return insertDt;
    }

    public String getInspectDesc() {
        return inspectDesc;
    }

    public int getInspectId() {
        return inspectId;
    }

    public String getInspectName() {
        return inspectName;
    }

    public int getInspectType() {
        return inspectType;
    }

    public List<AuxiliaryMaterialInfo> getMaterialList() {
        return materialList;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getPatientId() {
        return patientId;
    }

    /**
     * Prints materialList through the list's own toString, so each attached item appears inline.
     */
    @Override
    public String toString() {
        return "EMRInspectInfo{" +
                "inspectId=" + inspectId +
                ", medicalId=" + medicalId +
                ", patientId=" + patientId +
                ", inspectType=" + inspectType +
                ", inspectName='" + inspectName + '\'' +
                ", inspectDesc='" + inspectDesc + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", materialList=" + materialList +
                '}';
    }
}
