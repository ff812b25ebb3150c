/*
 * Presents a bottom-anchored dialog that lets the user pick a consultation type: duty clinic,
 * rounds, consult or referral, or cancel. Each choice is passed to a listener found on attach,
 * checking the parent fragment first and then the host context, and the dialog then dismisses
 * itself. The duty clinic row is made visible only when the arguments carry a true flag. Click
 * handlers are wired in afterInitViews using the views that initViews looked up, so they depend on
 * initViews having run first.
 */
package cn.velmeria.hospital.doctor.ui.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.BaseDialogFragment;

/**
 * 选择接诊类型对话框
 */

public class ChoiceCureTypeDialog extends BaseDialogFragment {

    private RelativeLayout dutyClinicLayout;//值班门诊
    private RelativeLayout roundsLayout;//值班巡诊
    private RelativeLayout consultLayout;//咨询
    private RelativeLayout referralLayout;//转诊
    private ImageView cancelImageView;

    /**
     * Stays null when neither the parent fragment nor the context implements the interface; every
     * click handler checks for null and still dismisses.
     */
    private CureTypeChoiceListener listener;

    /**
     * Bundle.getBoolean returns false for a missing key, so no arguments or no flag both mean the
     * row is not shown.
     */
    private boolean hasDcProject() {
        return getArguments() != null && getArguments().getBoolean("_KEY_TO_QUERY_HAS_DC_PROJECT_");
    }

    /**
     * Takes the listener from the parent fragment or, failing that, the host context when it
     * implements {@link CureTypeChoiceListener}.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof CureTypeChoiceListener) {
            listener = (CureTypeChoiceListener) getParentFragment();
        } else if (context instanceof CureTypeChoiceListener) {
            listener = (CureTypeChoiceListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_choice_visit_dialog;
    }

    @Override
    protected void initViews(View curView) {
        dutyClinicLayout = curView.findViewById(R.id.layout_choice_visit_dutyclinic_rl);
        roundsLayout = curView.findViewById(R.id.layout_choice_visit_rounds_rl);
        consultLayout = curView.findViewById(R.id.layout_choice_visit_consult_rl);
        referralLayout = curView.findViewById(R.id.layout_choice_visit_referral_rl);
        cancelImageView = curView.findViewById(R.id.layout_choice_visit_cancel_iv);
        // This only ever turns the row on, so when the flag is false the row keeps whatever
        // visibility the layout gives it.
        if (hasDcProject()) {
            dutyClinicLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getThemeId() {
        return R.style.custom_noActionbar_window_style;
    }

    @Override
    protected void afterInitViews() {
        dutyClinicLayout.setOnClickListener(this::onDutyClinicClick);
        referralLayout.setOnClickListener(this::onReferralClick);
        roundsLayout.setOnClickListener(this::onRoundsClick);
        consultLayout.setOnClickListener(this::onConsultClick);
        cancelImageView.setOnClickListener(this::onCancelClick);
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        Window window = dialog.getWindow();
        // The transparent background means only the inflated layout is drawn, not the window's
        // default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, height fitted to content and gravity BOTTOM make the dialog sit as a sheet
        // along the bottom edge of the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    private void onDutyClinicClick(View view) {
        // The listener is notified before dismiss, so the host handles the choice while this
        // fragment is still attached.
        if (listener != null) listener.onDutyClinicSelected();
        dismiss();
    }

    private void onReferralClick(View view) {
        if (listener != null) listener.onReferralSelected();
        dismiss();
    }


    private void onRoundsClick(View view) {
        if (listener != null) listener.onRoundsSelected();
        dismiss();
    }


    private void onConsultClick(View view) {
        if (listener != null) listener.onConsultSelected();
        dismiss();
    }


    private void onCancelClick(View view) {
        if (listener != null) listener.onCancel();
        dismiss();
    }


    /**
     * Exactly one callback fires per tap, and the cancel icon maps to onCancel.
     */
    public interface CureTypeChoiceListener {
        void onDutyClinicSelected();

        void onReferralSelected();

        void onRoundsSelected();

        void onConsultSelected();

        void onCancel();
    }
}
