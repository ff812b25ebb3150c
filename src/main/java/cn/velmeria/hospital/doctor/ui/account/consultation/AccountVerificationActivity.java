/*
 * Verifies the user with an SMS code before the inquiry account can be opened. Tapping the
 * get-code button starts a 60-second countdown on that button and requests a code for the
 * session's phone number. A banner then slides in with the result and slides out after three
 * seconds. The bottom button submits the typed code. On success the code stores a preference flag,
 * opens the verified inquiry account and closes this screen. On failure it shows an error line,
 * which is hidden again once the input field is cleared.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import user.UserSession;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.common.CountdownButtonTimer;
import app.executor.AppExecutors;

public class AccountVerificationActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_account_verification_get_code_view)
    private Button getCodeButton;
    @FindViewById(R.id.activity_account_verification_edit_text)
    private EditText codeEditText;
    @FindViewById(R.id.activity_account_verification_toast_view)
    private LinearLayout toastView;
    @FindViewById(R.id.activity_account_verification_error_code)
    private TextView errorCodeText;
    @FindViewById(R.id.activity_account_verification_toast_content)
    private TextView toastContentText;

    @AppApplication.Inject
    private UserSession userSession;
    private boolean toastVisible;
    private CountdownButtonTimer countdownButtonTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.act_account_verification;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        // The countdown runs 60000 ms in 1000 ms ticks and drives getCodeButton.
        countdownButtonTimer = new CountdownButtonTimer(this, 60000, 1000, getCodeButton);
        // Removes the button's default transformation, such as all-caps, so the countdown text
        // appears exactly as set.
        getCodeButton.setTransformationMethod(null);
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The countdown starts before the request returns, so the button stays locked
                // while the code is being sent.
                toastView.setVisibility(View.VISIBLE);
                countdownButtonTimer.start();
                userSession.sendVerifyCode(userSession.getUserInfo().getPhoneNum(), (byte) 5, new ResultCallback<Integer>() {
                    @Override
                    public void onFailed(ResponseStatus status) {
                        toastContentText.setText(getString(R.string.account_send_error));
                        showToast();
                        // Cancelling stops the ticks, and calling onFinish directly runs the
                        // timer's finish step at once, so the user can ask again without waiting
                        // out the 60 seconds.
                        countdownButtonTimer.cancel();
                        countdownButtonTimer.onFinish();
                        super.onFailed(status);
                    }

                    @Override
                    public void onSuccess(Integer data, ResponseStatus status) {
                        toastContentText.setText(getString(R.string.account_send_code_suc));
                        showToast();
                    }
                });
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which runs before afterTextChanged, so it
            // is already set when afterTextChanged reads it.
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previousText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听输入框错误提示
                if (previousText.length() == 0) {
                    errorCodeText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showToast() {
        toastView.setVisibility(View.VISIBLE);
        slideToast(true);
        // The Handler posts to the looper of the thread that created it, so the slide-out runs
        // 3000 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slideToast(false);
            }
        }, 3 * 1000);

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating a button whose screen has been destroyed.
        if (countdownButtonTimer != null) {
            countdownButtonTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.activity_account_verification_bottom_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_account_verification_bottom_view:
                final String codeStr = codeEditText.getText().toString();
                // An empty code only shows a hint and sends no request.
                if (StringUtils.isEmpty(codeStr)) {
                    ToastUtils.showShort(R.string.account_input_code);
                } else {
                    AccountRepository.getInstance().verifyPayPassword(userSession.getUserInfo().getPhoneNum(), codeStr, (byte) 5, new ResultCallback<UserResultInfo>() {
                        @Override
                        public void onFailed(ResponseStatus status) {
                            errorCodeText.setVisibility(View.VISIBLE);
                            super.onFailed(status);
                        }

                        @Override
                        public void onSuccess(UserResultInfo data, ResponseStatus status) {
                            // The flag is written before navigating, so the next screen can
                            // already see that verification passed.
                            SpUtils.getDefault().putBoolean("key_inquiry_account_info", true);
                            errorCodeText.setVisibility(View.GONE);
                            getNavigator().showVerifiedInquiryAccount();
                            // Finishing removes this screen, so going back does not return to it.
                            finish();
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示时从上方滑入，隐藏时向上滑出
     */
    public void slideToast(final boolean show) {

        // Height is 30dp converted to pixels. Showing is allowed only from Y = -height and hiding
        // only from Y = 0, so a call made in the wrong position does nothing. At a density of 3,
        // height is 90, and showing translates the banner by +90 from -90 to 0.
        final View toastView = this.toastView;
        final int height = DisplayUtils.dp2px(30);
        int dis = height;
        if (show) {
            if (toastView.getY() != -height) {
                return;
            }
        } else {
            if (toastView.getY() != 0) {
                return;
            }
            dis = -dis;
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, dis);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // TranslateAnimation moves only the drawing, so the animation is cleared and setY
                // makes the end position real; the position guards above depend on this.
                toastView.clearAnimation();
                if (show) {
                    toastView.setY(0);
                    toastVisible = true;
                } else {
                    toastView.setY(-height);
                    toastVisible = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Starts the animation through the main-thread executor so it runs on the UI thread.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> toastView.startAnimation(animation));
    }
}
