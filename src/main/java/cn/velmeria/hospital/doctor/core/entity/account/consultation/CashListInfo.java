/*
 * Wraps the cash_list array of withdrawable items.
 */
package cn.velmeria.hospital.doctor.core.entity.account.consultation;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * The list of withdrawable items.
 */
public class CashListInfo implements Serializable {

    @JsonField("cash_list")
    private List<AccountCashInfo> cashList;

    /**
     * Returns the held list itself, not a copy, so selection changes made on its items are seen by
     * everyone holding it.
     */
    public List<AccountCashInfo> getCashList() {
        return cashList;
    }
}
