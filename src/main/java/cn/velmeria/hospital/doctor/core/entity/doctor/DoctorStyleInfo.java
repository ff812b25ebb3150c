package cn.velmeria.hospital.doctor.core.entity.doctor;

import java.io.Serializable;

/**
 * Style page of a doctor.
 */
public class DoctorStyleInfo implements Serializable {
}
