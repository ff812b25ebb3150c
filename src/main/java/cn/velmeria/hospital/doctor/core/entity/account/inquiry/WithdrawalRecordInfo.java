/*
 * Holds one page of withdrawal history: the bound bank card, a list of withdrawal items, a total
 * count and a combined amount string. The bankInfo and list fields are nested objects,
 * InquiryAccountBankCardInfo and WithdrawalRecordItemInfo. Each withdrawal item in turn nests its
 * IncomeFromDetailInfo entries.
 */
package cn.velmeria.hospital.doctor.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 提现记录
 */
public class WithdrawalRecordInfo implements Serializable {

    // 绑定的银行卡信息
    @JsonField("bank_info")
    private InquiryAccountBankCardInfo bankInfo;
    // 提现明细
    @JsonField("list")
    private List<WithdrawalRecordItemInfo> list;
    /**
     * The total is read from its own key and is not derived from list.size(), so the two values
     * can differ, for example when list holds only one page.
     */
    @JsonField("total")
    private int total;
    // 提现金额合计
    @JsonField("total_gainsharing")
    private String totalAmount;

    public WithdrawalRecordInfo() {

    }

    public InquiryAccountBankCardInfo getBankInfo() {
        return bankInfo;
    }

    /**
     * Returns the stored list reference itself, so changes made by a caller show up in this
     * object. It is null if the list was never set.
     */
    public List<WithdrawalRecordItemInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setBankInfo(InquiryAccountBankCardInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public void setList(List<WithdrawalRecordItemInfo> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
