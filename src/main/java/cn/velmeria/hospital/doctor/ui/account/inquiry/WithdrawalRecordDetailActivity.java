/*
 * Shows the full details of one withdrawal record: its status, date, amount, bank card, ID number,
 * tax totals and one CompanyView row per income entry. start puts the record into the intent as a
 * Serializable extra, parseIntent reads it back, and initData fills every view from it through
 * bindDetail.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.IncomeFromDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordItemInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;

public class WithdrawalRecordDetailActivity extends NewBaseActivity {
    private WithdrawalRecordItemInfo detailInfo;
    @FindViewById(R.id.tv_withdrawal_state)
    private TextView tvWithdrawalState;
    @FindViewById(R.id.tv_withdrawal_date)
    private TextView tvWithdrawalDate;
    @FindViewById(R.id.tv_withdrawal_amount)
    private TextView tvWithdrawalAmount;
    @FindViewById(R.id.tv_withdrawal_total_Income_tax)
    private TextView tvWithdrawalTotalIncomeTax;
    @FindViewById(R.id.tv_withdrawal_total_after_tax)
    private TextView tvWithdrawalTotalAfterTax;
    @FindViewById(R.id.ll_company_tax_container)
    private LinearLayout llCompanyTaxContainer;
    @FindViewById(R.id.tv_request_date)
    private TextView tvRequestDate;
    @FindViewById(R.id.tv_card_user_name)
    private TextView tvCardUserName;
    @FindViewById(R.id.tv_card_no)
    private TextView tvCardNo;
    @FindViewById(R.id.tv_bank_name)
    private TextView tvBankName;
    @FindViewById(R.id.tv_id_card_no)
    private TextView tvIdCardNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_record_detail_layout;
    }

    @Override
    protected void parseIntent() {
        // detailInfo is set only when the activity was opened through start, which writes this
        // extra; bindDetail relies on it being present.
        detailInfo = (WithdrawalRecordItemInfo) getIntent().getSerializableExtra(KEY_DETAIL_INFO);
    }

    @Override
    protected void initData() {
        bindDetail();
    }

    private void bindDetail() {
        // State 1 selects the first label, the green colour and the apply date; any other value
        // selects the second label, the dark colour and the withdraw date.
        tvWithdrawalState.setText(detailInfo.getWithdrawalState() == 1 ? "提现中" : "提现成功");
        tvWithdrawalState.setTextColor(getResources().getColor(detailInfo.getWithdrawalState() == 1 ? R.color.color_2FC645 : R.color.color_1A1A1A));
        tvWithdrawalDate.setText(detailInfo.getWithdrawalState() == 1 ? detailInfo.getApplyDate() : detailInfo.getWithdrawDt());
        tvWithdrawalAmount.setText(formatAmount(detailInfo.getWithdrawalAmount()));

        tvRequestDate.setText(detailInfo.getApplyDate());
        tvCardUserName.setText(detailInfo.getPersonBankName());
        tvCardNo.setText(detailInfo.getBankNo());
        tvBankName.setText(detailInfo.getBankName());
        tvWithdrawalTotalIncomeTax.setText(detailInfo.getTaxSum());
        tvWithdrawalTotalAfterTax.setText(detailInfo.getAfterTaxSum());
        tvIdCardNo.setText(detailInfo.getIdCardNumber());
        // Each detail entry is cast to IncomeFromDetailInfo and given its index and the entry
        // count; e.g. 3 entries yield rows shown with (0, 3), (1, 3) and (2, 3).
        for (int i = 0; i < detailInfo.getDetail().size(); i++) {
            CompanyView companyView = new CompanyView(this);
            companyView.showCompanyInfo((IncomeFromDetailInfo) detailInfo.getDetail().get(i), i, detailInfo.getDetail().size());
            llCompanyTaxContainer.addView(companyView);
        }
    }


    public String formatAmount(String amount) {
        // Input that StringUtils.isEmpty accepts gives 0.00 without parsing; any other text must
        // parse as a double, or parseDouble throws NumberFormatException.
        if (StringUtils.isEmpty(amount)) {
            return "0.00";
        }
        double money = Double.parseDouble(amount);
        // Any parsed value comes out with exactly two decimals and no grouping; e.g. "1234.5"
        // becomes "1234.50" and "7" becomes "7.00".
        DecimalFormat form = new DecimalFormat("##0.00");
        return form.format(money);
    }

    private static final String KEY_DETAIL_INFO = "detail_info";

    public static void start(Activity activity, WithdrawalRecordItemInfo itemInfo) {
        Intent intent = new Intent(activity, WithdrawalRecordDetailActivity.class);
        intent.putExtra(KEY_DETAIL_INFO, itemInfo);
        activity.startActivity(intent);
    }
}
