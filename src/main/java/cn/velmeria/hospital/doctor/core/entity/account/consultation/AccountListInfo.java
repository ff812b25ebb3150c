/*
 * One account detail row for consultation income. Each field is tagged with its JSON key and has
 * only a getter, so outside code reads but never writes these values. Codes such as role, reason
 * and state stay as plain ints, and the three dates stay as strings.
 */
package cn.velmeria.hospital.doctor.core.entity.account.consultation;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One account detail row (consultation income).
 */
public class AccountListInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;
    /**
     * Values other than 1 get no meaning in this class.
     */
    @JsonField("role")
    private int role; // 1 为申请方
    /**
     * A numeric code, paired with its display text in reasonDesc.
     */
    @JsonField("reason")
    private int reason;
    @JsonField("reason_desc")
    private String reasonDesc;
    /**
     * A plain int; this class gives its values no meaning.
     */
    @JsonField("state")
    private int state;
    /**
     * A double amount, so sums over many rows can pick up rounding error.
     */
    @JsonField("income_value")
    private double incomeValue;
    @JsonField("cure_name")
    private String cureName;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("remark")
    private String remark;
    /**
     * All three dates are kept as received strings; ordering rows by them needs parsing elsewhere.
     */
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("update_dt")
    private String updateDt;

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getRole() {
        return role;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public int getState() {
        return state;
    }

    public double getIncomeValue() {
        return incomeValue;
    }

    public String getCureName() {
        return cureName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getLaunchHospitalName() {
        return launchHospitalName;
    }

    public String getRemark() {
        return remark;
    }

    public String getCureDt() {
        return cureDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    @Override
    public String toString() {
        return "AccountListInfo{" +
                "appointmentId=" + appointmentId +
                ", role=" + role +
                ", reason=" + reason +
                ", reasonDesc='" + reasonDesc + '\'' +
                ", state=" + state +
                ", incomeValue=" + incomeValue +
                ", cureName='" + cureName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", launchHospitalName='" + launchHospitalName + '\'' +
                ", remark='" + remark + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", updateDt='" + updateDt + '\'' +
                '}';
    }
}
