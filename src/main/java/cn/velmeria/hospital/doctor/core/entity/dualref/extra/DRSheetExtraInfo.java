/*
 * Mutable Serializable holder of three ids, a type code and a showBottomOpt flag, set through
 * setters and read through getters. The type starts at 1 while the ids start at 0 and the flag at
 * false, so a holder built without setters reports type 1.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref.extra;

import java.io.Serializable;

/**
 * @brief description：底部弹出框extra
 */
public class DRSheetExtraInfo implements Serializable {
    private int itemId;
    private int orderId;
    private int medicalId;
    /**
     * The only int field here with a non-zero default; a holder on which setType is never called
     * reports 1.
     */
    private int type = 1; // 底部弹框类型
    /**
     * False unless setShowBottomOpt(true) is called.
     */
    private boolean showBottomOpt;

    public int getItemId() {
        return itemId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public boolean isShowBottomOpt() {
        return showBottomOpt;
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

    public void setShowBottomOpt(boolean showBottomOpt) {
        this.showBottomOpt = showBottomOpt;
    }

    /**
     * Accepts any int with no range check, so values other than the default pass through
     * unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the ids, then type and showBottomOpt, in declaration order.
        return "DRSheetExtraInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", medicalId=" + medicalId +
                ", type=" + type +
                ", showBottomOpt=" + showBottomOpt +
                '}';
    }
}
