/*
 * Event holding an order id and a medical id, both fixed at construction.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

public class DRUpdRecordInfoEvent {

    private int medicalId;
    private int orderId;

    /**
     * orderId comes first; both are int, so swapped arguments would still compile.
     */
    public DRUpdRecordInfoEvent(int orderId, int medicalId) {
        this.medicalId = medicalId;
        this.orderId = orderId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }
}
