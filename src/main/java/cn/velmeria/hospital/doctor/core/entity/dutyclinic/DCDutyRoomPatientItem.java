package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import java.io.Serializable;

/**
 * A patient of a duty room.
 */
public class DCDutyRoomPatientItem implements Serializable {
}
