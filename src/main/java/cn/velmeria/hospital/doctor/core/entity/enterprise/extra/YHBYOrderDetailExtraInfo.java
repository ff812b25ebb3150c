/*
 * Serializable bean pairing an int item id and order id with a revisit flag, all changed only
 * through setters.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise.extra;

import java.io.Serializable;

public class YHBYOrderDetailExtraInfo implements Serializable {

    private int itemId;
    private int orderId;
    /**
     * Set to false explicitly, the same as the boolean default; only setFromRevisit changes it.
     */
    private boolean isFromRevisit = false;

    public int getItemId() {
        return itemId;
    }

    public int getOrderId() {
        return orderId;
    }

    public boolean isFromRevisit() {
        return isFromRevisit;
    }

    /**
     * The setter drops the "is" prefix so it pairs with the isFromRevisit getter.
     */
    public void setFromRevisit(boolean fromRevisit) {
        isFromRevisit = fromRevisit;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "YHBYOrderDetailExtraInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", isFromRevisit=" + isFromRevisit +
                '}';
    }

}
