/*
 * Builds one service entry for saving an imaging schedule: three setters fill service type, grade
 * price id and price, and the annotated keys decide how the object is written out; there are no
 * getters. ScheduleRelateInfo uses the same three keys to read services back.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.imaging;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A service of an imaging schedule, sent when the schedule is saved.
 */
public class ServiceInfo implements Serializable {

    @JsonField("service_type")
    private int serviceType;
    @JsonField("grade_price_id")
    private int gradePriceId;
    @JsonField("admission_price")
    private float admissionPrice;

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setGradePriceId(int gradePriceId) {
        this.gradePriceId = gradePriceId;
    }

    public void setAdmissionPrice(float admissionPrice) {
        this.admissionPrice = admissionPrice;
    }

    @Override
    public String toString() {
        return "ServiceInfo{" +
                "serviceType=" + serviceType +
                ", gradePriceId=" + gradePriceId +
                ", admissionPrice=" + admissionPrice +
                '}';
    }
}
