/*
 * Read-only result holding four integer ids, for item, order, medical record and record, each
 * annotated with its JSON key and exposed through getters; the class is Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DRCreateResultInfo implements Serializable{
    /**
     * All four are primitive ints, so an id that was never assigned reads as 0 and cannot be told
     * apart from a real 0.
     */
    @JsonField("item_id")
    private int itemId;
    @JsonField("order_id")
    private int orderId;
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("record_id")
    private int recordId;

    public int getItemId() {
        return itemId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getRecordId() {
        return recordId;
    }

    @Override
    public String toString() {
        // Lists the four ids in field order.
        return "DRCreateResultInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", medicalId=" + medicalId +
                ", recordId=" + recordId +
                '}';
    }
}
