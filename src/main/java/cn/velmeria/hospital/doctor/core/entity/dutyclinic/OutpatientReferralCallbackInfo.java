/*
 * Holds two read-only ints, orderId and medicalId, which toString prints. Each stays 0 when never
 * assigned, so a 0 can mean either a real value or an unset one.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Result of submitting an outpatient referral.
 */
public class OutpatientReferralCallbackInfo implements Serializable {

    @JsonField("order_id")
    private int orderId;
    @JsonField("medical_id")
    private int medicalId;

    public int getOrderId() {
        return orderId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    @Override
    public String toString() {
        return "OutpatientReferralCallbackInfo{" +
                "orderId=" + orderId +
                ", medicalId=" + medicalId +
                '}';
    }
}
