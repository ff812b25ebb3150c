/*
 * Mutable Serializable holder of four ids and a clearTop flag, filled through setters and read
 * back through getters. Ids default to 0 and clearTop to false, so a caller that skips a setter
 * passes those defaults along.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref.extra;

import java.io.Serializable;

public class DRLaunchExtraInfo implements Serializable {
    private int itemId;
    private int orderId;
    private int medicalId;
    private int doctorId;

    /**
     * False unless setClearTop(true) is called; its getter follows the boolean isClearTop naming.
     */
    private boolean clearTop;

    public int getDoctorId() {
        return doctorId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public boolean isClearTop() {
        return clearTop;
    }

    public void setClearTop(boolean clearTop) {
        this.clearTop = clearTop;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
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
        // Prints every field, including clearTop, in declaration order.
        return "DRLaunchExtraInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", medicalId=" + medicalId +
                ", doctorId=" + doctorId +
                ", clearTop=" + clearTop +
                '}';
    }
}
