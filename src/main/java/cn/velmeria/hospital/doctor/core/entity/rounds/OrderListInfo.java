package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * A page of rounds orders.
 */
public class OrderListInfo implements Serializable {
}
