package cn.velmeria.hospital.doctor.core.entity.consult;

import java.io.Serializable;

/**
 * Order of a consultation room.
 */
public class GetOrderInfo implements Serializable {
}
