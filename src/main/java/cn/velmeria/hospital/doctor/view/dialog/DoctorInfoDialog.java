/*
 * Shows a centered, full-width info card with an avatar, optional title, a name row, a list of
 * text lines and up to two buttons. The nested Builder writes settings into the class-wide
 * DialogParams and, with its two-argument constructor, the class-wide mType. show() creates the
 * dialog, shows it, then applies the dismiss and cancel settings. The dialog reads those statics
 * in onCreate, so whichever Builder was constructed last decides what any dialog fills in. mType
 * picks the avatar call, its placeholder images and which of the patient title and right button
 * are visible.
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;

public class DoctorInfoDialog extends Dialog {

    public static final String TAG = DoctorInfoDialog.class.getSimpleName();

    @FindViewById(R.id.layout_doctor_info_title_tv)
    private TextView mTitleTv;
    @FindViewById(R.id.layout_doctor_info_photo_aiv)
    private AsyncImageView mPhotoAiv;
    @FindViewById(R.id.layout_doctor_info_patient_title_tv)
    private TextView mPatientTitleTv;
    @FindViewById(R.id.layout_doctor_info_name_tv)
    private TextView mNameTv;
    @FindViewById(R.id.layout_doctor_info_layout_ll)
    private LinearLayout mLayoutLl;
    @FindViewById(R.id.layout_doctor_info_left_btn)
    private Button mLeftBtn;
    @FindViewById(R.id.layout_doctor_info_right_btn)
    private Button mRightBtn;
    @FindViewById(R.id.layout_doctor_info_patient_title_ll)
    private LinearLayout mPatientTitleLl;

    /**
     * Shared by all instances; only the two-argument Builder changes it, so the one-argument
     * Builder keeps the last type used, or 1 if none.
     */
    private static int mType = 1;
    /**
     * Replaced by each new Builder and read in onCreate and onClick.
     */
    private static DialogParams mDialogParams;

    public DoctorInfoDialog(Context context) {
        super(context, R.style.custom_noActionbar_window_style);
    }


    protected DoctorInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DoctorInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doctor_info_dialog);
        // Injection must follow setContentView so the annotated views exist, and setContent runs
        // last because it fills those views.
        ViewInjecter.inject(this);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window spans the screen width, wraps its content height and stays centered.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);

        setContent();
    }

    private void setContent() {
        // Types -1, 1, 2 and 3 each load the avatar; any other type skips the avatar and leaves
        // the patient title and right button as the layout defines them.
        switch (mType) {
            // Patient variant: patient placeholder images, patient title shown, right button
            // hidden.
            case -1:
                AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(new AvatarManager.DisplayParams()
                        .setUserId(mDialogParams.doctorId).setAvatarView(mPhotoAiv).setAvatarToken(mDialogParams.avatarToken)
                        .setFailedAvatar(R.drawable.ic_video_patient_avatar_online)
                        .setLoadingAvatar(R.drawable.ic_video_patient_avatar_online)
                        .setIsRound(true));
                mPatientTitleTv.setVisibility(View.VISIBLE);
                mRightBtn.setVisibility(View.GONE);
                break;
            case 1:
                mPatientTitleTv.setVisibility(View.GONE);
                mRightBtn.setVisibility(View.VISIBLE);
                // Only type 1 uses the two-argument displayAvatar overload with the assistant
                // name, and only it shows the right button.
                AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(true,new AvatarManager.DisplayParams()
                        .setUserId(mDialogParams.doctorId).setAvatarView(mPhotoAiv).setAvatarToken(mDialogParams.avatarToken)
                        .setAssistantName(mDialogParams.assistantName)
                        .setFailedAvatar(R.drawable.ic_video_doctor_avatar_online)
                        .setLoadingAvatar(R.drawable.ic_video_doctor_avatar_online)
                        .setIsRound(true));
                break;
            // Types 2 and 3 make identical calls: doctor placeholders, no patient title, no right
            // button.
            case 2:
                mPatientTitleTv.setVisibility(View.GONE);
                mRightBtn.setVisibility(View.GONE);
                AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(new AvatarManager.DisplayParams()
                        .setUserId(mDialogParams.doctorId).setAvatarView(mPhotoAiv).setAvatarToken(mDialogParams.avatarToken)
                        .setFailedAvatar(R.drawable.ic_video_doctor_avatar_online)
                        .setLoadingAvatar(R.drawable.ic_video_doctor_avatar_online)
                        .setIsRound(true));
                break;
            case 3:
                mPatientTitleTv.setVisibility(View.GONE);
                mRightBtn.setVisibility(View.GONE);
                AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(new AvatarManager.DisplayParams()
                        .setUserId(mDialogParams.doctorId).setAvatarView(mPhotoAiv).setAvatarToken(mDialogParams.avatarToken)
                        .setFailedAvatar(R.drawable.ic_video_doctor_avatar_online)
                        .setLoadingAvatar(R.drawable.ic_video_doctor_avatar_online)
                        .setIsRound(true));
                break;
            default:
                break;
        }
        // An empty title or button text leaves the layout's own text in place rather than blanking
        // it.
        if (!TextUtils.isEmpty(mDialogParams.title)) {
            mTitleTv.setText(mDialogParams.title);
        }

        // The name row is shown only when a name is set.
        if (!TextUtils.isEmpty(mDialogParams.name)) {
            mNameTv.setText(mDialogParams.name);
            mPatientTitleLl.setVisibility(View.VISIBLE);
        } else {
            mPatientTitleLl.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mDialogParams.leftBtnText)) {
            mLeftBtn.setText(mDialogParams.leftBtnText);
        }
        if (!TextUtils.isEmpty(mDialogParams.rightBtnText)) {
            mRightBtn.setText(mDialogParams.rightBtnText);
        }
        // Each non-empty string adds one row in order; null and empty entries are skipped, so
        // content A, empty, B adds two rows.
        if (mDialogParams.contentArray != null) {
            for (String content : mDialogParams.contentArray) {
                if (!TextUtils.isEmpty(content)) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_doctor_content, null);
                    TextView tv = view.findViewById(R.id.layout_doctor_info_content_tv);
                    tv.setText(content);
                    mLayoutLl.addView(view);
                }
            }
        }
    }

    @OnClick({R.id.layout_doctor_info_left_btn, R.id.layout_doctor_info_right_btn})
    public void onClick(View v) {
        // Each button runs its listener and then dismisses; the matching setLeftButton or
        // setRightButton call must have supplied that listener.
        switch (v.getId()) {
            case R.id.layout_doctor_info_left_btn:
                mDialogParams.leftClickListener.onLeftClicked();
                dismiss();
                break;
            case R.id.layout_doctor_info_right_btn:
                mDialogParams.rightClickListener.onRightClicked();
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Each setter writes straight into the static DialogParams its constructor created, so
     * constructing a second Builder before the first dialog is created overwrites the first one's
     * settings.
     */
    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
            mDialogParams = new DialogParams();
        }

        public Builder(Context context, int type) {
            this.context = context;
            // The only place mType is assigned.
            mType = type;
            mDialogParams = new DialogParams();
        }

        /**
         * The string resource is resolved immediately with the Builder's context.
         */
        public Builder setTitle(int titleId) {
            mDialogParams.setTitle(context.getString(titleId));
            return this;
        }

        public Builder setTitle(String title) {
            mDialogParams.setTitle(title);
            return this;
        }


        public Builder setDoctorId(int doctorId) {
            mDialogParams.setDoctorId(doctorId);
            return this;
        }

        public Builder setAvatarToken(String avatarToken) {
            mDialogParams.setAvatarToken(avatarToken);
            return this;
        }

        public Builder setAssistantName(String assistantName) {
            mDialogParams.setAssistantName(assistantName);
            return this;
        }

        public Builder setName(String name) {
            mDialogParams.setName(name);
            return this;
        }

        public Builder setContent(String... contentArray) {
            mDialogParams.setContentArray(contentArray);
            return this;
        }

        /**
         * The listener runs before the dialog dismisses itself.
         */
        public Builder setLeftButton(int textId, OnLeftClickListener listener) {
            mDialogParams.setLeftBtnText(context.getString(textId));
            mDialogParams.setLeftClickListener(listener);
            return this;
        }

        public Builder setRightButton(int textId, OnRightClickListener listener) {
            mDialogParams.setRightBtnText(context.getString(textId));
            mDialogParams.setRightClickListener(listener);
            return this;
        }

        /**
         * Both cancel flags default to false in DialogParams, so without these calls the dialog
         * closes only through its buttons or an explicit dismiss.
         */
        public Builder setCanceledOnTouchOutside(boolean b) {
            mDialogParams.setCanceledOnTouchOutside(b);
            return this;
        }

        public Builder setCancelable(boolean b) {
            mDialogParams.setCancelable(b);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mDialogParams.setOnDismissListener(listener);
            return this;
        }

        /**
         * Private, so show is the only way to get a dialog from the Builder.
         */
        private DoctorInfoDialog create() {
            return new DoctorInfoDialog(context);
        }

        public DoctorInfoDialog show() {
            DoctorInfoDialog dialog = create();
            // Showing runs onCreate on first display, which reads the static params; the dismiss
            // listener and cancel flags are applied right after.
            dialog.show();
            dialog.setOnDismissListener(mDialogParams.onDismissListener);
            dialog.setCanceledOnTouchOutside(mDialogParams.canceledOnTouchOutside);
            dialog.setCancelable(mDialogParams.cancelable);
            return dialog;
        }
    }

    /**
     * Holds everything the dialog displays and how it closes; each setter overwrites its field,
     * and doctorId stays 0 if never set.
     */
    public static class DialogParams {
        private String title;
        private int doctorId;
        private String name;
        private String avatarToken;
        private String assistantName;
        private String[] contentArray;
        private String leftBtnText;
        private String rightBtnText;
        private OnLeftClickListener leftClickListener;
        private OnRightClickListener rightClickListener;
        private OnDismissListener onDismissListener;
        private boolean canceledOnTouchOutside = false;
        private boolean cancelable = false;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatarToken(String avatarToken) {
            this.avatarToken = avatarToken;
        }

        public void setAssistantName(String assistantName) {
            this.assistantName = assistantName;
        }

        public void setContentArray(String[] contentArray) {
            this.contentArray = contentArray;
        }

        public void setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
        }

        public void setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
        }

        public void setLeftClickListener(OnLeftClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
        }

        public void setRightClickListener(OnRightClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
        }

        public void setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }

    /**
     * Called by onClick for the left button, just before dismiss.
     */
    public interface OnLeftClickListener {
        void onLeftClicked();
    }

    /**
     * Called by onClick for the right button, which is visible only for type 1.
     */
    public interface OnRightClickListener {
        void onRightClicked();
    }
}
