/*
 * Lets a doctor withdraw consultation income. initData reads the available balance and account id,
 * loadData fetches the income items into cashList, which the adapter shares, with every item
 * selected, and each selection change recomputes the amount shown. Picking a card opens
 * SelectCardActivity and onActivityResult stores the chosen card. submit checks the inputs in
 * order, disables the button and sends the withdrawal; onFinish enables the button again.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountCashInfo;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.CashListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.user.SelectCardActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.EncryptUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 会诊账户提现：勾选要提现的收入（欠费必须一并结算），选择到账银行卡，输入支付密码后提交。
 * <p>
 * A withdrawal is sent only with a chosen card, an amount above zero and within the available
 * balance, and a pay password; the password goes out as its MD5 digest. A successful withdrawal
 * returns RESULT_OK, which also closes the account screen.
 */
public class WithdrawCashActivity extends NewBaseActivity {

    /**
     * 提现类型：会诊收入
     */
    private static final int WITHDRAW_TYPE_CONSULTATION = 1;
    private static final int REQUEST_CODE_SELECT_CARD = 101;
    /**
     * 收入类型：欠费，必须结算，不可取消勾选
     */
    private static final int CASH_TYPE_ARREARS = 3;

    @FindViewById(R.id.activity_withdraw_cash_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_withdraw_cash_balance_tv)
    private TextView balanceTv;
    @FindViewById(R.id.activity_withdraw_cash_rv)
    private RecyclerView cashRv;
    @FindViewById(R.id.activity_withdraw_cash_card_rl)
    private RelativeLayout cardRl;
    @FindViewById(R.id.activity_withdraw_cash_card_tv)
    private TextView cardTv;
    @FindViewById(R.id.activity_withdraw_cash_amount_tv)
    private TextView amountTv;
    @FindViewById(R.id.activity_withdraw_cash_password_et)
    private EditText passwordEt;
    @FindViewById(R.id.activity_withdraw_cash_submit_btn)
    private Button submitBtn;

    /**
     * The same list object is given to the adapter, so clearing and refilling it here and calling
     * notify is how the list view updates.
     */
    private final List<AccountCashInfo> cashList = new ArrayList<>();
    private WithdrawCashAdapter adapter;

    /**
     * 可提现余额
     */
    private float availableValue;
    /**
     * Identifies the account both for fetching the income items and for choosing a card and
     * submitting.
     */
    private int accountId;
    private BankCardInfo bankCard;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    protected void initData() {
        // A missing extra gives a balance of 0, which makes any positive amount fail the balance
        // check in submit.
        availableValue = getIntent().getFloatExtra("extra_data_key_availa_value", 0f);
        accountId = getIntent().getIntExtra("extra_data_key_account_id", 0);
        adapter = new WithdrawCashAdapter(getThisActivity(), cashList);
        // A tap on an item toggles its selection unless it is arrears.
        adapter.setOnItemClickListener((v, position) -> onCashItemClick(position));
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        balanceTv.setText(String.format(getString(R.string.my_account_balance), availableValue));
        cashRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        cashRv.setAdapter(adapter);
        cardRl.setOnClickListener(v -> selectCard());
        submitBtn.setOnClickListener(v -> submit());
        // Before the list arrives cashList is empty, so this first shows 0.00.
        showAmount();
    }

    @Override
    protected void loadData() {
        AccountRepository.getInstance().getCashList(accountId, new ResultCallback<CashListInfo>() {
            @Override
            public void onSuccess(CashListInfo data, ResponseStatus status) {
                // Clearing first makes a reload replace the items instead of adding duplicates.
                cashList.clear();
                if (data != null && data.getCashList() != null) {
                    // 默认全部提现，欠费一并结算
                    for (AccountCashInfo info : data.getCashList()) {
                        // All items start selected, arrears included, so the shown amount is the
                        // full sum until the user deselects income.
                        info.setSelected(true);
                        cashList.add(info);
                    }
                }
                adapter.notifyDataSetChanged();
                showAmount();
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    /**
     * 勾选或取消一项收入；欠费项不可取消
     */
    private void onCashItemClick(int position) {
        AccountCashInfo info = cashList.get(position);
        // Arrears items stay selected, so they are always part of the amount and cannot be left
        // out of a withdrawal.
        if (info.getCashType() == CASH_TYPE_ARREARS) {
            return;
        }
        info.setSelected(!info.isSelected());
        adapter.notifyItemChanged(position);
        showAmount();
    }

    /**
     * 已勾选各项之和（欠费为负数），保留两位小数
     */
    private BigDecimal getWithdrawAmount() {
        BigDecimal amount = BigDecimal.ZERO;
        for (AccountCashInfo info : cashList) {
            if (info.isSelected()) {
                // Summing in BigDecimal avoids adding up float error across many items.
                amount = amount.add(BigDecimal.valueOf(info.getIncomeValue()));
            }
        }
        // The total is rounded once at the end: selected values 100.5, 20.255 and -30 sum to
        // 90.755, which becomes 90.76.
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void showAmount() {
        // The amount is shown as a plain string with two decimals, never in exponent form.
        amountTv.setText(getString(R.string.account_withdraw_amount, getWithdrawAmount().toPlainString()));
    }

    private void selectCard() {
        Intent intent = new Intent(this, SelectCardActivity.class);
        intent.putExtra("extra_data_key_account_id", accountId);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed choice with data changes the card; a cancelled selection keeps the
        // earlier card, if any.
        if (requestCode == REQUEST_CODE_SELECT_CARD && resultCode == RESULT_OK && data != null) {
            BankCardInfo card = (BankCardInfo) data.getSerializableExtra("extra_data_key_bank_card_info");
            if (card != null) {
                bankCard = card;
                cardTv.setText(card.getBankName() + " " + card.getCardNum());
            }
        }
    }

    private void submit() {
        // Checks run in order: card, amount above zero, amount within balance, password. The first
        // failure shows its toast and nothing is sent.
        if (bankCard == null) {
            ToastUtils.showShort(R.string.account_withdraw_select_card);
            return;
        }
        BigDecimal amount = getWithdrawAmount();
        // Arrears count as negative, so a selection whose arrears outweigh the income gives an
        // amount of zero or below and is refused.
        if (amount.signum() <= 0) {
            ToastUtils.showShort(R.string.account_withdraw_amount_zero);
            return;
        }
        // The balance is rounded to two places the same way before comparing: with a balance of 80
        // an amount of 90.76 is refused, while 80.00 passes.
        if (amount.compareTo(BigDecimal.valueOf(availableValue).setScale(2, BigDecimal.ROUND_HALF_UP)) > 0) {
            ToastUtils.showShort(R.string.account_withdraw_amount_over);
            return;
        }
        String password = getInputText(passwordEt);
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.account_withdraw_input_password);
            return;
        }
        // The button stays disabled while the request runs, so repeated taps cannot send a second
        // withdrawal.
        submitBtn.setEnabled(false);
        // The amount is sent as a float and the password as the hex MD5 of its text.
        AccountRepository.getInstance().submitWithdrawal(amount.floatValue(), EncryptUtils.md5HexOfString(password),
                bankCard.getBankCardId(), WITHDRAW_TYPE_CONSULTATION, accountId, "", new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, ResponseStatus status) {
                        ToastUtils.showShort(R.string.account_withdraw_success);
                        // RESULT_OK tells the opening screen the withdrawal went through.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(ResponseStatus status) {
                        super.onFailed(status);
                        // A message from the server is shown when there is one, otherwise the
                        // generic failure text.
                        String message = status.getMessage();
                        if (StringUtils.isEmpty(message)) {
                            ToastUtils.showShort(R.string.account_withdraw_failed);
                        } else {
                            ToastUtils.showShort(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish re-enables the button after the request ends.
                        super.onFinish();
                        submitBtn.setEnabled(true);
                    }
                });
    }
}
