/*
 * Holds the bank card tied to inquiry income: the holder's name, the card number and the branch,
 * each read from its own JSON key. WithdrawalRecordInfo embeds one of these as bankInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 问诊收入银行卡信息
 */
public class InquiryAccountBankCardInfo implements Serializable {

    // 银行卡用户名
    @JsonField("person_bank_name")
    private String bankCardUserName;
    // 银行卡号
    @JsonField("bank_no")
    private String bankNo;
    // 银行卡网点
    @JsonField("bank_branch")
    private String bankNranch;

    public InquiryAccountBankCardInfo() {

    }

    public String getBankCardUserName() {
        return bankCardUserName;
    }

    public String getBankNo() {
        return bankNo;
    }

    /**
     * The getter, the setter and the field all share the bankNranch spelling, so renaming one
     * means updating callers. The data binding depends only on the key bank_branch.
     */
    public String getBankNranch() {
        return bankNranch;
    }

    public void setBankCardUserName(String bankCardUserName) {
        this.bankCardUserName = bankCardUserName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBankNranch(String bankNranch) {
        this.bankNranch = bankNranch;
    }
}
