package cn.velmeria.hospital.doctor.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.velmeria.hospital.doctor.R;

/**
 * 通用提示对话框：标题、内容和最多两个按钮，由 {@link CommonDialogBuilder} 构建。
 * <p>
 * A button is shown only when it has a text. Pressing it calls its listener, if any, and then
 * closes the dialog. The title is hidden when empty.
 */
public class CommonDialog extends AlertDialog {

    private final CharSequence title;
    private final CharSequence message;
    private final int messageColor;
    private final int messageGravity;
    private final CharSequence positiveText;
    private final CharSequence negativeText;
    private final OnPositiveBtnClickListener positiveListener;
    private final OnNegativeBtnClickListener negativeListener;
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;

    private CommonDialog(CommonDialogBuilder builder) {
        super(builder.context, R.style.custom_noActionbar_window_style);
        title = builder.title;
        message = builder.message;
        messageColor = builder.messageColor;
        messageGravity = builder.messageGravity;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        positiveListener = builder.positiveListener;
        negativeListener = builder.negativeListener;
        cancelable = builder.cancelable;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // 先设置点击外部取消：它会把对话框重新设为可取消，不可取消的对话框须在其后设置
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView titleTv = findViewById(R.id.layout_common_dialog_title_tv);
        TextView messageTv = findViewById(R.id.layout_common_dialog_message_tv);
        TextView positiveTv = findViewById(R.id.layout_common_dialog_positive_tv);
        TextView negativeTv = findViewById(R.id.layout_common_dialog_negative_tv);
        View lineView = findViewById(R.id.layout_common_dialog_line_view);

        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        messageTv.setGravity(messageGravity);
        if (messageColor != 0) {
            messageTv.setTextColor(messageColor);
        }

        positiveTv.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
        positiveTv.setText(positiveText);
        positiveTv.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onPositiveBtnClicked();
            }
            dismiss();
        });
        negativeTv.setVisibility(TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
        negativeTv.setText(negativeText);
        negativeTv.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onNegativeBtnClicked();
            }
            dismiss();
        });
        // 只有两个按钮都显示时才显示分隔线
        lineView.setVisibility(TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
    }

    /**
     * 确认按钮点击回调
     */
    public interface OnPositiveBtnClickListener {
        void onPositiveBtnClicked();
    }

    /**
     * 取消按钮点击回调
     */
    public interface OnNegativeBtnClickListener {
        void onNegativeBtnClicked();
    }

    /**
     * Same as {@link OnPositiveBtnClickListener}.
     */
    public interface OnPositiveButtonClickListener extends OnPositiveBtnClickListener {
    }

    /**
     * Same as {@link OnNegativeBtnClickListener}.
     */
    public interface OnNegativeButtonClickListener extends OnNegativeBtnClickListener {
    }

    /**
     * Builds a {@link CommonDialog}. Resource ids are resolved at once with the builder's context.
     * By default the dialog can be cancelled with the back key and by a touch outside, and the
     * message is centred.
     */
    public static class CommonDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int messageColor;
        private int messageGravity = Gravity.CENTER;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnPositiveBtnClickListener positiveListener;
        private OnNegativeBtnClickListener negativeListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public CommonDialogBuilder setTitleRes(int titleId) {
            return setTitle(titleId);
        }

        public CommonDialogBuilder title(CharSequence title) {
            return setTitle(title);
        }

        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public CommonDialogBuilder setMessageId(int messageId) {
            return setMessage(messageId);
        }

        public CommonDialogBuilder setMessageRes(int messageId) {
            return setMessage(messageId);
        }

        public CommonDialogBuilder message(CharSequence message) {
            return setMessage(message);
        }

        /**
         * @param color a color value, not a resource id
         */
        public CommonDialogBuilder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        /**
         * @param gravity a {@link Gravity} value for the message text
         */
        public CommonDialogBuilder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /**
         * Same as {@link #setMessageGravity(int)}.
         */
        public CommonDialogBuilder setType(int gravity) {
            return setMessageGravity(gravity);
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(CharSequence text, OnPositiveBtnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(int textId, OnPositiveBtnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public CommonDialogBuilder setPositiveButtonRes(int textId, OnPositiveBtnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        public CommonDialogBuilder setPositiveButtonText(CharSequence text, OnPositiveBtnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public CommonDialogBuilder positiveButton(int textId, OnPositiveBtnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        public CommonDialogBuilder setNegativeButton(CharSequence text, OnNegativeBtnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(int textId, OnNegativeBtnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public CommonDialogBuilder setNegativeButtonRes(int textId, OnNegativeBtnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        public CommonDialogBuilder negativeButton(int textId, OnNegativeBtnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        public CommonDialog create() {
            return new CommonDialog(this);
        }

        /**
         * Creates the dialog and shows it.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Same as {@link CommonDialogBuilder}.
     */
    public static class Builder extends CommonDialogBuilder {

        public Builder(Context context) {
            super(context);
        }
    }
}
