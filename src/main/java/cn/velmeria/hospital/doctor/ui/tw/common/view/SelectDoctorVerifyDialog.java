/*
 * Asks the user to confirm a named doctor in a dialog that fades in when shown and fades out
 * before it reports the answer. onCreate inflates the layout, binds the annotated fields through
 * ViewInjecter, writes the name into its text view and wires the click listeners, so the fields
 * can be used only after the first show. OK calls close(true), while cancel, the background view
 * and the back key call close(false). close fades the whole layout over 300 ms, then dismisses and
 * calls onEnsure or onCancel, and dismissDialogAnimator keeps a second close from starting until
 * the first ends.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class SelectDoctorVerifyDialog extends Dialog {

    /**
     * Called after the fade-out completes, with onEnsure for OK and onCancel for every other way
     * out.
     */
    public interface OnEnsureSelectListener{
        void onEnsure();
        void onCancel();
    }

    private OnEnsureSelectListener onEnsureSelectListener;

    /**
     * Copied into mDoctorNameView once in onCreate; the field cannot be changed afterwards, so the
     * label stays as first set.
     */
    private String doctorName;

    @FindViewById(R.id.dialog_cancel) private Button mCancelBtn;
    @FindViewById(R.id.dialog_ok) private Button mOkBtn;
    @FindViewById(R.id.dialog_background_view) private View mBackgroundView;
    @FindViewById(R.id.content_layout) private LinearLayout mContentLayout;
    @FindViewById(R.id.all_layout) private RelativeLayout mAllLayout;
    @FindViewById(R.id.dialog_doctor_name) private TextView mDoctorNameView;


    /**
     * Non-null only during the fade-in, so calling show again meanwhile starts no second
     * animation.
     */
    private ObjectAnimator showDialogAnimator = null;

    public SelectDoctorVerifyDialog(Activity context, String doctorName, OnEnsureSelectListener onEnsureSelectListener) {
        super(context, R.style.Translucent);
        this.doctorName = doctorName;
        this.onEnsureSelectListener = onEnsureSelectListener;
        // Outside-touch cancel is off because the background view handles those taps itself
        // through close(false).
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOwnerActivity(context);
    }


    /**
     * Non-null during the fade-out; a repeated tap or back press in that window returns early and
     * sends no extra callback.
     */
    private ObjectAnimator dismissDialogAnimator = null;
    private void close(final boolean ensure) {
        if (dismissDialogAnimator != null) {
            return;
        }
        dismissDialogAnimator = ObjectAnimator.ofFloat(mAllLayout, "alpha", new float[]{1.0f, 0.0f});
        dismissDialogAnimator.setDuration(300);
        dismissDialogAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback below fires even if dismiss skipped closing because the owner
                // activity is gone or finishing.
                dismiss();
                if (ensure) {
                    onEnsureSelectListener.onEnsure();
                }else{
                    onEnsureSelectListener.onCancel();
                }
                // Reset after the callback so the dialog can be closed again after a later show.
                dismissDialogAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        dismissDialogAnimator.start();
    }

    /**
     * Runs after injection in onCreate, so the name view is already bound here.
     */
    private void initView() {
        mDoctorNameView.setText(doctorName);
    }
    private void registerListener() {

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               close(true);
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               close(false);
            }
        });
        mBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(false);
            }
        });
        // Swallows clicks so that taps on the content do not reach the background
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    @Deprecated
    public void dismiss() {
        // The real dismiss runs only while an owner activity exists and is not finishing;
        // otherwise nothing happens.
        if (getOwnerActivity()!=null && !getOwnerActivity().isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // super.show triggers onCreate on the first call, so the injected background view exists
        // before it is animated.
        super.show();

        if (showDialogAnimator != null) {
            return;
        }
        showDialogAnimator = ObjectAnimator.ofFloat(mBackgroundView,"alpha",new float[]{0.0f,1.0f});
        showDialogAnimator.setDuration(300);
        showDialogAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showDialogAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showDialogAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same fade-out and onCancel path as the cancel button instead of the
        // default cancel.
        close(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_doctor_verify);
        // Injection sits between setContentView, which provides the views, and initView and
        // registerListener, which both need the bound fields.
        ViewInjecter.inject(this);
        initView();
        registerListener();
    }
}
