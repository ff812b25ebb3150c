/*
 * Holds one income entry behind a withdrawal: the paid amount, the tax, the after-tax amount, a
 * payment-voucher image URL, the withdrawal id and a payment channel code. Each field is bound to
 * a snake_case JSON key through @JsonField, so that key, not the Java name, is what must match the
 * data. Amounts stay as strings and no arithmetic is done here. WithdrawalRecordItemInfo carries a
 * list of these in its detail field.
 */
package cn.velmeria.hospital.doctor.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class IncomeFromDetailInfo implements Serializable{

    /**
     * The two channel codes that payChannel is compared against; nothing in this class checks that
     * the field holds one of them.
     */
    public static final int PAY_CHANNEL_LM = 1;

    public static final int PAY_CHANNEL_GZQS = 2;

    // 税后金额
    @JsonField("aftertax_sum")
    private String afterTaxSum;
    /**
     * The detail identifier is kept exactly as received and is never parsed.
     */
    @JsonField("detail_id")
    private String detailId;
    /**
     * The field is a primitive int, so if it is never set it keeps Java's default of 0, which
     * matches neither PAY_CHANNEL constant.
     */
    @JsonField("pay_channel")
    private int payChannel;
    // 支付金额
    @JsonField("pay_sum")
    private String paySum;
    // 打款凭证
    @JsonField("payment_voucher_img_url")
    private String paymentVoucherImgUrl;
    // 税额
    @JsonField("tax_sum")
    private String taxSum;
    // 提现id
    @JsonField("withdraw_id")
    private String withdrawId;

    public IncomeFromDetailInfo() {

    }

    public String getAfterTaxSum() {
        return afterTaxSum;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getPaySum() {
        return paySum;
    }

    public String getPaymentVoucherImgUrl() {
        return paymentVoucherImgUrl;
    }

    public String getTaxSum() {
        return taxSum;
    }

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setAfterTaxSum(String afterTaxSum) {
        this.afterTaxSum = afterTaxSum;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public void setPaymentVoucherImgUrl(String paymentVoucherImgUrl) {
        this.paymentVoucherImgUrl = paymentVoucherImgUrl;
    }

    public void setTaxSum(String taxSum) {
        this.taxSum = taxSum;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }
}
