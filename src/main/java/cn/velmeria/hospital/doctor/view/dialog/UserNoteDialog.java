package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.config.ServerConfig;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.BaseDialogFragment;

/**
 * 用户须知对话框
 * <p>
 * Asks for consent to the user agreement and the privacy policy before the app starts its
 * services. The two titles in the text are links; the dialog can only be left through its agree
 * or disagree button.
 */
public class UserNoteDialog extends BaseDialogFragment {

    private OnUserNoteListener onUserNoteListener;

    public static UserNoteDialog newInstance() {
        UserNoteDialog dialog = new UserNoteDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    public void setOnUserNoteListener(OnUserNoteListener onUserNoteListener) {
        this.onUserNoteListener = onUserNoteListener;
    }

    /**
     * 用户协议页面地址
     */
    private static String getUserAgreementUrl() {
        return ServerConfig.getWebPageBaseUrl() + "agreement/user.html";
    }

    /**
     * 隐私政策页面地址
     */
    private static String getPrivacyPolicyUrl() {
        return ServerConfig.getWebPageBaseUrl() + "agreement/privacy.html";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_note;
    }

    @Override
    protected int getThemeId() {
        return R.style.custom_noActionbar_window_style;
    }

    @Override
    protected void initViews(View view) {
        TextView contentTv = view.findViewById(R.id.dialog_user_note_content_tv);
        TextView agreeTv = view.findViewById(R.id.dialog_user_note_agree_tv);
        TextView disagreeTv = view.findViewById(R.id.dialog_user_note_disagree_tv);

        String content = getString(R.string.user_note_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        setLink(builder, content, getString(R.string.user_note_agreement), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onUserNoteListener != null) {
                    onUserNoteListener.onUserAgreementClick(getUserAgreementUrl());
                }
            }
        });
        setLink(builder, content, getString(R.string.user_note_privacy), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onUserNoteListener != null) {
                    onUserNoteListener.onPrivacyPolicyClick(getPrivacyPolicyUrl());
                }
            }
        });
        contentTv.setText(builder);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        agreeTv.setOnClickListener(v -> {
            dismiss();
            if (onUserNoteListener != null) {
                onUserNoteListener.onAgree();
            }
        });
        disagreeTv.setOnClickListener(v -> {
            dismiss();
            if (onUserNoteListener != null) {
                onUserNoteListener.onDisagree();
            }
        });
    }

    /**
     * Makes the first occurrence of the title in the text a link.
     */
    private static void setLink(SpannableStringBuilder builder, String content, String title, ClickableSpan span) {
        int start = content.indexOf(title);
        if (start >= 0) {
            builder.setSpan(span, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface OnUserNoteListener {
        /**
         * 同意
         */
        void onAgree();

        /**
         * 不同意
         */
        void onDisagree();

        void onUserAgreementClick(String url);

        void onPrivacyPolicyClick(String url);
    }
}
