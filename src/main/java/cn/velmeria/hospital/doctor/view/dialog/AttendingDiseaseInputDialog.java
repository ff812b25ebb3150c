/*
 * Shows a full-width input dialog for a disease name with two clickable text views. The negative
 * view checks the trimmed text and passes it to an OnInputListener. The positive view only
 * notifies an OnPositiveClickListener. Both then dismiss the dialog. Listeners are read at click
 * time, so the setters can be called before or after show().
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

public class AttendingDiseaseInputDialog extends Dialog {

    private EditText mContentEt;
    private TextView mPositiveTv;
    private TextView mNegativeTv;

    /**
     * Uses the no-action-bar window style when the caller gives no theme.
     */
    public AttendingDiseaseInputDialog(Context context) {
        this(context, R.style.custom_noActionbar_window_style);
    }

    public AttendingDiseaseInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Looks up views from the layout set in onCreate, so it must run after setContentView; before
     * that, findViewById finds nothing and the click setup below would fail.
     */
    private void initView() {
        mContentEt = findViewById(R.id.layout_attending_disease_input_dialog_content_et);
        mPositiveTv = findViewById(R.id.layout_attending_disease_dialog_positive_tv);
        mNegativeTv = findViewById(R.id.layout_attending_disease_dialog_negative_tv);

        mPositiveTv.setOnClickListener(v -> {
            if (mPositiveBtnClickListener != null)
                mPositiveBtnClickListener.onClick();
            // Dismisses whether or not a positive listener was set.
            dismiss();
        });

        // The negative button hands the entered disease name to its listener
        mNegativeTv.setOnClickListener(v -> {
            if (mNegativeBtnClickListener != null) {
                String content = mContentEt.getText().toString().trim();
                // Whitespace-only input such as "   " trims to "" and is rejected here: a toast is
                // shown and the return keeps the dialog open. The check runs only when a listener
                // is set; with none, the click just dismisses.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort("请填写疾病名称");
                    return;
                }

                mNegativeBtnClickListener.onInput(content);
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_attending_disease_input_dialog);

        // Makes the window as wide as the screen and as tall as its content, overriding the size
        // the theme would give.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
    }

    /**
     * Declared after their first use in initView, but only read inside the click lambdas, so they
     * hold whatever was set last before the click.
     */
    private OnPositiveClickListener mPositiveBtnClickListener;
    private OnInputListener mNegativeBtnClickListener;

    public void setNegativeBtnClickListener(OnInputListener negativeBtnClickListener) {
        mNegativeBtnClickListener = negativeBtnClickListener;
    }

    public void setPositiveBtnClickListener(OnPositiveClickListener positiveBtnClickListener) {
        mPositiveBtnClickListener = positiveBtnClickListener;
    }

    public interface OnInputListener {
        void onInput(String content);
    }

    public interface OnPositiveClickListener {
        void onClick();
    }

}
