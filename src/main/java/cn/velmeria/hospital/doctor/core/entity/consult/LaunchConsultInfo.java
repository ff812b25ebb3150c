/*
 * Carries what is sent back after a consultation is launched: the appointment id, its serial
 * number, a pay password and the predicted cure date, all read-only through getters.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Result of launching a consultation.
 */
public class LaunchConsultInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;
    /**
     * serialNumber is text here, unlike the int that AppointmentIdInfo reads under the same key,
     * so the two cannot be compared without conversion.
     */
    @JsonField("serial_number")
    private String serialNumber;
    @JsonField("pay_password")
    private String payPassword;
    @JsonField("predict_cure_dt")
    private String predictCureDt;

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getPredictCureDt() {
        return predictCureDt;
    }

    @Override
    public String toString() {
        return "LaunchConsultInfo{" +
                "appointmentId=" + appointmentId +
                ", serialNumber='" + serialNumber + '\'' +
                ", payPassword='" + payPassword + '\'' +
                ", predictCureDt='" + predictCureDt + '\'' +
                '}';
    }
}
