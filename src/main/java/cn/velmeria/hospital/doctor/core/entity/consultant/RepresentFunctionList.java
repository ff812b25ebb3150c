package cn.velmeria.hospital.doctor.core.entity.consultant;

import java.io.Serializable;

/**
 * Functions a representative may use.
 */
public class RepresentFunctionList implements Serializable {
}
