package cn.velmeria.hospital.doctor.core.entity.college;

import java.io.Serializable;

/**
 * A course classification.
 */
public class ClassConfigInfo implements Serializable {
}
