/*
 * Event carrying one int item id, fixed at construction with no setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

public class DRUpdOrderListEvent {

    private int itemId;

    public DRUpdOrderListEvent(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }
}
