/*
 * Carries the id of a created order, with a getter and a setter so code can read the id back or
 * fill it in.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A created rounds order.
 */
public class OrderInfo implements Serializable {

    /**
     * Stays 0, the int default, until something sets it.
     */
    @JsonField("order_id")
    private int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderId=" + orderId +
                '}';
    }
}
