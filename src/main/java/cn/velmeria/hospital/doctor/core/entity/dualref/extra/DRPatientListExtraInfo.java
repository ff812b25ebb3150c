/*
 * Mutable Serializable holder of one item id and a jump URL string, set and read through plain
 * accessors; the id starts at 0 and the URL as an empty string.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref.extra;

import java.io.Serializable;

/**
 * @brief description：会诊患者列表页面extra
 */
public class DRPatientListExtraInfo implements Serializable {

    private int itemId;

    /**
     * Non-null by default, but setJumpUrl(null) will store null.
     */
    private String jumpUrl = ""; // 跳转的web地址

    public int getItemId() {
        return itemId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String toString() {
        // Prints both fields, with the URL in quotes.
        return "DRPatientListExtraInfo{" +
                "itemId=" + itemId +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
