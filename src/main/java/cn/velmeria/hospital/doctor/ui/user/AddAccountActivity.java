/*
 * Binds a debit card to the signed-in user after an SMS code check. The code button starts a 60 s
 * countdown and asks the session to text the user's own phone. The submit button checks that both
 * fields are filled, then calls the account repository. On success it returns RESULT_OK and
 * closes. The countdown is cancelled when the screen is destroyed.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import user.UserSession;

import app.common.CountdownButtonTimer;
import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 添加银行卡：输入卡号，用发到本人手机的短信验证码绑定。绑定成功后返回银行卡列表，由列表重新加载。
 */
public class AddAccountActivity extends NewBaseActivity {

    /**
     * 银行卡类型：借记卡
     */
    private static final byte CARD_TYPE_DEBIT = 1;
    /**
     * 短信验证码用途：账户
     */
    private static final byte SMS_TYPE_ACCOUNT = 5;

    @FindViewById(R.id.activity_add_account_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_add_account_card_num_et)
    private EditText cardNumEt;
    @FindViewById(R.id.activity_add_account_code_et)
    private EditText codeEt;
    @FindViewById(R.id.activity_add_account_get_code_btn)
    private Button getCodeBtn;
    @FindViewById(R.id.activity_add_account_submit_btn)
    private Button submitBtn;

    @AppApplication.Inject
    private UserSession userSession;

    private CountdownButtonTimer countdownTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_account;
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // 60000 ms in total with a tick every 1000 ms, so 60 ticks on the code button.
        countdownTimer = new CountdownButtonTimer(this, 60000, 1000, getCodeBtn);
        getCodeBtn.setOnClickListener(this::onGetCodeClick);
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    /**
     * 向本人手机发送验证码，发送失败时立即结束倒计时
     */
    private void onGetCodeClick(View view) {
        // The countdown starts before the request, so the button is blocked while the send is in
        // flight.
        countdownTimer.start();
        userSession.sendVerifyCode(userSession.getUserInfo().getPhoneNum(), SMS_TYPE_ACCOUNT, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, ResponseStatus status) {
                ToastUtils.showShort(R.string.account_send_code_suc);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.account_send_error);
                // On failure the countdown is stopped and its onFinish called at once, so the
                // button is restored now rather than after 60 s.
                countdownTimer.cancel();
                countdownTimer.onFinish();
            }
        });
    }

    private void onSubmitClick(View view) {
        String cardNum = getInputText(cardNumEt);
        // The card number is checked before the code, so with both empty only the card message is
        // shown.
        if (StringUtils.isEmpty(cardNum)) {
            ToastUtils.showShort(R.string.account_input_card_num);
            return;
        }
        String code = getInputText(codeEt);
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.account_input_code);
            return;
        }
        // The button stays disabled until the request's onFinish, which keeps a second tap from
        // sending a second bind.
        submitBtn.setEnabled(false);
        AccountRepository.getInstance().bindBankCard(cardNum, CARD_TYPE_DEBIT, code, new ResultCallback<UserResultInfo>() {
            @Override
            public void onSuccess(UserResultInfo data, ResponseStatus status) {
                ToastUtils.showShort(R.string.account_add_card_success);
                // RESULT_OK tells the calling card list to reload.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.account_add_card_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                submitBtn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when the screen closes before initViews ran; cancelling it stops ticks
        // after the views are gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
