/*
 * Account screen that shows the available balance, a withdraw button and two tabs, one per
 * fragment, under a radio group. onCreate reads the account id and flags from the intent, recovers
 * fragments that survived recreation, shows the consent dialog on first visit, picks the first tab
 * and loads the balance. Each tab's fragment is created once, added with the radio button id as
 * its tag, and afterwards only shown or hidden. availableBalance is updated by the balance request
 * or by the flow fragment's callback and is passed to the withdraw screen, whose OK result closes
 * this screen with OK too.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.view.dialog.InformedConsentDialog;
import cn.velmeria.utils.SpUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 我的账户
 */
public class ConsultationAccountActivity extends BaseActivity {

    @FindViewById(R.id.activity_my_account_radio_group)
    private RadioGroup radioGroup;

    @FindViewById(R.id.activity_my_account_balance_tv)
    private TextView balanceText;

    private AccountFlowFragment flowFragment;
    private AccountListFragment listFragment;

    private int accountId; // 账户id
    private boolean fromMyDoctor; //是否从我的医生进入
    private float availableBalance; // 账户余额

    /**
     * Fills the balance label and keeps the value for the withdraw intent. On failure only a
     * no-network toast is shown and the old value stays.
     */
    private void loadFinanceStatistic() {
        AccountRepository.getInstance().getFinanceStatistic(accountId, 1, new ResultCallback<FinanceStatisticInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(FinanceStatisticInfo data, ResponseStatus status) {
                balanceText.setText(String.format(getString(R.string.my_account_balance), data.getAvailaValue()));
                availableBalance = data.getAvailaValue();
            }
        });
    }

    /**
     * Hides each fragment that exists so that the one shown next in the same transaction is the
     * only one visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (null != flowFragment) {
            fragmentTransaction.hide(flowFragment);
        }
        if (null != listFragment) {
            fragmentTransaction.hide(listFragment);
        }

    }

    /**
     * addPosition becomes the fragment tag. Callers pass the radio button id, which onCreate uses
     * to find the fragment again after recreation.
     */
    private void showFlowFragment(int addPosition) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null == fragmentManager) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (null == flowFragment) {
            flowFragment = AccountFlowFragment.newInstance(accountId);
            fragmentTransaction.add(R.id.activity_my_account_fragment_layout, flowFragment, addPosition + "");
        }

        hideFragments(fragmentTransaction);
        fragmentTransaction.show(flowFragment);
        fragmentTransaction.commit();

        // The callback is set again on every switch to this tab, replacing the previous one. A
        // response code of 0 updates the label and the stored balance as loadFinanceStatistic
        // does.
        flowFragment.setBalanceCallback(new AccountFlowFragment.BalanceCallback() {
            @Override
            public void onBalanceLoaded(ResponseStatus status, FinanceStatisticInfo data) {
                if (status.getCode() == 0) {
                    balanceText.setText(String.format(getString(R.string.my_account_balance), data.getAvailaValue()));
                    availableBalance = data.getAvailaValue();
                }
            }
        });
    }

    /**
     * Uses the same create-once, hide-then-show pattern as showFlowFragment, with no balance
     * callback.
     */
    private void showListFragment(int addPosition) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null == fragmentManager) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (null == listFragment) {
            listFragment = AccountListFragment.newInstance(accountId);
            fragmentTransaction.add(R.id.activity_my_account_fragment_layout, listFragment, addPosition + "");
        }

        hideFragments(fragmentTransaction);
        fragmentTransaction.show(listFragment);
        fragmentTransaction.commit();
    }

    private void readIntentExtras() {
        // The account id defaults to 0 when the intent has no extra. The same id is passed to both
        // fragments and to the withdraw screen.
        accountId = getIntent().getIntExtra("extra_data_key_account_id", 0);
        fromMyDoctor = getIntent().getBooleanExtra("extra_data_key_from_my_doctor", false);
        setAccountId(accountId);
    }

    private void initTabs() {
        // check runs before the listener is registered, so the starting tab is shown directly here
        // rather than through onCheckedChanged.
        if (fromMyDoctor) {
            radioGroup.check(R.id.activity_my_account_list_btn);
            showListFragment(R.id.activity_my_account_list_btn);
        } else {
            radioGroup.check(R.id.activity_my_account_flow_btn);
            showFlowFragment(R.id.activity_my_account_flow_btn);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two tab ids are handled; any other checked id changes nothing.
                switch (checkedId) {
                    case R.id.activity_my_account_flow_btn:
                        showFlowFragment(checkedId);
                        break;
                    case R.id.activity_my_account_list_btn:
                        showListFragment(checkedId);
                        break;
                }
            }
        });
    }

    /**
     * 首次进入时显示知情协议
     */
    private void maybeShowInformedConsent() {
        // The flag defaults to true, so the dialog appears until it has been stored as false once.
        if (SpUtils.getDefault().getBoolean("key_is_first_my_account", true)) {
            showInformedConsent();
        }
    }

    /**
     * 协议弹窗
     */
    private void showInformedConsent() {
        new InformedConsentDialog.Builder(getActivity())
                .setTitle(R.string.dialog_user_informed_consent)
                .setContent(R.string.my_account_agreement_content)
                .setPositiveButton(R.string.confirm, new InformedConsentDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                })
                .setOnDismissListener(d -> SpUtils.getDefault().putBoolean("key_is_first_my_account", false))
                .show();
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code used in onClick. A successful withdrawal closes this screen
        // and reports OK to its own caller.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @OnClick(R.id.activity_my_account_cash_btn)
    public void onClick(View view) {
        Intent intent = new Intent();
        if (view.getId() == R.id.activity_my_account_cash_btn) {
            intent.setClass(this, WithdrawCashActivity.class);
            // Holds 0 until a balance has loaded from either source.
            intent.putExtra("extra_data_key_availa_value", availableBalance);
            intent.putExtra("extra_data_key_account_id", accountId);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_account);
        // Views must be injected before initTabs and the callbacks use radioGroup and balanceText.
        ViewInjecter.inject(this);
        readIntentExtras();
        // After recreation the fragment manager restores the fragments, so they are found by their
        // button-id tags. Otherwise showing a tab would add a second copy.
        if (null != savedInstanceState) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            flowFragment = (AccountFlowFragment) fragmentManager.findFragmentByTag(R.id.activity_my_account_flow_btn + "");
            listFragment = (AccountListFragment) fragmentManager.findFragmentByTag(R.id.activity_my_account_list_btn + "");
        }
        maybeShowInformedConsent();
        initTabs();
        loadFinanceStatistic();

    }

    /**
     * Opens the in-app browser on the help page, with the service description string as its title.
     */
    public void rightClick(View view) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("extra_data_key_title", getResources().getString(R.string.account_service_description));
        intent.putExtra("extra_data_key_loading_url", ServerConfig.getHelpDesUrl());
        startActivity(intent);

    }
}
