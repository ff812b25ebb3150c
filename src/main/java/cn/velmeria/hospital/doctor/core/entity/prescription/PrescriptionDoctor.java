/*
 * Carries the dealer, store, item, user, payment type and delivery details of a prescription as a
 * mutable bean whose fields are tagged using the single-value form of JsonField. Getters and
 * setters pass values straight through, and each int field reads 0 until it is set.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PrescriptionDoctor {
    @JsonField("dealer_id")
    private int dealerId;
    /**
     * deliveryCost is held as a String rather than a number, so arithmetic on it needs parsing
     * first; deliveryType is also a String, while payType is an int code.
     */
    @JsonField("delivery_cost")
    private String deliveryCost;
    @JsonField("delivery_type")
    private String deliveryType;
    @JsonField("dstore_id")
    private int dstoreId;
    /**
     * Here item_id is an int, whereas PreProjectAppIdInfo keeps a field under the same key as a
     * String.
     */
    @JsonField("item_id")
    private int itemId;
    @JsonField("pay_type")
    private int payType;
    @JsonField("user_id")
    private int userId;

    public int getDealerId() {
        return dealerId;
    }

    public String getDeliveryCost() {
        return deliveryCost;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public int getDstoreId() {
        return dstoreId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getPayType() {
        return payType;
    }

    public int getUserId() {
        return userId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setDeliveryCost(String deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDstoreId(int dstoreId) {
        this.dstoreId = dstoreId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
