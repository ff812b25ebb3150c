package cn.velmeria.hospital.doctor.core.entity.doctor;

import java.io.Serializable;

/**
 * Feedback on a doctor.
 */
public class DoctorFeedBackInfo implements Serializable {
}
