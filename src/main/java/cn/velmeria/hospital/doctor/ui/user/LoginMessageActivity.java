/*
 * Signs a doctor in with a phone number and an SMS code, and can also open a dialog for joining a
 * meeting by phone and code. The confirm path validates the form, asks AccountRepository whether
 * the number belongs to a doctor, then calls loginWithCode. That call passes smsCodeId, which was
 * saved when the code was sent. On success the video room and chat services are reset and
 * MainActivity starts with h5Data before this screen finishes. When h5Data from the launch intent
 * is positive, the meeting dialog runs a token request, then a code request, then joinMeeting, and
 * may ask for a display name before going to the main screen.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import request.CodeRequest;
import request.NameRequest;
import request.TokenRequest;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.account.AccountCodeInfo;
import cn.velmeria.hospital.doctor.core.entity.account.AccountTokenInfo;
import cn.velmeria.hospital.doctor.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.LoginActivity;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.LoadingButton;
import cn.velmeria.utils.PhoneUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.config.ErrorCodeMapper;
import app.config.ServerConfig;
import videoroom.VideoRoomCallback;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import doctor.consult.callbacks.ConsultViewListener;
import material.model.ChatManager;

import login.JoinCallback;
import login.LoginListener;
import login.LoginSessionManager;
import user.UserInfo;
import user.UserSession;

import java.util.Random;

//验证码登录
public class LoginMessageActivity extends NewBaseActivity {

    /**
     * The same key is written by start and read in handleIntent.
     */
    private static final String KEY_INTENT_TO_MAIN_DATA = "_KEY_TO_QUERY_H5_DATA_";
    /**
     * Main-screen phone field; its text is trimmed before each use, and checkDoctorAccount also
     * prefixes it with 86.
     */
    @FindViewById(R.id.activity_login_message_phonenum_et)
    private EditText phoneNumEt;
    /**
     * Code field, read untrimmed; validateLoginInput accepts only exactly four digits.
     */
    @FindViewById(R.id.activity_login_message_verification_code_et)
    private EditText verificationCodeEt;
    @FindViewById(R.id.activity_login_message_get_verification_code_btn)
    private Button getVerificationCodeBtn;
    /**
     * Its loading state also serves as the guard against a second login in loginByPhone; only a
     * failed login restores the button text, because success finishes the activity.
     */
    @FindViewById(R.id.activity_login_message_confirm_btn)
    private LoadingButton confirmBtn;
    //验证码登录相关
    @AppApplication.Inject
    private UserSession loginManager;
    /**
     * Zero when the intent has no extra; a positive value opens the meeting dialog, and the value
     * is passed on to LoginActivity and MainActivity.
     */
    private int h5Data;
    /**
     * Set from the Integer returned by a successful sendSmsCode and handed to login; it stays 0 if
     * no code was sent during this activity's life.
     */
    private int smsCodeId;
    /**
     * Written by validateLoginInput and sendVerificationCode; loginByPhone compares it with the
     * current field text.
     */
    private String phoneNum;
    private String verificationCode;

    /**
     * These dialog views are only assigned once showMeetingInputDialog has run, so the dialog
     * handlers depend on that call having happened.
     */
    private Dialog inputDialog;
    private EditText dialogPhoneEt;
    private TextView dialogPhoneTipTv;
    private EditText dialogCodeEt;
    private TextView dialogCodeTipTv;
    private Button dialogGetCodeBtn;
    /**
     * tokenInfo comes from the token request, and its token is reused by the code request and by
     * joinMeeting; codeInfo supplies the user id, and joining is refused while it is null.
     */
    private AccountTokenInfo tokenInfo;
    private AccountCodeInfo codeInfo;
    /**
     * Each timer is kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer codeCountDown;
    private CountDownTimer dialogCountDown;

    @Override
    protected void initData() {
        // With the default h5Data of 0 the screen shows only the normal SMS login form.
        if (h5Data > 0) {
            showMeetingInputDialog();
        }
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener target) {
        // A missing extra yields 0, which leaves the meeting dialog closed.
        h5Data = intent.getIntExtra(KEY_INTENT_TO_MAIN_DATA, 0);
    }

    @Override
    protected void initViews() {
        confirmBtn.setText(getString(R.string.login_confirm));
        confirmBtn.setLoadingText(getString(R.string.login_loading));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_message;
    }

    @OnClick({R.id.activity_login_message_confirm_btn
            , R.id.activity_login_message_get_verification_code_btn
            , R.id.activity_login_message_account_login_tv
            , R.id.activity_login_message_register_tv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_message_confirm_btn://登录
                // Validation runs first so that an empty or malformed form never reaches the
                // account check request.
                if (!validateLoginInput()) return;
                checkDoctorAccount();//验证帐号是否为医生
                break;
            case R.id.activity_login_message_get_verification_code_btn://获取验证码
                sendVerificationCode();
                break;
            case R.id.activity_login_message_account_login_tv:
                // Forwards h5Data so the account-password screen can continue the same flow.
                LoginActivity.startWithData(this, h5Data);
                break;
            case R.id.activity_login_message_register_tv:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Opens the registration page, found under the configured server base, in
                // whichever app handles ACTION_VIEW for that URI.
                Uri uri = Uri.parse(ServerConfig.getAdwsBase() + "settled/index.html");
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * 验证帐号是否为医生接口
     */
    private void checkDoctorAccount() {
        // The account check uses the number with the 86 prefix, so an entered 11-digit number is
        // sent as 13 digits; the SMS and login calls use the number without the prefix.
        String phoneNum = "86" + phoneNumEt.getText().toString().trim();
        AccountRepository.getInstance().checkAccount(phoneNum, 2, new ResultCallback<CheckAccountInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // The message shown is picked by ErrorCodeMapper from the response's error code.
                ToastUtils.showShort(ErrorCodeMapper.getErrorMessageRes(status.getErrorCode()));
            }

            @Override
            public void onSuccess(CheckAccountInfo data, ResponseStatus status) {
                // A null body gets the same not-a-doctor toast as a non-doctor role, so only
                // getIsDoctor() == 1 proceeds to login.
                if (data != null) {
                    //角色判断 1:医生
                    if (data.getIsDoctor() == 1) {
                        loginByPhone();
                    } else {
                        ToastUtils.showShort(R.string.ret_account_not_is_doctor);
                    }
                } else {
                    //账号不是医生
                    ToastUtils.showShort(R.string.ret_account_not_is_doctor);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so loginListener is registered with loginManager only while this
        // screen is in the foreground.
        LoginSessionManager.getInstance().setResumed(false);
        loginManager.removeListener(loginListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginSessionManager.getInstance().setResumed(true);
        loginManager.addListener(loginListener);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from updating the code buttons after the activity is gone.
        if (codeCountDown != null) {
            codeCountDown.cancel();
        }
        if (dialogCountDown != null) {
            dialogCountDown.cancel();
        }
        super.onDestroy();
    }

    private boolean validateLoginInput() {

        // Stores the trimmed number in phoneNum, which loginByPhone and loginWithCode read later.
        phoneNum = (phoneNumEt.getText().toString().trim());

        if (!validatePhone(phoneNum)) {
            return false;
        }
        verificationCode = verificationCodeEt.getText().toString();
        // Examples: "" gives the empty tip, "12a4" and "123" give the format tip, and "1234"
        // passes.
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showShort(R.string.login_message_code_empty_tip);
            return false;
        } else if (!StringUtils.isDigitsOnly(verificationCode)
                || verificationCode.length() != 4) {
            ToastUtils.showShort(R.string.login_message_code_error_tip);
            return false;
        }
        return true;
    }

    private boolean validatePhone(String phone) {

        // The empty check comes first so a blank field gets its own message before the format
        // check by PhoneUtils.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.login_phone_number_empty_tip);
            return false;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort(R.string.user_phone_number_error_tip);
            return false;
        }
        return true;
    }

    /**
     * service登录监听
     */
    private LoginListener loginListener = new LoginListener() {

        // Each time a session opens while this screen is registered, the activity is bound to
        // LoginSessionManager; session close is ignored.
        @Override
        public void onSessionOpened() {
            LoginSessionManager.getInstance().bindActivity(LoginMessageActivity.this, true, LoginMessageActivity.this);
        }

        @Override
        public void onSessionClosed() {

        }
    };

    private void loginByPhone() {

        // onClick stores phoneNum through validateLoginInput just before the account check, so a
        // mismatch here means the field was edited while that request was pending, and the login
        // stops with a failure toast.
        if (phoneNum == null) {
            phoneNum = phoneNumEt.getText().toString().trim();
        } else if (!phoneNum.equals(phoneNumEt.getText().toString().trim())) {
            ToastUtils.showShort(R.string.ret_login_failed);
            return;
        }

        // Prevents a second login request while one is already in progress.
        if (confirmBtn.isLoadingShowing()) {
            return;
        }
        // The form is validated again here because the account check ran asynchronously and the
        // fields may have changed.
        if (!validateLoginInput())
            return;
        // Network availability is checked before showing the loading state, so the button never
        // gets stuck loading without a request.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.no_network_connection);
            return;
        }
        // Loading is shown first so that repeated taps are caught by the isLoadingShowing guard
        // above.
        confirmBtn.showLoading();
        loginWithCode();
    }

    private void sendVerificationCode() {
        phoneNum = (phoneNumEt.getText().toString().trim());
        if (!validatePhone(phoneNum))
            return;
        // The button is disabled and shows 60 immediately; it is enabled again only by the error
        // callback or when the countdown finishes.
        getVerificationCodeBtn.setEnabled(false);
        getVerificationCodeBtn.setText(String.format(getString(R.string.login_message_send_code_count_down), 60));
        requestSendCode();
    }

    private void requestSendCode() {
        // The Integer passed to onSuccess becomes smsCodeId for the later login call.
        loginManager.sendSmsCode(phoneNum, (byte) 3, new ResultCallback<Integer>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // Unlike the account check, this message comes from the SMS-specific error code.
                ToastUtils.showShort(ErrorCodeMapper.getErrorMessageRes(status.getSmsErrorCode()));
                getVerificationCodeBtn.setEnabled(true);
                getVerificationCodeBtn.setText(R.string.login_message_again_send_code);
            }

            @Override
            public void onSuccess(Integer data, ResponseStatus status) {
                ToastUtils.showShort(R.string.login_message_send_code_success);
                smsCodeId = data;
                // The countdown starts only after the server accepts the request; on error the
                // button is restored at once.
                codeCountDown = createCodeCountDown();
                codeCountDown.start();
            }
        });
    }

    private CountDownTimer createCodeCountDown() {
        // Runs for 60 s with 1 s ticks; the remaining time is divided by 1000 and truncated, so a
        // tick at 59999 ms shows 59.
        return new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerificationCodeBtn.setText(String.format(getString(R.string.login_message_send_code_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getVerificationCodeBtn.setEnabled(true);
                getVerificationCodeBtn.setText(R.string.login_message_again_send_code);
            }
        };
    }

    private void showMeetingInputDialog() {
        // The dialog can be closed with the back key but not by touching outside it, and it is
        // stretched to full width with height that wraps its content.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_meeting_input_view, null);
        inputDialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        inputDialog.show();
        inputDialog.setContentView(view);
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setCancelable(true);
        Window window = inputDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        dialogPhoneTipTv = view.findViewById(R.id.dialog_login_meeting_input_view_phone_tip_tv);
        dialogCodeTipTv = view.findViewById(R.id.dialog_login_meeting_input_view_code_tip_tv);
        dialogPhoneEt = view.findViewById(R.id.dialog_login_meeting_input_view_phone_et);
        dialogCodeEt = view.findViewById(R.id.dialog_login_meeting_input_view_code_et);
        dialogGetCodeBtn = view.findViewById(R.id.dialog_login_meeting_input_view_get_code_btn);
        // Get code starts the token-then-code chain; join sends both fields to joinMeeting; cancel
        // only dismisses the dialog.
        dialogGetCodeBtn.setOnClickListener(v -> onDialogGetCodeClick(v));

        Button cancelBtn = view.findViewById(R.id.dialog_login_meeting_input_view_cancel_btn);
        cancelBtn.setOnClickListener(view1 -> onDialogCancelClick(view1));

        Button joinBtn = view.findViewById(R.id.dialog_login_meeting_input_view_join_btn);
        joinBtn.setOnClickListener(view1 -> onDialogJoinClick(view1));
    }

    /**
     * 展示输入昵称弹窗
     */
    private void showNameInputDialog() {
        // Same window setup as the meeting dialog; this dialog is held only in a local variable
        // and is not dismissed by the code here.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_meeting_name_input_view, null);
        Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        EditText nameEt = view.findViewById(R.id.dialog_login_meeting_name_input_view_name_et);
        TextView nameTipTv = view.findViewById(R.id.dialog_login_meeting_name_input_view_name_tip_tv);
        UserInfo info = loginManager.getUserInfo();
        // Prefilling the current name lets onNameConfirm skip the update request when the user
        // leaves it unchanged.
        nameEt.setText(info.getName());
        Button confirmBtn = view.findViewById(R.id.dialog_login_meeting_name_input_view_join_btn);
        confirmBtn.setOnClickListener(view1 -> onNameConfirm(nameEt, nameTipTv, info, view1));
    }

    /**
     * Writes h5Data under the same key that handleIntent reads back.
     */
    public static void start(Context context, int h5Data) {
        Intent intent = new Intent(context, LoginMessageActivity.class);
        intent.putExtra(KEY_INTENT_TO_MAIN_DATA, h5Data);
        context.startActivity(intent);
    }

    private void joinMeetingWithCode() {
        // The dialog phone is not trimmed; an empty phone shows the phone tip and stops.
        String phone = dialogPhoneEt.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            dialogPhoneTipTv.setVisibility(View.VISIBLE);
            return;
        }
        dialogPhoneTipTv.setVisibility(View.INVISIBLE);
        String code = dialogCodeEt.getText().toString();
        if (StringUtils.isEmpty(code)) {
            dialogCodeTipTv.setVisibility(View.VISIBLE);
            return;
        }
        // A null codeInfo means the get-code chain has not finished successfully, and this is
        // reported through the same tip as an empty code.
        if (codeInfo == null) {
            dialogCodeTipTv.setVisibility(View.VISIBLE);
            return;
        }
        dialogCodeTipTv.setVisibility(View.INVISIBLE);
        // onJoinResult dismisses this progress dialog whatever the result.
        ProgressDialog progressDialog = showProgressDialog("加载中,请稍候...");
        progressDialog.show();
        // Combines the typed phone and code with the user id from codeInfo and the token from
        // tokenInfo, both saved by the get-code chain.
        loginManager.joinMeeting(phone, codeInfo.getUserId(), code, tokenInfo.getToken(), (resultCode, errorCode) -> onJoinResult(progressDialog, resultCode, errorCode));
    }

    private void goToMain() {
        // Takes the same steps as a successful loginWithCode: the video room service is reset and
        // enabled, chat history is cleared, then MainActivity starts with h5Data and this screen
        // finishes.
        AppApplication.getInstance().getService(VideoRoomCallback.class).reset();
        AppApplication.getInstance().getService(VideoRoomCallback.class).setEnabled(true);
        AppApplication.getInstance().getService(ChatManager.class).clearChatHistory();
        MainActivity.startWithFlags(getActivityContext(), h5Data, true);
        finish();
    }

    /**
     * 通过code登录
     */
    public void loginWithCode() {
        // The device id is zero-padded to six digits; nextInt(999999) gives 0 to 999998, so for
        // example 42 becomes "000042".
        Random random = new Random();
        String devId = String.format("%06d", random.nextInt(999999));
        loginManager.login(smsCodeId, phoneNum, verificationCode, (byte) 2, devId, new JoinCallback() {
            @Override
            public void onResult(final int result, int errorCode) {
                // A result of 0 means success and leaves the screen; any other result keeps it
                // open.
                if (result == 0) {
                    AppApplication.getInstance().getService(VideoRoomCallback.class).reset();
                    AppApplication.getInstance().getService(VideoRoomCallback.class).setEnabled(true);
                    AppApplication.getInstance().getService(ChatManager.class).clearChatHistory();
                    MainActivity.startWithFlags(getActivityContext(), h5Data, true);
                    finish();
                } else {
                    ToastUtils.showShort(errorCode);
                    // Restoring the button text clears the loading guard so the user can try
                    // again.
                    confirmBtn.showButtonText();
                }
            }
        });
    }

    private void onDialogGetCodeClick(View view) {
        // Sending the code from the dialog needs a token first, so this starts with the token
        // request.
        requestTokenInfo();
    }

    private void onDialogCancelClick(View view) {
        inputDialog.dismiss();
    }

    private void onDialogJoinClick(View view) {
        joinMeetingWithCode();
    }

    private void requestTokenInfo() {
        // The get-code button stays disabled until one of the two requests fails, or until the
        // dialog countdown finishes after a success.
        String phone = dialogPhoneEt.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            dialogPhoneTipTv.setVisibility(View.VISIBLE);
            return;
        }
        dialogGetCodeBtn.setEnabled(false);
        dialogPhoneTipTv.setVisibility(View.INVISIBLE);
        TokenRequest request = new TokenRequest(new RequestCallback<AccountTokenInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                dialogGetCodeBtn.setEnabled(true);
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(AccountTokenInfo data, ResponseStatus status) {
                // The token must be stored before requestCodeInfo runs, because that method reads
                // tokenInfo.
                tokenInfo = data;
                requestCodeInfo();
            }

            @Override
            public void onFinish() {

            }
        });
        request.setPhone(phone);
        request.execute();
    }

    private void requestCodeInfo() {
        // The phone is read from the field again, so an edit made between the two requests changes
        // which number the code request uses.
        String phone = dialogPhoneEt.getText().toString();
        CodeRequest request = new CodeRequest(new RequestCallback<AccountCodeInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                dialogGetCodeBtn.setEnabled(true);
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(AccountCodeInfo data, ResponseStatus status) {
                // The countdown and codeInfo are both set only on success; on failure the button
                // is simply enabled again.
                dialogCountDown = createDialogCountDown();
                dialogCountDown.start();
                codeInfo = data;
            }

            @Override
            public void onFinish() {

            }
        });
        request.setPhone(phone);
        request.setToken(tokenInfo.getToken());
        request.execute();
    }

    private CountDownTimer createDialogCountDown() {
        return new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining whole seconds followed by s, for example 42s.
                dialogGetCodeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                dialogGetCodeBtn.setEnabled(true);
                dialogGetCodeBtn.setText("重新获取验证码");
            }
        };
    }

    private void onNameConfirm(EditText nameEt, TextView nameTipTv, UserInfo info, View view1) {
        String name = nameEt.getText().toString();
        // An empty name shows the tip and keeps the dialog open.
        if (StringUtils.isEmpty(name)) {
            nameTipTv.setVisibility(View.VISIBLE);
            return;
        }
        nameTipTv.setVisibility(View.INVISIBLE);
        // An unchanged name goes straight to the main screen; only a changed name is sent to the
        // server first.
        if (name.equals(info.getName())) {
            goToMain();
        } else {
            updateUserName(info.getUserId(), name);
        }
    }

    private void updateUserName(int userId, String name) {
        NameRequest request = new NameRequest(new RequestCallback<Void>() {
            @Override
            public void onError(ResponseStatus status) {
                // On failure only a toast is shown, so the name dialog stays open for another
                // attempt.
                ToastUtils.showShort("设置失败!");
            }

            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                goToMain();
            }

            @Override
            public void onFinish() {

            }
        });
        // The user id comes from the UserInfo loaded when the name dialog opened.
        request.setUserId(userId);
        request.setName(name);
        request.send();
    }

    private void onJoinResult(ProgressDialog progressDialog, int resultCode, int errorCode) {
        progressDialog.dismiss();
        // On success the meeting dialog is closed; role type 1 must confirm a name first, and
        // other roles go straight to the main screen.
        if (resultCode == 0) {
            inputDialog.dismiss();
            UserInfo info = loginManager.getUserInfo();
            if (info.getRoleType() == 1) {
                showNameInputDialog();
            } else {
                goToMain();
            }
        } else if (resultCode == 10000) {
            dialogCodeTipTv.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showShort("加入失败,请重试!");
        }
    }

}
