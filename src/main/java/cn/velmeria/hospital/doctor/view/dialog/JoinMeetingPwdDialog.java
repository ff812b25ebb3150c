package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

/**
 * 加入会议密码输入框
 * <p>
 * Asks for the password of a closed room. "加入" hands the text entered to the listener, which
 * checks it and shows the wrong-password tip with {@link #showPwdTip(boolean)}; "取消" tells the
 * listener the user gave up.
 */
public class JoinMeetingPwdDialog extends Dialog {

    private EditText pwdEditText;
    private TextView pwdTipTextView;
    private OnMeetingPwdClickListener listener;

    /**
     * 密码框按钮回调
     */
    public interface OnMeetingPwdClickListener {
        void onCancel();

        void onJoin(String password);
    }

    public JoinMeetingPwdDialog(Context context) {
        super(context, R.style.custom_noActionbar_window_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_meeting_pwd);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        pwdEditText = findViewById(R.id.dialog_join_meeting_pwd_et);
        pwdTipTextView = findViewById(R.id.dialog_join_meeting_pwd_tip_tv);
        findViewById(R.id.dialog_join_meeting_pwd_cancel_tv).setOnClickListener(this::onCancelClick);
        findViewById(R.id.dialog_join_meeting_pwd_join_tv).setOnClickListener(this::onJoinClick);
    }

    public void setOnMeetingPwdBtnClickListener(OnMeetingPwdClickListener listener) {
        this.listener = listener;
    }

    /**
     * 是否显示密码错误提示
     */
    public void showPwdTip(boolean show) {
        if (pwdTipTextView != null) {
            pwdTipTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        } else {
            dismiss();
        }
    }

    private void onJoinClick(View view) {
        if (listener != null) {
            listener.onJoin(pwdEditText.getText().toString().trim());
        }
    }
}
