package cn.velmeria.hospital.doctor.core.entity.user;

import java.io.Serializable;

/**
 * A department item.
 */
public class DepartmentItem implements Serializable {
}
