/*
 * Changes or resets the doctor's password using an SMS verification code. Requesting a code
 * disables its button for a 60-second countdown and stores the returned code id. Confirming
 * validates every field, asks the server whether the number belongs to a doctor account, and then
 * calls resetPassword with that code id. pageType, read from the launching intent, chooses between
 * changing one's own password (0, where the number must match the session) and recovering a
 * forgotten one (1). A successful reset clears the stored login and opens MainActivity.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.LoadingButton;
import cn.velmeria.utils.PhoneUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import account.PasswordSubmitCallback;
import user.UserSession;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.config.ErrorCodeMapper;


public class PasswordChangeActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_password_change_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_password_change_phonenum_et)
    private EditText phoneNumberEt;
    @FindViewById(R.id.activity_password_change_verification_code_et)
    private EditText verifyCodeEt;
    @FindViewById(R.id.activity_password_change_get_verification_code_btn)
    private Button getVerifyCodeBtn;
    @FindViewById(R.id.activity_password_change_pwd_et)
    private EditText passwordEt;
    @FindViewById(R.id.activity_password_change_pwd_sure_et)
    private EditText passwordSureEt;
    @FindViewById(R.id.activity_password_change_confirm_btn)
    private LoadingButton confirmBtn;

    /**
     * Gives the current user's phone number for the pageType 0 check, and performs both the code
     * request and the password reset.
     */
    @AppApplication.Inject
    private UserSession userSession;

    /**
     * These hold the values last read by checkInput or getVerifyCode, and they are the values sent
     * to the server.
     */
    private String phoneNumber;
    private String password;
    private String verifyCode;
    /**
     * Set when the code request succeeds. It stays 0 if no code was requested in this activity.
     */
    private int verifyCodeId;
    /**
     * 0 means change password and 1 means recover a forgotten one. Any other value leaves the
     * title and button text as the layout defines them.
     */
    private int pageType;
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_password_change;
    }

    @Override
    protected void initData() {
        pageType = getIntent().getIntExtra("extra_data_key_page_type", 0);
    }

    @Override
    protected void initViews() {
        switch (pageType) {
            case 0:
                actionBar.setTitle(getString(R.string.user_change_password));
                confirmBtn.setText(getString(R.string.change_submit_change));
                confirmBtn.setLoadingText(getString(R.string.change_submit_changing));
                break;
            case 1:
                actionBar.setTitle(getString(R.string.login_found_password));
                confirmBtn.setText(getString(R.string.reset_and_register));
                confirmBtn.setLoadingText(getString(R.string.change_submit_changing));
                break;
        }
    }

    @OnClick({R.id.activity_password_change_get_verification_code_btn, R.id.activity_password_change_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_password_change_get_verification_code_btn:
                getVerifyCode();
                break;
            case R.id.activity_password_change_confirm_btn:
                checkAccount();
                break;
            default:
                break;
        }
    }

    private void checkAccount() {
        if (!checkInput()) {
            return;
        }

        // The number is sent here with the "86" prefix, while submit and the code request send it
        // without. Only an account the server reports with isDoctor equal to 1 goes on to submit,
        // and a null result is rejected the same way.
        AccountRepository.getInstance().checkAccount("86" + phoneNumberEt.getText().toString().trim(), 2, new ResultCallback<CheckAccountInfo>() {
            @Override
            public void onFailed(ResponseStatus responseStatus) {
                super.onFailed(responseStatus);
                ToastUtils.showShort(ErrorCodeMapper.getErrorMessageRes(responseStatus.getErrorCode()));
            }

            @Override
            public void onSuccess(CheckAccountInfo checkAccountInfo, ResponseStatus responseStatus) {
                if (checkAccountInfo == null || checkAccountInfo.getIsDoctor() != 1) {
                    ToastUtils.showShort(R.string.ret_account_not_is_doctor);
                    return;
                }
                submit();
            }
        });
    }
    /**
     * 检查输入信息的有效性
     *
     * @return true/false :表示有效/无效
     */
    private boolean checkInput() {
        // Checks stop at the first failure, each with its own toast. The code is not trimmed, so a
        // code with a space fails the four-digit test. Passwords are trimmed before the length
        // test, so " abcde " counts as five characters and is rejected as too short.
        phoneNumber = phoneNumberEt.getText().toString().trim();
        if (!checkPhoneNumber(phoneNumber)) {
            return false;
        }
        verifyCode = verifyCodeEt.getText().toString();
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort(R.string.change_password_code_empty_tip);
            return false;
        }
        if (!StringUtils.isDigitsOnly(verifyCode) || StringUtils.length(verifyCode) != 4) {
            ToastUtils.showShort(R.string.login_message_code_error_tip);
            return false;
        }
        password = passwordEt.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.change_password_input_new_password);
            return false;
        }
        if (password.length() < 6) {
            ToastUtils.showShort(R.string.change_password_password_too_short);
            return false;
        }
        String passwordCheck = passwordSureEt.getText().toString().trim();
        if (StringUtils.isEmpty(passwordCheck)) {
            ToastUtils.showShort(R.string.change_password_again_input_password);
            return false;
        }
        if (!password.equals(passwordCheck)) {
            ToastUtils.showShort(R.string.change_password_diff_password);
            return false;
        }
        return true;
    }

    /**
     * 验证手机号码的有效性
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort(R.string.user_phone_number_empty_tip);
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showShort(R.string.user_phone_number_error_tip);
            return false;
        }
        // For a password change, the field phoneNumber (set by each caller just before this call)
        // must equal the session's number with a leading "86" removed. For example, a stored "86"
        // followed by eleven digits matches input of those eleven digits alone.
        if (pageType == 0) {
            String userPhone = userSession.getUserInfo().getPhoneNum();
            String localPhone = userPhone.startsWith("86") ? userPhone.substring(2) : userPhone;
            if (!this.phoneNumber.equals(localPhone)) {
                ToastUtils.showShort(R.string.cant_change_others_pwd);
                return false;
            }
        }
        return true;
    }

    /**
     * 提交修改
     */
    private void submit() {
        // Ignores taps while a reset is already in progress.
        if (confirmBtn.isLoadingShowing()) {
            return;
        }
        // checkAccount stored the number before its server call. If the field was edited while
        // that call ran, this mismatch stops the submit instead of sending the edited number.
        if (phoneNumber == null) {
            phoneNumber = phoneNumberEt.getText().toString().trim();
        } else if (!phoneNumber.equals(phoneNumberEt.getText().toString().trim())) {
            ToastUtils.showShort(R.string.ret_login_failed);
            return;
        }
        // Runs the validation again so the values sent match what is currently on screen.
        if (!checkInput()) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.no_network_connection);
            return;
        }
        confirmBtn.showLoading();
        // Sends the code id from getVerifyCode together with the number, code and new password. A
        // result of 0 means success.
        userSession.resetPassword(verifyCodeId, phoneNumber, verifyCode, (byte) 3, password, new PasswordSubmitCallback() {
            @Override
            public void onResult(int result, int errorCode) {
                if (result == 0) {
                    switch (pageType) {
                        case 0:
                            ToastUtils.showShort(R.string.change_password_success);
                            break;
                        case 1:
                            ToastUtils.showShort(R.string.reset_password_success);
                            break;
                    }
                    // On success, the stored login is cleared and the password-changed flag is set
                    // before MainActivity opens and this screen closes. On failure, the button
                    // returns to its normal text so the user can try again.
                    AppApplication.getInstance().getManager(UserSession.class).clearLoginInfo();
                    AppApplication.getInstance().getManager(UserSession.class).setPasswordChanged(true);
                    Intent intent = new Intent(getThisActivity(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShort(errorCode);
                    confirmBtn.showButtonText();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its ticks stop updating the button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private CountDownTimer createCountDownTimer() {
        // Counts down 60 seconds in one-second steps and shows the whole seconds left on the
        // button. When it ends, it re-enables the button with the resend label.
        return new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerifyCodeBtn.setText(String.format(getString(R.string.login_message_send_code_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getVerifyCodeBtn.setEnabled(true);
                getVerifyCodeBtn.setText(R.string.login_message_again_send_code);
            }
        };
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        phoneNumber = phoneNumberEt.getText().toString().trim();
        if (!checkPhoneNumber(phoneNumber)) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.no_network_connection);
            return;
        }
        // The button is disabled and shows 60 before the request is sent, so repeated taps cannot
        // send a second request. A failure restores the button at once, while success leaves it
        // disabled until the countdown ends.
        getVerifyCodeBtn.setEnabled(false);
        getVerifyCodeBtn.setText(String.format(getString(R.string.login_message_send_code_count_down), 60));
        userSession.sendVerifyCode(phoneNumber, (byte) 3, new ResultCallback<Integer>() {
            @Override
            public void onFailed(ResponseStatus responseStatus) {
                super.onFailed(responseStatus);
                ToastUtils.showShort(ErrorCodeMapper.getErrorMessageRes(responseStatus.getErrorCode()));
                getVerifyCodeBtn.setEnabled(true);
                getVerifyCodeBtn.setText(R.string.login_message_again_send_code);
            }

            @Override
            public void onSuccess(Integer integer, ResponseStatus responseStatus) {
                ToastUtils.showShort(R.string.login_message_send_code_success);
                // Kept for submit, which passes it to resetPassword along with the typed code.
                verifyCodeId = integer;
                countDownTimer = createCountDownTimer();
                countDownTimer.start();
            }
        });
    }

}
