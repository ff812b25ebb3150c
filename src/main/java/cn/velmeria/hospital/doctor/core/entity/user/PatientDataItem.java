package cn.velmeria.hospital.doctor.core.entity.user;

import java.io.Serializable;

/**
 * A patient data search result.
 */
public class PatientDataItem implements Serializable {
}
