/*
 * Builds a settings-style row from an inner layout holding an icon, a title, a content text with
 * an alternate copy, a second content text, a right arrow, a clickable right icon and a divider.
 * The three-argument constructor inflates the row and binds its views first, then applies the XML
 * attributes through the same public setters that code calls later. Text setters write both
 * content and content_1, and the visibility setters decide which of them, or content_2, is shown.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class ItemView extends LinearLayout {
	@FindViewById(R.id.content)
	private TextView content;
	@FindViewById(R.id.content_1)
	private TextView content_1;
	@FindViewById(R.id.content_2)
	private TextView content_2;
	@FindViewById(R.id.icon)
	private ImageView icon;
	@FindViewById(R.id.cutline)
	private View cutline;
	@FindViewById(R.id.title)
	private TextView title;
	@FindViewById(R.id.arrow)
	private ImageView arrow;
	@FindViewById(R.id.iv_right_icon)
	private ImageView rightIcon;

	/**
	 * Read on each click, so it can be set after construction.
	 */
	private OnDrawableRightClickListener drawableRightClickListener;

	public ItemView(Context context) {
		this(context, null);
	}

	public ItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
		// Indices refer to the attributes of the ItemView styleable
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
		// When attributes are unset, the row gets no icon or title, textNormal content color,
		// black title color, arrow and divider invisible, the right icon as the layout has it, and
		// the ic_right_arrow image.
		setIcon(t.getDrawable(6));
		setTitle(t.getString(7));
		setContent(t.getString(4));
		setContentColor(t.getColor(5, getResources().getColor(R.color.textNormal)));
		setTitleColor(t.getColor(8, getResources().getColor(R.color.black)));
		setArrowVisiable(t.getBoolean(0, false));
		setCutlineVisiable(t.getBoolean(1, false));
		setDrawableRightIcon(t.getResourceId(3, 0));
		setArrowIcon(t.getResourceId(2, R.drawable.ic_right_arrow));
		
		t.recycle();
	}

	private void initView() {
		// Inflated without attaching, so the fields are bound against this layout before it is
		// added to the row.
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_item, this, false);
		ViewInjecter.inject(this, layout);
		addView(layout);
		// Clicks on the right icon are forwarded only when a listener has been set.
		rightIcon.setOnClickListener(view -> {
			if (drawableRightClickListener != null) {
				drawableRightClickListener.onDrawableRightClick(view);
			}
		});
	}

	private void setArrowIcon(int resId) {
		arrow.setImageResource(resId);
	}

	/**
	 * Returns content's text, which setContent keeps equal to content_1; content_2 is not
	 * included.
	 */
	public String getContent() {
		return content.getText().toString();
	}

	public TextView getContentTextView() {
		return content;
	}

	public void setArrowVisiable(boolean visiable) {
		// True shows the arrow and main content and hides content_1; false makes only the arrow
		// invisible, keeping its space and leaving both content views as they were.
		if (visiable) {
			arrow.setVisibility(VISIBLE);
			content_1.setVisibility(GONE);
			content.setVisibility(VISIBLE);
		} else {
			arrow.setVisibility(INVISIBLE);
		}
	}

	public void setContent(int resId) {
		// Both copies get the text, so whichever one is visible shows it.
		content.setText(resId);
		content_1.setText(resId);
	}

	public void setContent(String content) {
		this.content.setText(content);
		this.content_1.setText(content);
	}

	/**
	 * Switches the row to content_2 alone, hiding the arrow, content and content_1; a later
	 * setArrowVisiable(true) brings content back without hiding content_2.
	 */
	public void setContent2(String content2) {
		this.content_2.setText(content2);
		this.content_2.setVisibility(View.VISIBLE);
		arrow.setVisibility(INVISIBLE);
		content_1.setVisibility(GONE);
		content.setVisibility(GONE);
	}

	public void setContentColor(int textColor) {
		this.content.setTextColor(textColor);
		this.content_1.setTextColor(textColor);
		this.content_2.setTextColor(textColor);
	}

	public void setContentTextSize(int textSize) {
		this.content.setTextSize(textSize);
		this.content_1.setTextSize(textSize);
	}

	public void setCutlineVisiable(boolean visiable) {
		if (visiable) {
			cutline.setVisibility(VISIBLE);
		} else {
			// Invisible rather than gone, so the row keeps its height.
			cutline.setVisibility(INVISIBLE);
		}
	}

	public void setDrawableRightClickListener(OnDrawableRightClickListener listener) {
		this.drawableRightClickListener = listener;
	}

	public void setDrawableRightIcon(int resId) {
		// A 0 id leaves the right icon as it was instead of hiding it.
		if (resId == 0) {
			return;
		}
		rightIcon.setImageResource(resId);
		rightIcon.setVisibility(VISIBLE);
	}

	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}

	public void setIcon(int iconId) {
		this.setIcon(getContext().getResources().getDrawable(iconId));
	}

	public void setTitle(int resId) {
		title.setText(resId);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setTitleColor(int textColor) {
		this.title.setTextColor(textColor);
	}

	public interface OnDrawableRightClickListener {
		void onDrawableRightClick(View view);
	}

}
