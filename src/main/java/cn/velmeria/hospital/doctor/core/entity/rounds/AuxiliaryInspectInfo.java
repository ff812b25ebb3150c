package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * An auxiliary inspection.
 */
public class AuxiliaryInspectInfo implements Serializable {
}
