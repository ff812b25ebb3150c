package cn.velmeria.hospital.doctor.core.entity.consult;

import java.io.Serializable;

/**
 * Order information of an appointment.
 */
public class AppointmentOrderInfo implements Serializable {
}
