package app.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import cn.velmeria.hospital.doctor.R;

/**
 * 获取验证码按钮的倒计时: while it runs the button is disabled and shows the seconds left; when it
 * ends the button is enabled again and offers to send a new code.
 */
public class CountdownButtonTimer extends CountDownTimer {

    private final Context context;
    private final Button button;

    /**
     * @param millisInFuture    length of the countdown in milliseconds
     * @param countDownInterval tick in milliseconds
     * @param button            the get-code button
     */
    public CountdownButtonTimer(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(String.format(context.getString(R.string.login_message_send_code_count_down),
                millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(R.string.login_message_again_send_code);
    }
}
