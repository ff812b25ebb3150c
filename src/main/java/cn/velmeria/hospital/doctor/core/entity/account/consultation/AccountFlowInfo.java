/*
 * One row of the account flow. Every field is tagged with its JSON key and has only a getter, so
 * code outside the class can read these values but not change them. Numbers stay as received:
 * reason is a code whose text comes alongside in reasonDesc, and dates are kept as strings.
 */
package cn.velmeria.hospital.doctor.core.entity.account.consultation;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One account flow row.
 */
public class AccountFlowInfo implements Serializable {

    @JsonField("serial_id")
    private int serialId;
    /**
     * An int here, unlike the String appointment id of a withdrawable item.
     */
    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("role")
    private int role;
    /**
     * Only a code; reasonDesc carries the text to show for it.
     */
    @JsonField("reason")
    private int reason;
    @JsonField("reason_desc")
    private String reasonDesc;
    /**
     * Values other than 1 get no meaning in this class.
     */
    @JsonField("is_merge")
    private int isMerge; // 1 合并提现
    /**
     * A double amount, so exact comparisons of sums can miss by rounding.
     */
    @JsonField("order_value")
    private double orderValue;
    @JsonField("cure_name")
    private String cureName;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("remark")
    private String remark;
    /**
     * Both dates stay as the strings received; no parsing or time zone handling is done here.
     */
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("insert_dt")
    private String insertDt;

    public int getSerialId() {
        return serialId;
    }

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

    public int getIsMerge() {
        return isMerge;
    }

    public double getOrderValue() {
        return orderValue;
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

    @Override
    public String toString() {
        return "AccountFlowInfo{" +
                "serialId=" + serialId +
                ", appointmentId=" + appointmentId +
                ", role=" + role +
                ", reason=" + reason +
                ", reasonDesc='" + reasonDesc + '\'' +
                ", isMerge=" + isMerge +
                ", orderValue=" + orderValue +
                ", cureName='" + cureName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", launchHospitalName='" + launchHospitalName + '\'' +
                ", remark='" + remark + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
