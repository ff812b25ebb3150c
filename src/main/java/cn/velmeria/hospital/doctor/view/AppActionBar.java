/*
 * Builds a configurable top bar from layout_action_bar and styles it from XML attributes when it
 * is constructed. The bar holds a status-bar strip, a back button, a title, left and right texts,
 * a right icon, an applets area with close and share buttons, and a progress bar. Which of these
 * parts show is set by an int bitmask held in `function`, which `setFunction`, `addFunction` and
 * `removeFunction` all apply. Click handlers named in XML become `InjectOnClickListener` objects
 * built from the method name and the context. The rest of the public API lets code change text,
 * colours, icons and listeners after inflation.
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.InjectOnClickListener;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class AppActionBar extends RelativeLayout {
    @FindViewById(R.id.action_bar_status_bar)
    private View         statusBar;
    @FindViewById(R.id.ll_applets_view)
    private LinearLayout appletsView;

    @FindViewById(R.id.action_bar_left_btn)
    private ImageView leftBtn;
    @FindViewById(R.id.action_bar_title)
    private TextView  titleView;

    @FindViewById(R.id.action_bar_left_text)
    private TextView leftText;
    @FindViewById(R.id.action_bar_right_second_text)
    private TextView rightSecondText;
    @FindViewById(R.id.action_bar_right_text)
    private TextView rightText;
    @FindViewById(R.id.action_bar_right_btn)
    private ImageView rightBtn;
    @FindViewById(R.id.tv_applets_close)
    private TextView  appletsClose;
    @FindViewById(R.id.tv_applets_share)
    private TextView  appletsShare;

    @FindViewById(R.id.action_bar_progress_bar)
    private ProgressBar progressBar;

    /**
     * Each flag is a distinct single bit, so flags can be ORed together into one mask, and each
     * bit controls exactly one child view in setFunction.
     */
    public final static int FUNCTION_LEFT_BTN = 0x01;
    public final static int FUNCTION_TITLE = 0x02;
    public final static int FUNCTION_RIGHT_TEXT = 0x04;
    public final static int FUNCTION_RIGHT_BTN = 0x08;
    public final static int FUNCTION_LEFT_TEXT = 0x10;
    public final static int FUNCTION_RIGHT_SECOND_TEXT = 0x20;
    public final static int FUNCTION_RIGHT_APPLETS_VIEW = 0x40;

    private View rootView;
    /**
     * Holds the mask last passed to setFunction, so that addFunction and removeFunction can change
     * it one bit at a time.
     */
    private int  function;

    public AppActionBar(Context context) {
        this(context, null);
    }

    public AppActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated unattached and then added by hand, and rootView is kept because
        // setActionBarBackground colours it rather than this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_action_bar, this, false);
        addView(rootView);
        // Every setter called below touches the annotated view fields, so this call has to come
        // before the first of them.
        ViewInjecter.inject(this, rootView);

        // 获取多有配置
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppActionBar);
        // 默认背景色为APP颜色
        setActionBarBackground(ta.getColor(0, ContextCompat.getColor(context, R.color.color_app_main_color)));
        // Attributes are read by their raw position in R.styleable.AppActionBar, so a change to
        // the declared attribute set shifts which value each index returns. A max size of 0 means
        // the title is never truncated.
        setTitle(ta.getString(20), ta.getInt(17, 0));
        // White is the fallback colour for the title and for all three side texts.
        int def = ContextCompat.getColor(context, R.color.white);
        setTitleColor(ta.getColor(19, def));
        setLeftText(ta.getString(4));
        setRightText(ta.getString(12));
        setRightSecondText(ta.getString(9));
        // When the attribute is absent, getColorStateList returns null, so the else branch applies
        // the white default. A set attribute keeps its per-state colours.
        if (ta.getColorStateList(6) != null) {
            setLeftTextColor(ta.getColorStateList(6));
        } else {
            setLeftTextColor(ta.getColor(6, def));
        }
        if (ta.getColorStateList(14) != null) {
            setRightTextColor(ta.getColorStateList(14));
        } else {
            setRightTextColor(ta.getColor(14, def));
        }
        if (ta.getColorStateList(11) != null) {
            setRightSecondTextColor(ta.getColorStateList(11));
        } else {
            setRightSecondTextColor(ta.getColor(11, def));
        }
        setRightBtnImageDrawable(ta.getDrawable(8));
        // The status-bar strip defaults to transparent, so the bar's own background shows through
        // unless a colour is configured.
        setStatusBarColor(ta.getColor(16, Color.TRANSPARENT));

        // 返回按钮
        Drawable drawable = ta.getDrawable(2);
        // 未配置返回图标时取默认图标
        if (drawable == null) {
            // This falls back to the white back arrow when no back icon is configured.
            drawable = ContextCompat.getDrawable(context, R.mipmap.ic_actionbar_back_white);
        }
        leftBtn.setImageDrawable(drawable);


        // The status strip is shown unless the attribute is false, and the mask defaults to 0x01 |
        // 0x02 = 0x03, which shows the back button and the title only.
        showStatusBar(ta.getBoolean(15, true));
        setFunction(ta.getInt(1, FUNCTION_LEFT_BTN | FUNCTION_TITLE));

        // 设置监听方法
        String onBackClick = ta.getString(3);
        // A missing or empty method name falls back to "onBackClick", so the back button always
        // gets a listener.
        if (TextUtils.isEmpty(onBackClick)) {
            onBackClick = "onBackClick";
        }
        // 设置返回监听
        setLeftOnClickListener(new InjectOnClickListener(onBackClick, context));
        // The applets close button reuses the back handler, so both buttons run the same method.
        setAppletsCloseListener(new InjectOnClickListener(onBackClick, context));
        // 设置Title监听
        String onTitleClick = ta.getString(18);
        // The remaining listeners are only attached when a method name is configured. Otherwise
        // these views get no listener here.
        if (!TextUtils.isEmpty(onTitleClick)) {
            setTitleOnClickListener(new InjectOnClickListener(onTitleClick, context));
        }
        // 设置左侧文字监听
        String onLeftClick = ta.getString(5);
        if (!TextUtils.isEmpty(onLeftClick)) {
            setLeftTextOnClickListener(new InjectOnClickListener(onLeftClick, context));
        }
        // 设置右侧文字监听
        String onRightClick = ta.getString(13);
        if (!TextUtils.isEmpty(onRightClick)) {
            setRightTextOnClickListener(new InjectOnClickListener(onRightClick, context));
        }
        // 设置右侧第二个文字监听
        String onRightSecondClick = ta.getString(10);
        if (!TextUtils.isEmpty(onRightSecondClick)) {
            setRightSecondTextOnClickListener(new InjectOnClickListener(onRightSecondClick, context));
        }
        // 设置右侧Icon监听
        String onRightIconClick = ta.getString(7);
        if (!TextUtils.isEmpty(onRightIconClick)) {
            setRightBtnOnClickListener(new InjectOnClickListener(onRightIconClick, context));
        }

        // This recycle call comes after the last read, because the TypedArray must not be used
        // once it is recycled.
        ta.recycle();
    }

    /**
     * This method ORs the new bits into the current mask. For example, mask 0x03 with
     * addFunction(0x04) gives 0x07, which also shows the right text.
     */
    public void addFunction(int function) {
        setFunction(this.function | function);
    }

    public View getRightIconBtn() {
        return rightBtn;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    /**
     * The result comes from the view's real visibility, not from the stored mask. Only a single
     * flag is recognised.
     */
    public boolean hasFunction(int function) {
        switch (function) {
            case FUNCTION_TITLE:
                return titleView.getVisibility() == VISIBLE;
            case FUNCTION_LEFT_BTN:
                return leftBtn.getVisibility() == VISIBLE;
            case FUNCTION_RIGHT_TEXT:
                return rightText.getVisibility() == VISIBLE;
            case FUNCTION_LEFT_TEXT:
                return leftText.getVisibility() == VISIBLE;
            case FUNCTION_RIGHT_BTN:
                return rightBtn.getVisibility() == VISIBLE;
            case FUNCTION_RIGHT_SECOND_TEXT:
                return rightSecondText.getVisibility() == VISIBLE;
            case FUNCTION_RIGHT_APPLETS_VIEW:
                return appletsView.getVisibility() == VISIBLE;
            default:
                break;
        }

        // A combined mask such as 0x03, or any unknown value, falls through to this line and
        // returns false.
        return false;
    }

    public void removeFunction(int function) {
        // This method clears the given bits. For example, mask 0x07 with removeFunction(0x01)
        // gives 0x06, which hides the back button and keeps the title and right text.
        setFunction(this.function & ~function);
    }

    public void setActionBarBackground(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setAppletsCloseListener(OnClickListener listener) {
        appletsClose.setOnClickListener(listener);
    }

    public void setAppletsShareListener(OnClickListener listener) {
        appletsShare.setOnClickListener(listener);
    }

    /**
     * 单独开启功能方法
     */
    public void setFunction(int function) {
        this.function = function;
        // A view is VISIBLE only if its bit is set; otherwise it is GONE, so it takes no space in
        // the bar.
        leftBtn.setVisibility(((function & FUNCTION_LEFT_BTN) == FUNCTION_LEFT_BTN) ? VISIBLE : GONE);
        titleView.setVisibility(((function & FUNCTION_TITLE) == FUNCTION_TITLE) ? VISIBLE : GONE);
        leftText.setVisibility(((function & FUNCTION_LEFT_TEXT) == FUNCTION_LEFT_TEXT) ? VISIBLE : GONE);
        rightText.setVisibility(((function & FUNCTION_RIGHT_TEXT) == FUNCTION_RIGHT_TEXT) ? VISIBLE : GONE);
        appletsView.setVisibility(((function & FUNCTION_RIGHT_APPLETS_VIEW) == FUNCTION_RIGHT_APPLETS_VIEW) ? VISIBLE : GONE);
        rightSecondText.setVisibility(((function & FUNCTION_RIGHT_SECOND_TEXT) == FUNCTION_RIGHT_SECOND_TEXT) ? VISIBLE : GONE);
        rightBtn.setVisibility(((function & FUNCTION_RIGHT_BTN) == FUNCTION_RIGHT_BTN) ? VISIBLE : GONE);
        // Every mask change hides the progress bar, so setProgressBarVisibility(true) has to be
        // called after any setFunction, addFunction or removeFunction.
        progressBar.setVisibility(GONE);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setLeftTextColor(ColorStateList color) {
        leftText.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftTextOnClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setProgressBarVisibility(boolean visibility) {
        progressBar.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightBtnImageDrawable(Drawable drawable) {
        rightBtn.setImageDrawable(drawable);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    public void setRightSecondText(String text) {
        rightSecondText.setText(text);
    }

    public void setRightSecondTextColor(int color) {
        rightSecondText.setTextColor(color);
    }

    public void setRightSecondTextColor(ColorStateList color) {
        rightSecondText.setTextColor(color);
    }

    public void setRightSecondTextOnClickListener(OnClickListener listener) {
        rightSecondText.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightTextColor(ColorStateList color) {
        rightText.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setStatusBarColor(int color) {
        statusBar.setBackgroundColor(color);
    }

    public void setTitle(String text) {
        setTitle(text, 0);
    }

    public void setTitle(String text, int maxSize) {
        String str;
        // Truncation applies only when maxSize is positive and the text is longer than maxSize.
        // For example, "Patient records" (15 characters) with maxSize 7 becomes "Patient...". A
        // null text is passed through unchanged.
        if (maxSize > 0 && text != null && text.length() > maxSize) {
            str = text.substring(0, maxSize) + "...";
        } else {
            str = text;
        }
        titleView.setText(str);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * The unit is a TypedValue unit constant such as COMPLEX_UNIT_SP, and it is passed straight to
     * TextView.setTextSize.
     */
    public void setTitleSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public void showStatusBar(boolean visibility) {
        statusBar.setVisibility(visibility ? VISIBLE : GONE);
    }
}
