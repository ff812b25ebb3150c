package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * A created rounds order.
 */
public class OrderInfo implements Serializable {
}
