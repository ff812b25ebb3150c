/*
 * Gathers five int ids, set one by one through setters, into one Serializable value; any id not
 * set stays at the int default 0, which getMedicalId then returns.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * The ids a basic medical record screen needs.
 */
public class BasicMedicalInfo implements Serializable {

    private int medicalId;
    private int orderId;
    private int orderState;
    private int doctorId;
    private int dgwsUid;

    public int getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDgwsUid(int dgwsUid) {
        this.dgwsUid = dgwsUid;
    }
}
