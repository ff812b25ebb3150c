/*
 * Builds and shows a full-width message dialog with an optional title, an optional message and up
 * to two text buttons. Callers fill a Builder, and its create() copies the fields into a new
 * dialog. onCreate applies the cancel flags and window size, binds views with initView, then fills
 * them with displayView; the order matters because displayView uses the bound views. A button
 * shows only when its text is non-empty, and the divider only when both buttons do. Colors are
 * kept as color resource ids and resolved when shown.
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.StringUtils;

public class CommonNewDialog extends AlertDialog {
    private TextView layoutCommonDialogTitleTv;
    private TextView layoutCommonDialogMessageTv;
    private TextView layoutCommonDialogPositiveTv;
    private TextView layoutCommonDialogNegativeTv;
    private View layoutCommonDialogLineView;

    private String title;
    /**
     * Holds a color resource id, not a color value; getCompatColor turns it into a color.
     */
    private int titleColor;
    private String message;
    private int messageColor;
    private int messageGravity;
    private String positiveText;
    private int positiveColor;
    private String negativeText;
    private int negativeColor;

    /**
     * Only the Builder constructor sets these two flags; with the other constructors both stay
     * false.
     */
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private OnPositiveClickListener positiveBtnClickListener;
    private OnNegativeClickListener negativeBtnClickListener;

    public CommonNewDialog(Context context) {
        this(context, R.style.custom_noActionbar_window_style);
    }

    public CommonNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonNewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Delegates to the one-argument constructor so the no-action-bar style applies. It then copies
     * the builder's values once, so later builder calls don't change this dialog.
     */
    public CommonNewDialog(Builder builder) {
        this(builder.context);
        title = builder.title;
        titleColor = builder.titleColor;
        message = builder.message;
        messageColor = builder.messageColor;
        messageGravity = builder.messageGravity;
        positiveText = builder.positiveText;
        positiveColor = builder.positiveColor;
        positiveBtnClickListener = builder.positiveBtnClickListener;
        negativeText = builder.negativeText;
        negativeColor = builder.negativeColor;
        negativeBtnClickListener = builder.negativeBtnClickListener;

        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        cancelable = builder.cancelable;
    }

    /**
     * Runs once from onCreate. The title and message are hidden when empty, and the title color is
     * resolved from its resource id.
     */
    private void displayView() {
        layoutCommonDialogTitleTv.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        layoutCommonDialogTitleTv.setText(title);
        layoutCommonDialogTitleTv.setTextColor(getCompatColor(titleColor));

        layoutCommonDialogMessageTv.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        layoutCommonDialogMessageTv.setText(message);

        // A click handler is attached only when the text is non-empty; otherwise the view is
        // hidden a few lines below and never wired.
        if (!StringUtils.isEmpty(positiveText)) {
            layoutCommonDialogPositiveTv.setTextColor(getCompatColor(positiveColor));
            layoutCommonDialogPositiveTv.setText(positiveText);
            layoutCommonDialogPositiveTv.setOnClickListener(v -> {
                // With a listener, the listener runs first and then the dialog is dismissed.
                // Without one, the click does nothing and the dialog stays open.
                if (positiveBtnClickListener != null) {
                    positiveBtnClickListener.onClick();
                    dismiss();
                }
            });
        }
        if (!StringUtils.isEmpty(negativeText)) {
            layoutCommonDialogNegativeTv.setTextColor(getCompatColor(negativeColor));
            layoutCommonDialogNegativeTv.setText(negativeText);
            layoutCommonDialogNegativeTv.setOnClickListener(v -> {
                // Same rule as the positive view: dismissal happens only when a listener is set.
                if (negativeBtnClickListener != null) {
                    negativeBtnClickListener.onClick();
                    dismiss();
                }
            });
        }
        layoutCommonDialogPositiveTv.setVisibility(StringUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
        layoutCommonDialogNegativeTv.setVisibility(StringUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
        // The divider separates two buttons, so it is hidden when either text is empty. For
        // example, positive text "OK" with no negative text shows one button and no line. Nothing
        // here sets it back to visible, so its visible state comes from the layout.
        if (StringUtils.isEmpty(positiveText) || StringUtils.isEmpty(negativeText)) {
            layoutCommonDialogLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a color resource id to a color value through the dialog's context.
     */
    private int getCompatColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    private void initView() {
        layoutCommonDialogTitleTv = findViewById(R.id.layout_common_dialog_title_tv);
        layoutCommonDialogMessageTv = findViewById(R.id.layout_common_dialog_message_tv);
        layoutCommonDialogPositiveTv = findViewById(R.id.layout_common_dialog_positive_tv);
        layoutCommonDialogLineView = findViewById(R.id.layout_common_dialog_line_view);
        layoutCommonDialogNegativeTv = findViewById(R.id.layout_common_dialog_negative_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Uses the stored flag, which overrides any cancelable value given to the three-argument
        // constructor, since that constructor leaves the field false.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
        displayView();
    }

    /**
     * Called on a positive click, before the dialog dismisses.
     */
    public interface OnPositiveClickListener {
        void onClick();
    }

    public interface OnNegativeClickListener {
        void onClick();
    }

    /**
     * Collects dialog settings through chained calls, each returning the builder. A later call for
     * the same field overwrites an earlier one. Defaults: the title and both button colors come
     * from color resources, and both cancel flags are false, so a built dialog ignores back
     * presses and outside taps unless told otherwise.
     */
    public static class Builder {
        private String title;
        private int titleColor = R.color.color_black;
        private String message;
        private int messageColor;
        private int messageGravity;
        private String positiveText;
        private int positiveColor = R.color.text_color_808080_white;
        private String negativeText;
        private int negativeColor = R.color.text_color_157efb_white;
        private boolean canceledOnTouchOutside;
        private boolean cancelable;
        private OnPositiveClickListener positiveBtnClickListener;
        private OnNegativeClickListener negativeBtnClickListener;

        /**
         * Used to resolve every string resource id passed to the builder, at the moment of the
         * call.
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string at once through the builder's context, so the id must name a string
         * resource.
         */
        public Builder title(int titleId) {
            this.title = context.getString(titleId);
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(int messageId) {
            this.message = context.getString(messageId);
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positiveText(int textId) {
            this.positiveText = context.getString(textId);
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(int textId) {
            this.negativeText = context.getString(textId);
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Sets the text and the listener together. positiveText and positiveListener set them one
         * at a time, and the last call wins for each.
         */
        public Builder positiveButton(int id, OnPositiveClickListener listener) {
            positiveText = context.getString(id);
            positiveBtnClickListener = listener;
            return this;
        }

        public Builder positiveListener(OnPositiveClickListener listener) {
            positiveBtnClickListener = listener;
            return this;
        }

        /**
         * The negative counterpart of positiveButton; the text alone decides whether the view is
         * shown.
         */
        public Builder negativeButton(int id, OnNegativeClickListener listener) {
            negativeText = context.getString(id);
            negativeBtnClickListener = listener;
            return this;
        }

        public Builder negativeListener(OnNegativeClickListener listener) {
            negativeBtnClickListener = listener;
            return this;
        }

        /**
         * Without this call the dialog cannot be cancelled with the back button.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call makes a new dialog from the current values, so one builder can produce several
         * dialogs.
         */
        public CommonNewDialog create() {
            return new CommonNewDialog(this);
        }

        /**
         * Same as {@link #create()}.
         */
        public CommonNewDialog build() {
            return create();
        }

        // The set* names below are the same setters under the names the screens call.

        public Builder setTitle(int titleId) {
            return title(titleId);
        }

        public Builder setTitle(String title) {
            return title(title);
        }

        public Builder setTitleRes(int titleId) {
            return title(titleId);
        }

        public Builder setMessage(int messageId) {
            return message(messageId);
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder setMessageRes(int messageId) {
            return message(messageId);
        }

        /**
         * Another alias of message(String); all message setters write the same field.
         */
        public Builder setMessageText(String message) {
            return message(message);
        }

        public Builder setPositiveButton(int id, OnPositiveClickListener listener) {
            return positiveButton(id, listener);
        }

        public Builder setPositiveRes(int textId) {
            return positiveText(textId);
        }

        public Builder setPositiveText(String positiveText) {
            return positiveText(positiveText);
        }

        public Builder setPositiveListener(OnPositiveClickListener listener) {
            return positiveListener(listener);
        }

        public Builder setNegativeButton(int id, OnNegativeClickListener listener) {
            return negativeButton(id, listener);
        }

        public Builder setNegativeRes(int textId) {
            return negativeText(textId);
        }

        public Builder setNegativeText(String negativeText) {
            return negativeText(negativeText);
        }

        public Builder setNegativeListener(OnNegativeClickListener listener) {
            return negativeListener(listener);
        }

        /**
         * The text of a single-button dialog; the button is the positive one.
         */
        public Builder setButtonText(int textId) {
            return positiveText(textId);
        }

        /**
         * The listener for the button whose text setButtonText sets, since both go to the positive
         * view.
         */
        public Builder setOnButtonClickListener(OnPositiveClickListener listener) {
            return positiveListener(listener);
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return canceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

}
