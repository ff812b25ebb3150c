package cn.velmeria.hospital.doctor.core.entity.doctor;

import java.io.Serializable;

/**
 * An area grade.
 */
public class AreaGradeInfo implements Serializable {
}
