/*
 * Holds one withdrawal: the application and withdrawal times, the amount, tax and after-tax sum,
 * the bank card details, the holder's ID number, the doctor, a state code, and the income entries
 * that make up the withdrawal. Every field is bound to a JSON key through @JsonField, and several
 * Java names differ from their keys (doc_uid becomes doctorId, withdraw_sum becomes
 * withdrawalAmount). Amounts and dates stay as strings. withdrawalState is compared against the
 * two WITHDRAWA_STATE constants.
 */
package cn.velmeria.hospital.doctor.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 提现明细
 */
public class WithdrawalRecordItemInfo implements Serializable {

    // 提现ing
    public static final int WITHDRAWA_STATE_APPLY_ING = 1;
    // 提现成功
    public static final int WITHDRAWA_STATE_ALREADY_SUCCESS = 2;

    // 税后金额
    @JsonField("aftertax_sum")
    private String afterTaxSum;
    // 申请时间
    @JsonField("apply_dt")
    private String applyDate;
    // 银行卡网点 BranchName
    @JsonField("bank_branch")
    private String bankName;
    // 银行卡号 BankNo
    @JsonField("bank_no")
    private String bankNo;
    // 提现明细
    @JsonField("detail")
    private List<IncomeFromDetailInfo> detail;
    /**
     * The doc_uid key maps here, the same key that InquiryListInfo stores as docId.
     */
    @JsonField("doc_uid")
    private String doctorId;
    @JsonField("doc_name")
    private String doctorName;
    /**
     * The holder_id_number key is stored under the name idCardNumber.
     */
    @JsonField("holder_id_number")
    private String idCardNumber;
    // 提现id
    @JsonField("withdraw_id")
    private String inquiryId;
    // 银行卡用户名 HolderName
    @JsonField("person_bank_name")
    private String personBankName;
    // 税额
    @JsonField("tax_sum")
    private String taxSum;
    //提现时间
    @JsonField("withdraw_dt")
    private String withdrawDt;
    // 提现金额
    @JsonField("withdraw_sum")
    private String withdrawalAmount;
    // 提现状态
    @JsonField("withdraw_state")
    private int withdrawalState;

    public WithdrawalRecordItemInfo() {

    }

    public String getAfterTaxSum() {
        return afterTaxSum;
    }

    public String getApplyDate() {
        return applyDate;
    }

    /**
     * Despite its name, this returns the value of the bank_branch key, the same key that
     * InquiryAccountBankCardInfo exposes through getBankNranch.
     */
    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    /**
     * Returns the nested list of income entries as stored. It is null when detail was never set
     * and empty when the data has no entries.
     */
    public List<IncomeFromDetailInfo> getDetail() {
        return detail;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    /**
     * Despite its name, this returns the value bound to withdraw_id, so it holds the withdrawal
     * id, not an inquiry id.
     */
    public String getInquiryId() {
        return inquiryId;
    }

    public String getPersonBankName() {
        return personBankName;
    }

    public String getTaxSum() {
        return taxSum;
    }

    public String getWithdrawDt() {
        return withdrawDt;
    }

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    /**
     * Returns the raw state code: 1 for applying and 2 for success. An unset field reads as 0, and
     * any other code passes through unchecked.
     */
    public int getWithdrawalState() {
        return withdrawalState;
    }

    public void setAfterTaxSum(String afterTaxSum) {
        this.afterTaxSum = afterTaxSum;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setDetail(List<IncomeFromDetailInfo> detail) {
        this.detail = detail;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setPersonBankName(String personBankName) {
        this.personBankName = personBankName;
    }

    public void setTaxSum(String taxSum) {
        this.taxSum = taxSum;
    }

    public void setWithdrawDt(String withdrawDt) {
        this.withdrawDt = withdrawDt;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public void setWithdrawalState(int withdrawalState) {
        this.withdrawalState = withdrawalState;
    }
}
