/*
 * One price option for a service type, tagged grade_price_id, service_type and grade_price, with a
 * natural ordering on price through Comparable and getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A price grade a doctor chose for a service.
 */
public class DoctorGradePriceInfo implements Serializable, Comparable<DoctorGradePriceInfo> {

    @JsonField("grade_price_id")
    private int gradePriceId;
    @JsonField("service_type")
    private int serviceType;
    @JsonField("grade_price")
    private float gradePrice;

    public int getGradePriceId() {
        return gradePriceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public float getGradePrice() {
        return gradePrice;
    }

    /**
     * Ordered by price, lowest first.
     */
    @Override
    public int compareTo(DoctorGradePriceInfo other) {
        // Float.compare gives a negative result for 30.0 against 50.5, so 30.0 sorts first; equal
        // prices return 0 even for different ids, and NaN sorts after every number.
        return Float.compare(gradePrice, other.gradePrice);
    }

    @Override
    public String toString() {
        return "DoctorGradePriceInfo{" +
                "gradePriceId=" + gradePriceId +
                ", serviceType=" + serviceType +
                ", gradePrice=" + gradePrice +
                '}';
    }
}
