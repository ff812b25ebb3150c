package cn.velmeria.hospital.doctor.core.entity.college;

import java.io.Serializable;

/**
 * Like state of a course.
 */
public class LikeInfo implements Serializable {
}
