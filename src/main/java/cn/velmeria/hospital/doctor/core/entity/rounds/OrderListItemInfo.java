/*
 * Describes one row of an order list: ids for the order, the doctor, the launching doctor and
 * atthosId, plus state codes, a department name and an insert time kept as text. All fields are
 * read-only through getters, and toString lists every field for logging.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A rounds order of a list.
 */
public class OrderListItemInfo implements Serializable {

    @JsonField("order_id")
    private int orderId;
    /**
     * orderState and stateReason are raw ints; this class maps neither to a meaning, and both read
     * 0 when unset.
     */
    @JsonField("order_state")
    private int orderState;
    @JsonField("state_reason")
    private int stateReason;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("launch_doctor_id")
    private int launchDoctorId;
    @JsonField("atthos_id")
    private int atthosId;
    @JsonField("department_name")
    private String departmentName;
    /**
     * insertDt is kept as a String, so no date parsing or time-zone handling happens here.
     */
    @JsonField("insert_dt")
    private String insertDt;

    public int getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public int getStateReason() {
        return stateReason;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getLaunchDoctorId() {
        return launchDoctorId;
    }

    public int getAtthosId() {
        return atthosId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        return "OrderListItemInfo{" +
                "orderId=" + orderId +
                ", orderState=" + orderState +
                ", stateReason=" + stateReason +
                ", doctorId=" + doctorId +
                ", launchDoctorId=" + launchDoctorId +
                ", atthosId=" + atthosId +
                ", departmentName='" + departmentName + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
