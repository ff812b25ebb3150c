/*
 * Mutable Serializable holder of four ids, two flags, a jump URL string and a string-to-string
 * parameter map, set through setters and read through getters. The map starts as an empty HashMap,
 * so getApplyUrlParams returns a usable map until setApplyUrlParams replaces it. jumpUrl has no
 * initializer and stays null until set, unlike DRMedicalSupplementExtraInfo and
 * DRPatientCreateExtraInfo, which start it as an empty string.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref.extra;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @brief description：申请单详情页面extra
 */
public class DRMedicalDetailExtraInfo implements Serializable {
    private int itemId;
    private int orderId;
    private int medicalId;
    private int doctorId;
    /**
     * Defaults to false; read through isLaunch() and written through setLaunch.
     */
    private boolean isLaunch;
    /**
     * Null until setJumpUrl is called, so readers must handle null.
     */
    private String jumpUrl;
    /**
     * 是否只是医汇--编辑病例
     */
    private boolean isYHBYEdit;
    /**
     * 客户化页面跳转参数
     */
    private Map<String, String> applyUrlParams = new HashMap<>();

    /**
     * Returns the map object held here, so entries a caller puts into it are stored in this holder
     * directly.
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

    public boolean isLaunch() {
        return isLaunch;
    }

    public boolean isYHBYEdit() {
        return isYHBYEdit;
    }

    /**
     * Stores the given map reference as is: later changes by the caller show through, and passing
     * null makes getApplyUrlParams return null.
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

    /**
     * Writes the isLaunch field; the parameter name differs, so no this prefix is needed.
     */
    public void setLaunch(boolean launch) {
        isLaunch = launch;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Writes isYHBYEdit, which defaults to false.
     */
    public void setYHBYEdit(boolean YHBYEdit) {
        isYHBYEdit = YHBYEdit;
    }

    @Override
    public String toString() {
        // The map is printed through HashMap's own toString, as key=value pairs inside braces.
        return "DRMedicalDetailExtraInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", medicalId=" + medicalId +
                ", doctorId=" + doctorId +
                ", isLaunch=" + isLaunch +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", isYHBYEdit=" + isYHBYEdit +
                ", applyUrlParams=" + applyUrlParams +
                '}';
    }
}
