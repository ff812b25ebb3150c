package cn.velmeria.hospital.doctor.core.entity.consult.record;

import java.io.Serializable;

/**
 * An appointment that can be related to another one.
 */
public class AppointmentItemForRelateInfo implements Serializable {
}
