/*
 * Reads one priced service of a schedule: the schedule id, service type, grade price id, package
 * id and admission price, all read-only. It shares the service_type, grade_price_id and
 * admission_price keys with ServiceInfo, which is the form written when a schedule is saved.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A service of a schedule with its price.
 */
public class ScheduleRelateInfo implements Serializable {

    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("service_type")
    private int serviceType;
    @JsonField("grade_price_id")
    private int gradePriceId;
    @JsonField("package_id")
    private int packageId;
    /**
     * The price is a float, so it keeps only about seven significant decimal digits.
     */
    @JsonField("admission_price")
    private float admissionPrice;

    public int getScheduingId() {
        return scheduingId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getGradePriceId() {
        return gradePriceId;
    }

    public int getPackageId() {
        return packageId;
    }

    public float getAdmissionPrice() {
        return admissionPrice;
    }

    @Override
    public String toString() {
        return "ScheduleRelateInfo{" +
                "scheduingId=" + scheduingId +
                ", serviceType=" + serviceType +
                ", gradePriceId=" + gradePriceId +
                ", packageId=" + packageId +
                ", admissionPrice=" + admissionPrice +
                '}';
    }
}
