/*
 * Shows three StringPickers in a full-screen translucent dialog, with a cancel button on the left
 * and a save button on the right. Callers set each picker's adapter, listener, start position and
 * optional title through setters that pass straight to the views found in the constructor. The
 * left button, a tap on the outer container and the back key each report the three stored numbers
 * to the cancel listener as one comma-separated string. Save calls its listener with no values,
 * and either button then closes the dialog only while cancel-on-outside-touch is on.
 */
package cn.velmeria.hospital.doctor.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

public class ThreePickerDialog extends Dialog implements View.OnClickListener {
	private TextView titleLeftView;
	private TextView titleMiddleView;
	private TextView titleRightView;
	private StringPicker stringLeftPicker;
	private StringPicker stringRightPicker;
	private StringPicker stringMiddlePicker;

	private ThreePickerCancleBtnClickListener cancleBtnClickListener;
	private ThreePickerSaveBtnClickListener saveBtnClickListener;
	
	private Button buttonLeft;
	private Button buttonRight;
	/**
	 * Numbers stored along with the cancel listener and handed back to it unchanged on cancel.
	 */
	private int Circum;
	private int Waist;
	private int Hip;

	/**
	 * Copies the platform flag so onClick and isCancle can read it; the constructor turns it on.
	 */
	private boolean isCanceledOnTouchOutside = false;

	public ThreePickerDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		// The layout must be set before the findViewById calls below can find these views.
		setContentView(R.layout.layout_three_picker_dialog);

		titleLeftView = findViewById(R.id.string_picker_left_title);
		titleMiddleView = findViewById(R.id.string_picker_middle_title);
		titleRightView  = findViewById(R.id.string_picker_right_title);
		buttonLeft  = findViewById(R.id.string_picker_left);
		buttonRight = findViewById(R.id.string_picker_right);
		
		// Titles stay hidden until a title setter gives them text.
		titleLeftView.setVisibility(View.GONE);
		titleMiddleView.setVisibility(View.GONE);
		titleRightView.setVisibility(View.GONE);

		stringLeftPicker = findViewById(R.id.string_picker_stringpicker_left);
		stringMiddlePicker = findViewById(R.id.string_picker_stringpicker_middle);
		stringRightPicker = findViewById(R.id.string_picker_stringpicker_right);

		findViewById(R.id.string_picker_outContainer).setOnClickListener(this);
		buttonLeft.setOnClickListener(this);
		buttonRight.setOnClickListener(this);
		// onClick has no case for the pickers' ids, so a tap on a picker does nothing there.
		stringLeftPicker.setOnClickListener(this);
		stringMiddlePicker.setOnClickListener(this);
		stringRightPicker.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public void setThreePickerCancleBtnClickListener(
			ThreePickerCancleBtnClickListener listener,int Circum,int Waist,int Hip ) {
		this.cancleBtnClickListener = listener;
		this.Circum=Circum;
		this.Waist=Waist;
		this.Hip=Hip;
	}

	public void setThreePickerSaveBtnClickListener(
			ThreePickerSaveBtnClickListener listener) {
		this.saveBtnClickListener = listener;
	}

	public void setPickerLeftTitle(int titleId) {
		titleLeftView.setText(titleId);
		titleLeftView.setVisibility(View.VISIBLE);
	}

	public void setPickerLeftTitle(CharSequence title) {
		titleLeftView.setText(title);
		titleLeftView.setVisibility(View.VISIBLE);
	}
	
	public void setPickerMiddleTitle(int titleId) {
		titleMiddleView.setText(titleId);
		titleMiddleView.setVisibility(View.VISIBLE);
	}

	public void setPickerMiddleTitle(CharSequence title) {
		titleMiddleView.setText(title);
		titleMiddleView.setVisibility(View.VISIBLE);
	}
	
	public void setPickerRightTitle(int titleId) {
		titleRightView.setText(titleId);
		titleRightView.setVisibility(View.VISIBLE);
	}

	public void setPickerRightTitle(CharSequence title) {
		titleRightView.setText(title);
		titleRightView.setVisibility(View.VISIBLE);
	}
	
	public void setOnLeftStringPickerItemChangeListener(OnStringPickerItemChangeListener onStringPickerItemChangeListener) {
		stringLeftPicker.setOnStringPickerItemChangeListener(onStringPickerItemChangeListener);
	}
	
	public void setOnMiddleStringPickerItemChangeListener(OnStringPickerItemChangeListener onStringPickerItemChangeListener) {
		stringMiddlePicker.setOnStringPickerItemChangeListener(onStringPickerItemChangeListener);
	}
	
	
	public void setOnRightStringPickerItemChangeListener(OnStringPickerItemChangeListener onStringPickerItemChangeListener) {
		stringRightPicker.setOnStringPickerItemChangeListener(onStringPickerItemChangeListener);
	}
	
	public void setLeftStringPickerAdapter(StringPickerAdapter stringPickerAdapter) {
		stringLeftPicker.setStringPickerAdapter(stringPickerAdapter);
	}
	
	public void setMiddleStringPickerAdapter(StringPickerAdapter stringPickerAdapter) {
		stringMiddlePicker.setStringPickerAdapter(stringPickerAdapter);
	}
	
	public void setRightStringPickerAdapter(StringPickerAdapter stringPickerAdapter) {
		stringRightPicker.setStringPickerAdapter(stringPickerAdapter);
	}

	/**
	 * Each picker moves only if the given position differs from its current one.
	 */
	public void setCurrentItem(int item1,int item2, int item3) {
		stringLeftPicker.setCurrentItem(item1);
		stringMiddlePicker.setCurrentItem(item2);
		stringRightPicker.setCurrentItem(item3);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		isCanceledOnTouchOutside = cancel;
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.string_picker_left:
			// The values are joined in circum, waist, hip order, so 80, 70 and 90 give "80,70,90".
			cancleBtnClickListener.cancleButtonClicked(Circum+","+Waist+","+Hip);
			isCancle();
			break;
		case R.id.string_picker_right:
			saveBtnClickListener.saveButtonClicked();
			isCancle();
			break;
		case R.id.string_picker_outContainer:
			// A tap on the outer container counts as a cancel only while cancel-on-outside-touch
			// is on.
			if (isCanceledOnTouchOutside){
				cancleBtnClickListener.cancleButtonClicked(Circum+","+Waist+","+Hip);
				isCancle();
			}

			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The cancel listener is told about the back key, and the base class still handles the
			// key.
			cancleBtnClickListener.cancleButtonClicked(Circum+","+Waist+","+Hip);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void isCancle() {
		// With the flag off, neither button closes the dialog, and the caller has to dismiss it.
		if (isCanceledOnTouchOutside)
			cancel();
	}

	public interface ThreePickerCancleBtnClickListener {
		public void cancleButtonClicked(String text);
	}

	public interface ThreePickerSaveBtnClickListener {
		public void saveButtonClicked();
	}
	String totalString=null;
}
