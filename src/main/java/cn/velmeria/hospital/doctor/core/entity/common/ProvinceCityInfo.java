package cn.velmeria.hospital.doctor.core.entity.common;

import java.io.Serializable;

/**
 * A province with its cities.
 */
public class ProvinceCityInfo implements Serializable {
}
