package cn.velmeria.hospital.doctor.core.entity.consult;

import java.io.Serializable;

/**
 * One appointment list item.
 */
public class AppointmentItemInfo implements Serializable {
}
