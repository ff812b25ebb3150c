package cn.velmeria.hospital.doctor.core.entity.teach;

import java.io.Serializable;

/**
 * A member online in a teaching room.
 */
public class TeachOnlineItem implements Serializable {
}
