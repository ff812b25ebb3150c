package cn.velmeria.hospital.doctor.core.entity.user;

import java.io.Serializable;

/**
 * A department construction project.
 */
public class ProjectListInfo implements Serializable {
}
