package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 邮箱输入弹窗: full-width dialog asking for the e-mail address a file is sent to. The positive
 * button cancels; the negative button hands the entered address to its listener.
 */
public class EmailInputDialog extends Dialog {

    private EditText mEmailEt;
    private TextView mPositiveTv;
    private TextView mNegativeTv;

    private OnInputListener mNegativeBtnClickListener;

    public EmailInputDialog(Context context) {
        super(context, R.style.custom_noActionbar_window_style);
    }

    private void initView() {
        mEmailEt = findViewById(R.id.layout_email_input_dialog_email_et);
        mPositiveTv = findViewById(R.id.layout_email_input_dialog_positive_tv);
        mNegativeTv = findViewById(R.id.layout_email_input_dialog_negative_tv);

        // 取消
        mPositiveTv.setOnClickListener(v -> dismiss());

        // 发送：地址为空时提示并保留弹窗，以便重新填写
        mNegativeTv.setOnClickListener(v -> {
            String email = mEmailEt.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                ToastUtils.showShort(R.string.email_input_dialog_empty);
                return;
            }
            if (mNegativeBtnClickListener != null) {
                mNegativeBtnClickListener.onInput(email);
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_email_input_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
    }

    public void setNegativeBtnClickListener(OnInputListener negativeBtnClickListener) {
        mNegativeBtnClickListener = negativeBtnClickListener;
    }

    public interface OnInputListener {
        void onInput(String email);
    }
}
