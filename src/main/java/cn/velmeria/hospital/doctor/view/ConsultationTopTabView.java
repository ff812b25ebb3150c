/*
 * A tab header that inflates its own layout and switches between a selected look (color_36a3f0
 * text, indicator visible) and an unselected look (color_666666 text, indicator gone).
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class ConsultationTopTabView extends FrameLayout {
	@FindViewById(R.id.tab_img)
	private TextView mImageView;
	@FindViewById(R.id.tab_text)
	private TextView mTextView;
	/**
	 * Starts false, so the tab stays in the unselected look until setIsSelected runs.
	 */
	private boolean tabIsSelected = false;

	public ConsultationTopTabView(Context context) {
		super(context);
	}

	public ConsultationTopTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("ResourceAsColor")
	public ConsultationTopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflated without attaching so ViewInjecter can fill the annotated fields from this view
		// before it is added as the only child.
		View view = LayoutInflater.from(context).inflate(R.layout.view_consultation_top_tab, this, false);

		ViewInjecter.inject(this, view);
		addView(view);
	}

	private void setIsSelected(boolean isSelected) {
		tabIsSelected = isSelected;
		checkState();
	}

	/**
	 * Applies tabIsSelected to both child views; setIsSelected updates the flag and then calls
	 * this.
	 */
	private void checkState() {
		if (tabIsSelected) {
			mTextView.setTextColor(getResources().getColor(R.color.color_36a3f0));
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mTextView.setTextColor(getResources().getColor(R.color.color_666666));
			mImageView.setVisibility(View.GONE);
		}
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

}
