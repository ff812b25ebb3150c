/*
 * Holds one item's duty and shift state for a user. Unlike the other entities here, dutyState and
 * shiftState have setters, so those two values can change in memory after loading. The ids and
 * item name stay fixed.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DRDutyStateInfo implements Serializable{
    @JsonField("item_id")
    private int itemId;
    @JsonField("user_id")
    private int userId;
    @JsonField("item_name")
    private String itemName;
    /**
     * Both states are raw ints; this class defines no meaning or range for them.
     */
    @JsonField("duty_state")
    private int dutyState;
    @JsonField("shift_state")
    private int shiftState;

    public int getDutyState() {
        return dutyState;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getShiftState() {
        return shiftState;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Changes only this in-memory object; nothing in the class sends the new value anywhere.
     */
    public void setDutyState(int dutyState) {
        this.dutyState = dutyState;
    }

    public void setShiftState(int shiftState) {
        this.shiftState = shiftState;
    }

    @Override
    public String toString() {
        return "DRDutyStateInfo{" +
                "itemId=" + itemId +
                ", userId=" + userId +
                ", itemName='" + itemName + '\'' +
                ", dutyState=" + dutyState +
                ", shiftState=" + shiftState +
                '}';
    }
}
