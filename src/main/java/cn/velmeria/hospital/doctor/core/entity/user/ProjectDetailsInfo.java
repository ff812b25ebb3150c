package cn.velmeria.hospital.doctor.core.entity.user;

import java.io.Serializable;

/**
 * Detail of a department construction project.
 */
public class ProjectDetailsInfo implements Serializable {
}
