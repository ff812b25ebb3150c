package cn.velmeria.hospital.doctor.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.velmeria.hospital.doctor.R;

/**
 * 知情同意对话框
 * <p>
 * Shows a title (hidden when empty), the consent text and one button. The text is either one
 * string or several strings shown as paragraphs one below the other. Pressing the button calls
 * its listener, if any, and closes the dialog; the back key and touches outside do not close it,
 * so the user has to agree.
 */
public class InformedConsentDialog extends AlertDialog {

    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence buttonText;
    private final OnBtnClickListener btnClickListener;
    private final ConfirmListener confirmListener;

    private InformedConsentDialog(Builder builder) {
        super(builder.context, R.style.custom_noActionbar_window_style);
        title = builder.title;
        message = builder.message;
        buttonText = builder.buttonText;
        btnClickListener = builder.btnClickListener;
        confirmListener = builder.confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_informed_consent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView titleTv = findViewById(R.id.dialog_informed_consent_title_tv);
        TextView messageTv = findViewById(R.id.dialog_informed_consent_message_tv);
        TextView buttonTv = findViewById(R.id.dialog_informed_consent_btn_tv);

        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        messageTv.setText(message);
        buttonTv.setText(TextUtils.isEmpty(buttonText) ? getContext().getString(R.string.confirm) : buttonText);
        buttonTv.setOnClickListener(v -> {
            if (btnClickListener != null) {
                btnClickListener.onBtnClicked();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });
    }

    /**
     * 按钮点击回调
     */
    public interface OnBtnClickListener {
        void onBtnClicked();
    }

    /**
     * 确认回调
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Builds and shows an {@link InformedConsentDialog}. Resource ids are resolved at once with
     * the builder's context.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence buttonText;
        private OnBtnClickListener btnClickListener;
        private ConfirmListener confirmListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            title = context.getString(titleId);
            return this;
        }

        /**
         * The strings become paragraphs of the text, in the order given.
         */
        public Builder setMessage(int[] messageIds) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < messageIds.length; i++) {
                if (i > 0) {
                    sb.append("\n");
                }
                sb.append(context.getString(messageIds[i]));
            }
            message = sb.toString();
            return this;
        }

        public Builder setMessageRes(int messageId) {
            message = context.getString(messageId);
            return this;
        }

        public Builder setContent(int contentId) {
            return setMessageRes(contentId);
        }

        public Builder setButton(int textId, OnBtnClickListener listener) {
            buttonText = context.getString(textId);
            btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, ConfirmListener listener) {
            buttonText = context.getString(textId);
            confirmListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public InformedConsentDialog show() {
            InformedConsentDialog dialog = new InformedConsentDialog(this);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.show();
            return dialog;
        }
    }
}
