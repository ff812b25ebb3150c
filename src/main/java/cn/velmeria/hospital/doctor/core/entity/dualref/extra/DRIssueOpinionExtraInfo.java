/*
 * Mutable Serializable holder of three ids, set one by one through setters and read back through
 * getters so they can travel together as one object. An id whose setter is never called stays 0.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref.extra;

import java.io.Serializable;

public class DRIssueOpinionExtraInfo implements Serializable {

    private int itemId;
    private int orderId;
    private int medicalId;

    public int getItemId() {
        return itemId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Prints itemId, orderId, medicalId in declaration order, which differs from the getter
        // order.
        return "DRIssueOpinionExtraInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", medicalId=" + medicalId +
                '}';
    }
}
