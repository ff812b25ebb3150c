/*
 * Shows a translucent dialog where the user types a follow-up reminder and then confirms or
 * cancels it. onCreate sets the keyboard mode, inflates the layout, binds the annotated view
 * fields and wires the buttons and text watcher, so those fields can be used only after the dialog
 * has been created. The OK button is enabled as soon as there is any text, but confirming also
 * needs at least five characters after trimming. Either button fades the content out, and only
 * when that fade ends is the dialog dismissed and the listener told the result; show() fades the
 * background in.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.transfer.ToastUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class InputFllowUpRemindDialog extends Dialog {
 
	@FindViewById(R.id.dialog_input_followup_remind_et)
	private EditText mInputText;
	@FindViewById(R.id.dialog_background_view)
	private View mBackgroundView;
	@FindViewById(R.id.all_layout)
	private FrameLayout mAllLayout;
	@FindViewById(R.id.dialog_input_followup_remind_cancel)
	private TextView mButtonCancel;
	@FindViewById(R.id.dialog_input_followup_remind_ok)
	private TextView mButtonOk;

	/**
	 * Read when the closing fade ends, so it can be set or replaced any time before then; if it is
	 * null, the dialog just closes without reporting.
	 */
	private OnFollowUpRemindListener onInputDialogChangeListener;

	/**
	 * Non-null only while the background fade-in runs, which stops repeated show() calls from
	 * starting a second animation.
	 */
	private ObjectAnimator showDialogAnimator = null;
	/**
	 * Non-null from a button press until the fade-out ends; returnResult treats it as a busy flag,
	 * so a second tap during the 400 ms fade is ignored.
	 */
	private ObjectAnimator dismissDialogAnimator = null;

	public interface OnFollowUpRemindListener {
		void onInputConfirmed(String text);

		void onCancel();
	}

	public InputFllowUpRemindDialog(Activity activity) {
		super(activity, R.style.Translucent);
		// Touches outside the window do not close the dialog.
		setCanceledOnTouchOutside(false);
		// Must be set here because the dismiss override does nothing while the owner activity is
		// null.
		setOwnerActivity(activity);
	}

	/**
	 * Dismisses only while the owner activity exists and is not finishing.
	 */
	@Deprecated
	@Override
	public void dismiss() {
		if (getOwnerActivity() == null)
			return;

		if (!getOwnerActivity().isFinishing()) {
			super.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowStyle();
		setContentView(R.layout.dialog_input_followup_remind);
		// The annotated fields are filled only after setContentView, because they are looked up in
		// that layout; initView and registerListener rely on them.
		ViewInjecter.inject(InputFllowUpRemindDialog.this);
		initView();
		registerListener();
	}

	private void checkInputContent() {
		String inputStr = mInputText.getText().toString().trim();

		// Counts the trimmed length, so "abcd " (4 after trimming) shows the tip, while "ab cd"
		// (5) goes on to close the dialog.
		if (inputStr.length() < 5) {
			// The tip takes the minimum length 5 as its format argument, so it must match the
			// check above.
			String tips = getContext().getResources().getString(R.string.select_transfer_doctor_dialog_input_tips,
					5);
			ToastUtil.showToast(getContext(), tips);
		} else {
			returnResult(true);
		}
	}

	private void initView() {
		// OK starts disabled because the field starts empty; the text watcher enables it later.
		setOkState(false);
		mInputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Together these give wrapping multi-line input with a Done action, at least five lines
		// tall.
		mInputText.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		mInputText.setSingleLine(false);
		mInputText.setHorizontallyScrolling(false);
		mInputText.setMinLines(5);
	}

	private void registerListener() {
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult(false);
			}
		});

		mButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInputContent();
			}
		});

		mInputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks the untrimmed length, so blank input such as three spaces enables OK but
				// still fails the five-character check.
				setOkState((mInputText.getText().toString().length() != 0));
			}
		});
	}

	private void returnResult(final boolean confirmed) {
		if (dismissDialogAnimator != null) {
			return;
		}

		// The text is captured now, so edits made during the fade do not change what the listener
		// receives.
		final String text = mInputText.getText().toString().trim();

		dismissDialogAnimator = ObjectAnimator.ofFloat(mAllLayout, "alpha", 1f, 0f);
		dismissDialogAnimator.setDuration(400);
		dismissDialogAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// dismiss() may skip closing while the owner activity is finishing, but the
				// listener is still called.
				dismiss();
				if (onInputDialogChangeListener != null) {
					if (confirmed) {
						onInputDialogChangeListener.onInputConfirmed(text);
					} else {
						onInputDialogChangeListener.onCancel();
					}
				}
				// Cleared last, so another press is accepted only after the result has been
				// delivered.
				dismissDialogAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		dismissDialogAnimator.start();
	}

	private void setOkState(boolean enable) {
		mButtonOk.setEnabled(enable);
		// Half alpha marks the disabled state.
		mButtonOk.setAlpha(enable ? 1f : 0.5f);
	}

	private void setWindowStyle() {
		if (getWindow() != null) {
			Window window = getWindow();
			// The keyboard stays hidden when the dialog opens, and the window resizes to fit above
			// it once it appears.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	public void setOnInputDialogChangeListener(OnFollowUpRemindListener onInputDialogChangeListener) {
		this.onInputDialogChangeListener = onInputDialogChangeListener;
	}

	@Override
	public void show() {
		// On first call super.show() creates the dialog, which runs onCreate and binds mAllLayout
		// before it is used below.
		super.show();
		// A button close leaves the content faded out, so a later showing brings it back.
		mAllLayout.setAlpha(1f);
		if (showDialogAnimator != null) {
			return;
		}
		// Only the background fades in; the content is already at full alpha.
		showDialogAnimator = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f, 1f);
		showDialogAnimator.setDuration(300);
		showDialogAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				showDialogAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		showDialogAnimator.start();
	}

}
