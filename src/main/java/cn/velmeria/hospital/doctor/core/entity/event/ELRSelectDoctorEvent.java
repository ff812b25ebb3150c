/*
 * Event carrying one int item id, set by the constructor with no setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

public class ELRSelectDoctorEvent {

    private int itemId;

    public ELRSelectDoctorEvent(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

}
