/*
 * Mutable Serializable holder of four ids, a jump URL and a string-to-string parameter map, set
 * through setters and read through getters. jumpUrl starts as an empty string and the map as an
 * empty HashMap, so both getters return non-null values until a setter replaces them.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref.extra;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @brief description：疾病模板选择页面extra
 */
public class DRPatientCreateExtraInfo implements Serializable {

    private int itemId;
    private int orderId;
    private int medicalId;
    private int doctorId;

    /**
     * Non-null by default, but setJumpUrl(null) will store null.
     */
    private String jumpUrl = ""; // 跳转的web地址
    /**
     * 客户化的参数
     */
    private Map<String, String> applyUrlParams = new HashMap<>();

    /**
     * Returns the held map itself, so callers can add entries without calling the setter.
     */
    public Map<String, String> getApplyUrlParams() {
        return applyUrlParams;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Stores the caller's map reference directly; passing null makes the getter return null
     * afterwards.
     */
    public void setApplyUrlParams(Map<String, String> applyUrlParams) {
        this.applyUrlParams = applyUrlParams;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // The map prints last, through HashMap's own key=value form.
        return "DRPatientCreateExtraInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", medicalId=" + medicalId +
                ", doctorId=" + doctorId +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", applyUrlParams=" + applyUrlParams +
                '}';
    }
}
