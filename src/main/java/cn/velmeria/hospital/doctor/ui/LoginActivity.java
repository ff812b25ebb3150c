/*
 * Signs a doctor in with phone number and password. handleIntent reads the meeting id, a tap on
 * the confirm button validates the fields and stores the number and password, and
 * checkDoctorAccount asks the account repository whether the number belongs to a doctor. Only a
 * doctor account goes on to loginByPassword, which calls UserSession.login; on success it resets
 * the video room and chat services and opens the main screen with the meeting id. While the screen
 * is resumed, loginListener is registered and binds an opened session to this activity, and
 * onPause removes it again.
 */
package cn.velmeria.hospital.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Random;

import app.config.ErrorCodeMapper;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;
import cn.velmeria.hospital.doctor.view.LoadingButton;
import cn.velmeria.utils.PhoneUtils;

import doctor.consult.callbacks.ConsultViewListener;

import login.JoinCallback;
import login.LoginListener;
import login.LoginSessionManager;
import material.model.ChatManager;
import user.UserSession;
import videoroom.VideoRoomCallback;

/**
 * 账号密码登录
 * <p>
 * The account (phone number) must belong to a doctor; the login then runs like the SMS code login
 * of {@link LoginMessageActivity}, with the password in place of the code, and opens the main screen
 * with the meeting id this screen was started with.
 */
public class LoginActivity extends NewBaseActivity {

    /**
     * The same key as the SMS code login screen uses for the meeting id.
     */
    private static final String KEY_INTENT_TO_MAIN_DATA = "_KEY_TO_QUERY_H5_DATA_";

    @FindViewById(R.id.activity_login_phonenum_et)
    private EditText phoneNumEt;
    @FindViewById(R.id.activity_login_pwd_et)
    private EditText passwordEt;
    @FindViewById(R.id.activity_login_confirm_btn)
    private LoadingButton confirmBtn;

    @AppApplication.Inject
    private UserSession loginManager;

    /**
     * h5Data is the meeting id handed on to the main or SMS login screen. phoneNum and password
     * are captured by validateLoginInput and used later by the asynchronous login, not read again
     * from the fields.
     */
    private int h5Data;
    private String phoneNum;
    private String password;

    /**
     * @param h5Data the meeting id to join after login, 0 for none
     */
    public static void startWithData(Context context, int h5Data) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_INTENT_TO_MAIN_DATA, h5Data);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener listener) {
        // A missing extra gives 0, the value startWithData documents as no meeting.
        h5Data = intent.getIntExtra(KEY_INTENT_TO_MAIN_DATA, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        confirmBtn.setText(getString(R.string.login_confirm));
        confirmBtn.setLoadingText(getString(R.string.login_loading));
    }

    @OnClick({R.id.activity_login_confirm_btn
            , R.id.activity_login_message_login_tv
            , R.id.activity_login_found_password_tv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_confirm_btn://登录
                // A failed check has already shown its own toast; otherwise the doctor check runs
                // asynchronously and only its success starts the login.
                if (!validateLoginInput()) return;
                checkDoctorAccount();//验证帐号是否为医生
                break;
            case R.id.activity_login_message_login_tv://验证码登录
                // Switching to SMS login hands over the meeting id and finishes this screen, so
                // the two login screens do not stack.
                LoginMessageActivity.start(this, h5Data);
                finish();
                break;
            case R.id.activity_login_found_password_tv://找回密码
                getNavigator().startPasswordChangeActivity(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resumed flag and the listener follow visibility: a session opened while this screen
        // is paused is not bound here, and onPause undoes both.
        LoginSessionManager.getInstance().setResumed(true);
        loginManager.addListener(loginListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoginSessionManager.getInstance().setResumed(false);
        loginManager.removeListener(loginListener);
    }

    /**
     * service登录监听
     */
    private LoginListener loginListener = new LoginListener() {

        @Override
        public void onSessionOpened() {
            // Both this activity and its listener role are passed in, so the session manager works
            // against this screen after the session opens.
            LoginSessionManager.getInstance().bindActivity(LoginActivity.this, true, LoginActivity.this);
        }

        @Override
        public void onSessionClosed() {

        }
    };

    private boolean validateLoginInput() {
        // The number is trimmed, so "  13800000000 " is checked as "13800000000"; the password
        // below is taken untrimmed, so spaces in it count.
        phoneNum = phoneNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort(R.string.login_phone_number_empty_tip);
            return false;
        } else if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            ToastUtils.showShort(R.string.user_phone_number_error_tip);
            return false;
        }
        password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.login_password_empty_tip);
            return false;
        }
        return true;
    }

    /**
     * 验证帐号是否为医生
     */
    private void checkDoctorAccount() {
        // The number goes to the lookup with "86" put in front of it. A request error shows the
        // message mapped from its error code; data that is null or not marked as a doctor stops
        // with a toast and no login.
        AccountRepository.getInstance().checkAccount("86" + phoneNum, 2, new ResultCallback<CheckAccountInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(ErrorCodeMapper.getErrorMessageRes(status.getErrorCode()));
            }

            @Override
            public void onSuccess(CheckAccountInfo data, ResponseStatus status) {
                //角色判断 1:医生
                if (data != null && data.getIsDoctor() == 1) {
                    loginByPassword();
                } else {
                    ToastUtils.showShort(R.string.ret_account_not_is_doctor);
                }
            }
        });
    }

    private void loginByPassword() {
        // The number checked must still be the one in the field.
        if (!phoneNum.equals(phoneNumEt.getText().toString().trim())) {
            ToastUtils.showShort(R.string.ret_login_failed);
            return;
        }
        // A visible loading state means a login is already in flight, so a repeated tap returns
        // without starting a second one.
        if (confirmBtn.isLoadingShowing()) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.no_network_connection);
            return;
        }
        confirmBtn.showLoading();
        // 设备标识：六位随机数字
        String devId = String.format("%06d", new Random().nextInt(999999));
        loginManager.login(phoneNum, password, devId, new JoinCallback() {
            @Override
            public void onResult(int result, int errorCode) {
                // A result of 0 is success: the video room service is reset and enabled and chat
                // history cleared before the main screen opens, so nothing from an earlier session
                // carries over.
                if (result == 0) {
                    AppApplication.getInstance().getService(VideoRoomCallback.class).reset();
                    AppApplication.getInstance().getService(VideoRoomCallback.class).setEnabled(true);
                    AppApplication.getInstance().getService(ChatManager.class).clearChatHistory();
                    MainActivity.startWithFlags(getActivityContext(), h5Data, true);
                    finish();
                } else {
                    // errorCode goes to the toast as it is, and the button returns to its text so
                    // the user can try again.
                    ToastUtils.showShort(errorCode);
                    confirmBtn.showButtonText();
                }
            }
        });
    }
}
