/*
 * Describes one bill row of the user's account: an int reason code, the order value as a float, a
 * remark and the insert time text, all read-only.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A bill row of the user's account.
 */
public class UserBillInfo implements Serializable {

    @JsonField("reason")
    private int reason;
    /**
     * orderValue is a float, so an amount such as 0.1 is held only approximately, and a sum over
     * many rows can drift by small fractions.
     */
    @JsonField("order_value")
    private float orderValue;
    @JsonField("remark")
    private String remark;
    @JsonField("insert_dt")
    private String insertDt;

    public int getReason() {
        return reason;
    }

    public float getOrderValue() {
        return orderValue;
    }

    public String getRemark() {
        return remark;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        return "UserBillInfo{" +
                "reason=" + reason +
                ", orderValue=" + orderValue +
                ", remark='" + remark + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
