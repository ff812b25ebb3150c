package cn.velmeria.hospital.doctor.core.entity.user;

import java.io.Serializable;

/**
 * Personal data of the doctor.
 */
public class PersonalDataInfo implements Serializable {
}
