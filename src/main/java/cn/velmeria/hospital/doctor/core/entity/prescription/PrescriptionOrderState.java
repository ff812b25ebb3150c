/*
 * Holds an order id and three int codes, reason, state and type, each tagged with a JsonField key
 * and exposed through plain getters and setters.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PrescriptionOrderState {
    @JsonField("order_id")
    private int orderId;
    /**
     * The codes are plain ints with no constants or range checks here, so any value passes through
     * and an unset code reads as 0.
     */
    @JsonField("reason")
    private int reason;
    @JsonField("state")
    private int state;
    @JsonField("type")
    private int type;

    public int getOrderId() {
        return orderId;
    }

    public int getReason() {
        return reason;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }
}
