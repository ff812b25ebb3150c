/*
 * Mutable Serializable holder of five ids, two edit flags, a launch flag, a jump URL, a
 * from-order-detail flag and a parameter map, all set and read through plain accessors. Several
 * fields start with non-default values: modifyAble and itemModify are true, jumpUrl is an empty
 * string and the map is an empty HashMap. A holder built without any setter calls therefore
 * reports both edit flags as true, a non-null jumpUrl and a usable map.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref.extra;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @brief description：申请单追加病历页面extra
 */
public class DRMedicalSupplementExtraInfo implements Serializable {

    private int itemId;
    private int orderId;
    private int medicalId;
    private int doctorId;
    /**
     * Present here but not in the other extra holders, so it is the only one of them that carries
     * a record id; it stays 0 until set.
     */
    private int recordId;
    /**
     * The two edit flags are separate fields; nothing here combines them, so code that depends on
     * both must read both getters.
     */
    private boolean modifyAble = true; // 医生身份点击进入是否可编辑，默认可
    private boolean itemModify = true; // 会诊项目点击进入是否可编辑，默认可
    /**
     * False unless setLaunch(true) is called.
     */
    private boolean isLaunch; // 是否会诊发起方：true-是，false-否
    /**
     * Non-null by default, but setJumpUrl(null) will store null, so readers cannot rely on the
     * default once a setter has run.
     */
    private String jumpUrl = ""; // 跳转的web地址--普通会诊
    /**
     * 来自会诊详情页面（申请单和提交意见）
     */
    private boolean fromOrderDetail;
    /**
     * 客户化的参数
     */
    private Map<String, String> applyUrlParams = new HashMap<>();


    /**
     * Returns the held map itself, so puts by the caller land in this holder.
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

    public int getRecordId() {
        return recordId;
    }

    public boolean isFromOrderDetail() {
        return fromOrderDetail;
    }

    public boolean isItemModify() {
        return itemModify;
    }

    public boolean isLaunch() {
        return isLaunch;
    }

    public boolean isModifyAble() {
        return modifyAble;
    }

    /**
     * Replaces the map reference rather than copying entries; passing null makes getApplyUrlParams
     * return null.
     */
    public void setApplyUrlParams(Map<String, String> applyUrlParams) {
        this.applyUrlParams = applyUrlParams;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setFromOrderDetail(boolean fromOrderDetail) {
        this.fromOrderDetail = fromOrderDetail;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Only this call can turn itemModify off, since the field starts true.
     */
    public void setItemModify(boolean itemModify) {
        this.itemModify = itemModify;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLaunch(boolean launch) {
        isLaunch = launch;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    /**
     * Only this call can turn modifyAble off, since the field starts true.
     */
    public void setModifyAble(boolean modifyAble) {
        this.modifyAble = modifyAble;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, the map last through its own toString.
        return "DRMedicalSupplementExtraInfo{" +
                "itemId=" + itemId +
                ", orderId=" + orderId +
                ", medicalId=" + medicalId +
                ", doctorId=" + doctorId +
                ", recordId=" + recordId +
                ", modifyAble=" + modifyAble +
                ", itemModify=" + itemModify +
                ", isLaunch=" + isLaunch +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", fromOrderDetail=" + fromOrderDetail +
                ", applyUrlParams=" + applyUrlParams +
                '}';
    }
}
