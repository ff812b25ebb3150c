package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.BaseDialogFragment;

/**
 * 病历处置选择对话框
 * <p>
 * A bottom sheet offering the kinds of handling a medical record can get. The choice is handed to
 * the listener as a type: 1 转诊, 2 处方, 3 复诊, 4 随访.
 */
public class EMRDisposalDialog extends BaseDialogFragment {

    private OnDisposalListener listener;

    public static EMRDisposalDialog newInstance() {
        return new EMRDisposalDialog();
    }

    public void setOnDisposalListener(OnDisposalListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_emr_disposal;
    }

    @Override
    protected int getThemeId() {
        return R.style.custom_noActionbar_window_style;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.dialog_emr_disposal_referral_tv).setOnClickListener(v -> onTypeClick(1));
        view.findViewById(R.id.dialog_emr_disposal_recipe_tv).setOnClickListener(v -> onTypeClick(2));
        view.findViewById(R.id.dialog_emr_disposal_revisit_tv).setOnClickListener(v -> onTypeClick(3));
        view.findViewById(R.id.dialog_emr_disposal_follow_up_tv).setOnClickListener(v -> onTypeClick(4));
        view.findViewById(R.id.dialog_emr_disposal_cancel_tv).setOnClickListener(this::onCancelClick);
    }

    /**
     * Full width, content height, pinned to the bottom on a clear background.
     */
    @Override
    protected void onDialogReady(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * The sheet closes before the listener opens the chosen screen.
     */
    private void onTypeClick(int type) {
        dismiss();
        if (listener != null) {
            listener.onSelect(type);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 处置选择监听
     */
    public interface OnDisposalListener {
        /**
         * @param type the chosen handle type, 1 to 4
         */
        void onSelect(int type);

        void onCancel();
    }
}
