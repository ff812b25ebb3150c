package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * An appeal option of rounds.
 */
public class RoundsAppeal implements Serializable {
}
