package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

/**
 * 值班电话显示框: shows the duty phone number with a call button and a cancel button. The number
 * can be set before or after show(); the call listener is read at click time.
 */
public class DutyCallDialog extends Dialog {

    private TextView mPhoneNumTv;
    private String mPhoneNum;
    private OnDutyCallClickListener mOnDutyCallClickListener;

    public DutyCallDialog(Context context) {
        this(context, R.style.custom_noActionbar_window_style);
    }

    public DutyCallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_duty_call);
        mPhoneNumTv = findViewById(R.id.dialog_duty_call_phone_tv);
        mPhoneNumTv.setText(mPhoneNum);
        // The call button closes the dialog after handing over to the listener.
        findViewById(R.id.dialog_duty_call_call_tv).setOnClickListener(v -> {
            if (mOnDutyCallClickListener != null) {
                mOnDutyCallClickListener.onDutyCallClick();
            }
            dismiss();
        });
        findViewById(R.id.dialog_duty_call_cancel_tv).setOnClickListener(v -> dismiss());
    }

    /**
     * 值班电话
     */
    public void setPhoneNum(String phoneNum) {
        this.mPhoneNum = phoneNum;
        if (mPhoneNumTv != null) {
            mPhoneNumTv.setText(phoneNum);
        }
    }

    public void setOnDutyCallClickListener(OnDutyCallClickListener listener) {
        this.mOnDutyCallClickListener = listener;
    }

    /**
     * 拨打值班电话
     */
    public interface OnDutyCallClickListener {
        void onDutyCallClick();
    }
}
