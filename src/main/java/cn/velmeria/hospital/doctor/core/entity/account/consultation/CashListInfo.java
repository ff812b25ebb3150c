package cn.velmeria.hospital.doctor.core.entity.account.consultation;

import java.io.Serializable;

/**
 * The list of withdrawable items.
 */
public class CashListInfo implements Serializable {
}
