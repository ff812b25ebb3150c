package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * A review video of rounds.
 */
public class ReviewVideoInfo implements Serializable {
}
