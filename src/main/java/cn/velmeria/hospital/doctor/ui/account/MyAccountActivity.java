/*
 * Shows two account balances and opens the matching account screen when either row is tapped.
 * initViews makes both rows click targets and starts two separate requests, and each request
 * writes only its own text view when it returns. The inquiry balance is read from a
 * withdrawal-record response and formatted by formatAmount. The consultation balance comes from
 * the logged-in user's finance statistic and is formatted by a string resource. If a request
 * fails, its text view shows zero instead of staying blank.
 */
package cn.velmeria.hospital.doctor.ui.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;

import user.UserSession;

import java.text.DecimalFormat;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import navigation.Navigator;

/**
 * 我的账户界面
 */
public class MyAccountActivity extends NewBaseActivity implements View.OnClickListener {

    @AppApplication.Inject
    private UserSession userSession;

    /**
     * 问诊余额
     */
    @FindViewById(R.id.tv_inquiry_account_balance)
    private TextView inquiryBalanceText;

    /**
     * 问诊账户view
     */
    @FindViewById(R.id.rl_inquiry_account)
    private RelativeLayout inquiryAccountView;

    /**
     * 会诊账户余额
     */
    @FindViewById(R.id.tv_consultation_account_balance)
    private TextView consultationBalanceText;

    /**
     * 会诊账户view
     */
    @FindViewById(R.id.rl_consultation_account)
    private RelativeLayout consultationAccountView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        inquiryAccountView.setOnClickListener(this);
        consultationAccountView.setOnClickListener(this);
        loadInquiryBalance();
        loadConsultationBalance();
    }

    /**
     * 加载问诊账户余额
     */
    private void loadInquiryBalance() {
        // Only the total amount on the response is read; the record data itself is ignored here.
        AccountRepository.getInstance().getWithdrawalRecord(1, 1, 0, new ResultCallback<WithdrawalRecordInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // Falls back to a zero amount so the row never keeps its placeholder text after a
                // failed request.
                inquiryBalanceText.setText("￥0.00");
            }

            @Override
            public void onSuccess(WithdrawalRecordInfo data, ResponseStatus status) {
                inquiryBalanceText.setText("￥" + formatAmount(data.getTotalAmount()));
            }
        });
    }

    private void loadConsultationBalance() {
        // The account queried is the one whose id the session holds at request time.
        AccountRepository.getInstance().getFinanceStatistic(userSession.getUserInfo().getUserId(), 1, new ResultCallback<FinanceStatisticInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                // On failure the same format resource is filled with zero, so both outcomes share
                // one layout of text.
                consultationBalanceText.setText(String.format(getString(R.string.my_account_balance), 0d));
                super.onFailed(status);
            }

            @Override
            public void onSuccess(FinanceStatisticInfo data, ResponseStatus status) {
                consultationBalanceText.setText(String.format(getString(R.string.my_account_balance), data.getAvailaValue()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        Navigator navigator = getNavigator();
        switch (view.getId()) {
            case R.id.rl_inquiry_account:
                navigator.showInquiryAccount();
                break;
            case R.id.rl_consultation_account:
                // Opens the consultation account for the logged-in user's own id.
                navigator.showConsultationAccount(userSession.getUserInfo().getUserId(), false, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Returns "0.00" for an empty amount; otherwise parses it as a double and keeps at least one
     * integer digit and exactly two decimals with no grouping, e.g. "3" gives "3.00" and
     * "1234.567" gives "1234.57". Text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    public String formatAmount(String amount) {
        if (StringUtils.isEmpty(amount)) return "0.00";
        double dvalue = Double.parseDouble(amount);

        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(dvalue);
    }

}
