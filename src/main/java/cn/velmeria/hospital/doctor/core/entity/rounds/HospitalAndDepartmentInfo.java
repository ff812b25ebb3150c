package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * A hospital with its department.
 */
public class HospitalAndDepartmentInfo implements Serializable {
}
