/*
 * Holds one drug entry of a duty clinic advice. Eight string fields are tied to JSON keys by
 * @JsonField, and one unannotated flag records whether the row is checked on screen. Every field
 * has a getter and a setter, so callers can both read loaded values and build or edit entries
 * locally. toString prints all nine fields for logging.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A drug of a duty clinic advice.
 */
public class DCDrugInfo implements Serializable {

    /**
     * All values, the dose and cycle counts included, are kept as strings, so any arithmetic on
     * them needs explicit parsing by the caller.
     */
    @JsonField("id")
    private String id;
    @JsonField("drug_name")
    private String drugName;
    @JsonField("dose")
    private String dose;
    @JsonField("dose_unit")
    private String doseUnit;
    @JsonField("cycle")
    private String cycle;
    @JsonField("cycle_num")
    private String cycleNum;
    @JsonField("remark")
    private String remark;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * Starts false on every new instance, and only setChecked changes it.
     */
    private boolean checked; // 界面选中状态，不从 JSON 读取

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(String cycleNum) {
        this.cycleNum = cycleNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes; for example, a drug with only
        // drugName set to X gives drugName='X' and id='null'.
        return "DCDrugInfo{" +
                "id='" + id + '\'' +
                ", drugName='" + drugName + '\'' +
                ", dose='" + dose + '\'' +
                ", doseUnit='" + doseUnit + '\'' +
                ", cycle='" + cycle + '\'' +
                ", cycleNum='" + cycleNum + '\'' +
                ", remark='" + remark + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", checked=" + checked +
                '}';
    }
}
