package cn.velmeria.hospital.doctor.core.entity.consult;

import java.io.Serializable;

/**
 * Assessment of an appointment.
 */
public class AssessInfo implements Serializable {
}
