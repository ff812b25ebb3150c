package cn.velmeria.hospital.doctor.core.entity.consult;

import java.io.Serializable;

/**
 * One auxiliary material entry.
 */
public class AuxilirayMaterialInfo implements Serializable {
}
