/*
 * Stand-in for SuperTextView (not served by any registry here): only the members this app
 * calls, written from its callers.
 */
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row with a left, a centre and a right text and an icon at each end. The left text follows
 * the left icon and the right text stands before the right icon. The texts, their colours and the
 * icons can also come from the layout (sLeftTextString, sCenterTextString, sRightTextString,
 * sLeftTextColor, sCenterTextColor, sRightTextColor, sLeftIconRes, sRightIconRes,
 * sCenterTvDrawableRight, sRightTvDrawableRight).
 */
public class SuperTextView extends RelativeLayout {

    private final ImageView leftIconIv;
    private final ImageView rightIconIv;
    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int margin = (int) (15 * getResources().getDisplayMetrics().density);

        leftIconIv = new ImageView(context);
        leftIconIv.setId(View.generateViewId());
        leftIconIv.setVisibility(GONE);
        LayoutParams leftIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftIconParams.addRule(ALIGN_PARENT_LEFT);
        leftIconParams.addRule(CENTER_VERTICAL);
        leftIconParams.leftMargin = margin;
        addView(leftIconIv, leftIconParams);

        leftTextView = new TextView(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RIGHT_OF, leftIconIv.getId());
        leftParams.addRule(CENTER_VERTICAL);
        leftParams.leftMargin = margin;
        addView(leftTextView, leftParams);

        centerTextView = new TextView(context);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);

        rightIconIv = new ImageView(context);
        rightIconIv.setId(View.generateViewId());
        rightIconIv.setVisibility(GONE);
        LayoutParams rightIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconParams.addRule(ALIGN_PARENT_RIGHT);
        rightIconParams.addRule(CENTER_VERTICAL);
        rightIconParams.rightMargin = margin;
        addView(rightIconIv, rightIconParams);

        rightTextView = new TextView(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(LEFT_OF, rightIconIv.getId());
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.alignWithParent = true;
        rightParams.rightMargin = margin;
        addView(rightTextView, rightParams);

        if (attrs != null) {
            readAttributes(attrs);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null || !name.startsWith("s")) {
                continue;
            }
            int resId = attrs.getAttributeResourceValue(i, 0);
            switch (name) {
                case "sLeftTextString":
                    leftTextView.setText(resId != 0 ? getResources().getText(resId) : attrs.getAttributeValue(i));
                    break;
                case "sCenterTextString":
                    centerTextView.setText(resId != 0 ? getResources().getText(resId) : attrs.getAttributeValue(i));
                    break;
                case "sRightTextString":
                    rightTextView.setText(resId != 0 ? getResources().getText(resId) : attrs.getAttributeValue(i));
                    break;
                case "sLeftTextColor":
                    leftTextView.setTextColor(readColor(attrs, i, resId));
                    break;
                case "sCenterTextColor":
                    centerTextView.setTextColor(readColor(attrs, i, resId));
                    break;
                case "sRightTextColor":
                    rightTextView.setTextColor(readColor(attrs, i, resId));
                    break;
                case "sLeftIconRes":
                    if (resId != 0) {
                        leftIconIv.setImageResource(resId);
                        leftIconIv.setVisibility(VISIBLE);
                    }
                    break;
                case "sRightIconRes":
                    if (resId != 0) {
                        rightIconIv.setImageResource(resId);
                        rightIconIv.setVisibility(VISIBLE);
                    }
                    break;
                case "sCenterTvDrawableRight":
                    if (resId != 0) {
                        setCenterTvDrawableRight(getContext().getDrawable(resId));
                    }
                    break;
                case "sRightTvDrawableRight":
                    if (resId != 0) {
                        setRightTvDrawableRight(getContext().getDrawable(resId));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private int readColor(AttributeSet attrs, int index, int resId) {
        if (resId != 0) {
            return getResources().getColor(resId, getContext().getTheme());
        }
        return attrs.getAttributeIntValue(index, 0xFF373737);
    }

    public SuperTextView setLeftString(CharSequence string) {
        leftTextView.setText(string);
        return this;
    }

    public SuperTextView setCenterString(CharSequence string) {
        centerTextView.setText(string);
        return this;
    }

    public SuperTextView setRightString(CharSequence string) {
        rightTextView.setText(string);
        return this;
    }

    public SuperTextView setRightTextColor(int color) {
        rightTextView.setTextColor(color);
        return this;
    }

    /**
     * Puts the drawable after the centre text (null removes it).
     */
    public SuperTextView setCenterTvDrawableRight(Drawable drawableRight) {
        setDrawableRight(centerTextView, drawableRight);
        return this;
    }

    /**
     * Puts the drawable after the right text (null removes it).
     */
    public SuperTextView setRightTvDrawableRight(Drawable drawableRight) {
        setDrawableRight(rightTextView, drawableRight);
        return this;
    }

    private static void setDrawableRight(TextView textView, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * A click anywhere on the row.
     */
    public SuperTextView setOnSuperTextViewClickListener(OnSuperTextViewClickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onClickListener(SuperTextView.this));
        return this;
    }

    public SuperTextView setLeftImageViewClickListener(OnLeftImageViewClickListener listener) {
        leftIconIv.setOnClickListener(listener == null ? null : v -> listener.onClickListener(leftIconIv));
        return this;
    }

    public SuperTextView setRightImageViewClickListener(OnRightImageViewClickListener listener) {
        rightIconIv.setOnClickListener(listener == null ? null : v -> listener.onClickListener(rightIconIv));
        return this;
    }

    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }

    public interface OnLeftImageViewClickListener {
        void onClickListener(ImageView imageView);
    }

    public interface OnRightImageViewClickListener {
        void onClickListener(ImageView imageView);
    }
}
