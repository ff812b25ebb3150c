package cn.velmeria.hospital.doctor.core.entity.consult.record;

import java.io.Serializable;

/**
 * An appointment that can be selected.
 */
public class AppointmentItemForSelectInfo implements Serializable {
}
