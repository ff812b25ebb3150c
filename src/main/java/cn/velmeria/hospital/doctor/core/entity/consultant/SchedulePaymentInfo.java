package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Payment information of a schedule; null until the schedule has been paid.
 */
public class SchedulePaymentInfo implements Serializable {

    @JsonField("payment_info")
    private String paymentInfo;

    public String getPaymentInfo() {
        return paymentInfo;
    }

    @Override
    public String toString() {
        return "SchedulePaymentInfo{" +
                "paymentInfo='" + paymentInfo + '\'' +
                '}';
    }
}
