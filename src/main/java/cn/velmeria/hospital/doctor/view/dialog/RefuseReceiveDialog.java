package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 拒绝接诊
 * <p>
 * Full-width dialog for refusing a rounds order: one of the refusal labels of
 * rounds_refuse_labels (label 1 is the first) and a free reason. The negative button hands both to
 * its listener once a label is picked; the positive button only closes the dialog.
 */
public class RefuseReceiveDialog extends Dialog {

    private RadioGroup mLabelRg;
    private EditText mReasonEt;
    private TextView mPositiveTv;
    private TextView mNegativeTv;

    private OnNegativeBtnClickListener mNegativeBtnClickListener;

    public RefuseReceiveDialog(Context context) {
        this(context, R.style.custom_noActionbar_window_style);
    }

    public RefuseReceiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_refuse_receive_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
    }

    private void initView() {
        mLabelRg = findViewById(R.id.layout_refuse_receive_dialog_label_rg);
        mReasonEt = findViewById(R.id.layout_refuse_receive_dialog_reason_et);
        mPositiveTv = findViewById(R.id.layout_refuse_receive_dialog_positive_tv);
        mNegativeTv = findViewById(R.id.layout_refuse_receive_dialog_negative_tv);

        // One button per label; the button id is the label.
        String[] labels = getContext().getResources().getStringArray(R.array.rounds_refuse_labels);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(labels[i]);
            mLabelRg.addView(button);
        }

        mPositiveTv.setOnClickListener(v -> dismiss());
        mNegativeTv.setOnClickListener(v -> {
            int label = mLabelRg.getCheckedRadioButtonId();
            // Without a label the dialog stays open for another try.
            if (label <= 0) {
                ToastUtils.showShort(R.string.rounds_refuse_label_empty);
                return;
            }
            if (mNegativeBtnClickListener != null) {
                mNegativeBtnClickListener.onNegativeBtnClick(mReasonEt.getText().toString().trim(), label);
            }
            dismiss();
        });
    }

    public RefuseReceiveDialog setNegativeBtnClickListener(OnNegativeBtnClickListener listener) {
        this.mNegativeBtnClickListener = listener;
        return this;
    }

    public interface OnNegativeBtnClickListener {
        void onNegativeBtnClick(String reason, int label);
    }
}
