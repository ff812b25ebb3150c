/*
 * One price grade with its id, a service id and a float price, tagged grade_price_id, service_id
 * and grade_price; unlike DoctorGradePriceInfo, it refers to a service by id rather than by type
 * and defines no ordering.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A price grade of a service.
 */
public class GradePriceInfo implements Serializable {

    @JsonField("grade_price_id")
    private int gradePriceId;
    @JsonField("service_id")
    private int serviceId;
    @JsonField("grade_price")
    private float gradePrice;

    public int getGradePriceId() {
        return gradePriceId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public float getGradePrice() {
        return gradePrice;
    }

    @Override
    public String toString() {
        return "GradePriceInfo{" +
                "gradePriceId=" + gradePriceId +
                ", serviceId=" + serviceId +
                ", gradePrice=" + gradePrice +
                '}';
    }
}
