/*
 * One item the doctor can pick for withdrawal. The JSON fields are read-only through getters,
 * while selected is a screen flag set with setSelected and kept apart from JSON. A CashListInfo
 * carries a list of these items.
 */
package cn.velmeria.hospital.doctor.core.entity.account.consultation;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One withdrawable item.
 */
public class AccountCashInfo implements Serializable {

    @JsonField("cash_type")
    private int cashType;
    /**
     * A String here, while the account flow and list rows keep appointment_id as an int, so
     * comparing across them needs a conversion.
     */
    @JsonField("appointment_id")
    private String appointmentId;
    @JsonField("role")
    private int role;
    /**
     * A double, so sums of several items can pick up rounding error in the last digits.
     */
    @JsonField("income_value")
    private double incomeValue;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("remark")
    private String remark;
    /**
     * Kept as the text received; no date parsing happens here.
     */
    @JsonField("cure_dt")
    private String cureDt;
    /**
     * Starts false on every item and is set only through setSelected.
     */
    private boolean selected; // 界面选中状态，不从 JSON 读取

    public int getCashType() {
        return cashType;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public int getRole() {
        return role;
    }

    public double getIncomeValue() {
        return incomeValue;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Includes the selected flag, so two logs of one item can differ after the user ticks it.
        return "AccountCashInfo{" +
                "cashType=" + cashType +
                ", appointmentId='" + appointmentId + '\'' +
                ", role=" + role +
                ", incomeValue=" + incomeValue +
                ", doctorName='" + doctorName + '\'' +
                ", launchHospitalName='" + launchHospitalName + '\'' +
                ", remark='" + remark + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", selected=" + selected +
                '}';
    }
}
