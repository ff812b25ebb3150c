/*
 * Holds one prescription row for audit lists: its ids, order and check states, the patient, the
 * diagnosis name, the medicine list, delivery and payment data and an image URL. Each field is
 * bound to a JSON key through @JsonField; only orderState and stateReason have setters, so those
 * two are the values that can change on an item already filled. toString prints every field, with
 * goodsList shown through each PreMedicineInfo's own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A prescription waiting for audit, or audited.
 */
public class AuditPreProjectItem implements Serializable {

    /**
     * rpId and itemId are kept as strings, unlike orderId, so they are compared with equals rather
     * than ==.
     */
    @JsonField("rp_id")
    private String rpId;
    @JsonField("rp_type")
    private int rpType;
    @JsonField("item_id")
    private String itemId;
    @JsonField("channelNo")
    private String channelNo;
    /**
     * Setting orderState leaves stateReason unchanged; each has its own setter and no check ties
     * them.
     */
    @JsonField("order_id")
    private int orderId;
    @JsonField("order_state")
    private int orderState;
    @JsonField("state_reason")
    private int stateReason;
    /**
     * checkState has a getter only, so unlike orderState it cannot change after the item is
     * filled.
     */
    @JsonField("check_state")
    private int checkState;
    @JsonField("patient_name")
    private String patientName;
    /**
     * gender is an int but age is kept as a string, so any arithmetic on age needs parsing first.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    @JsonField("icd10_name")
    private String icd10Name;
    /**
     * getGoodsList returns this very list, so adding or removing through it changes the item.
     */
    @JsonField("goods_list")
    private List<PreMedicineInfo> goodsList;
    /**
     * These codes are strings, so compare with "1".equals(getDeliveryType()) rather than ==, which
     * tests reference identity.
     */
    @JsonField("delivery_type")
    private String deliveryType; // "1" "2" "3"
    @JsonField("pay_type")
    private String payType; // "1" "2" "3"
    @JsonField("is_pay")
    private int isPay;
    @JsonField("pay_dt")
    private String payDt;
    @JsonField("medicalImgUrl")
    private String medicalImgUrl;
    @JsonField("insert_dt")
    private String insertDt;

    public String getRpId() {
        return rpId;
    }

    public int getRpType() {
        return rpType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getStateReason() {
        return stateReason;
    }

    public void setStateReason(int stateReason) {
        this.stateReason = stateReason;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getIcd10Name() {
        return icd10Name;
    }

    public List<PreMedicineInfo> getGoodsList() {
        return goodsList;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getPayType() {
        return payType;
    }

    public int getIsPay() {
        return isPay;
    }

    public String getPayDt() {
        return payDt;
    }

    public String getMedicalImgUrl() {
        return medicalImgUrl;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        return "AuditPreProjectItem{" +
                "rpId='" + rpId + '\'' +
                ", rpType=" + rpType +
                ", itemId='" + itemId + '\'' +
                ", channelNo='" + channelNo + '\'' +
                ", orderId=" + orderId +
                ", orderState=" + orderState +
                ", stateReason=" + stateReason +
                ", checkState=" + checkState +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", icd10Name='" + icd10Name + '\'' +
                ", goodsList=" + goodsList +
                ", deliveryType='" + deliveryType + '\'' +
                ", payType='" + payType + '\'' +
                ", isPay=" + isPay +
                ", payDt='" + payDt + '\'' +
                ", medicalImgUrl='" + medicalImgUrl + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
