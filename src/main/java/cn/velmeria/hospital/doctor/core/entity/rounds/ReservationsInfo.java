/*
 * Serializable class holding only a private int orderId, with no accessors or JSON annotations.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;

/**
 * Class describe 医院返回的预约信息
 */
@SuppressWarnings("unused")
public class ReservationsInfo implements Serializable {

    private int  orderId;




}
