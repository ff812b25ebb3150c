/*
 * Wraps a single int service type tagged service_type, with a getter only; a new instance reports
 * 0, and DoctorGradePriceInfo uses the same key name.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A service a doctor is allowed to offer.
 */
public class ServiceAuthorityInfo implements Serializable {

    @JsonField("service_type")
    private int serviceType;

    public int getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        return "ServiceAuthorityInfo{" +
                "serviceType=" + serviceType +
                '}';
    }
}
