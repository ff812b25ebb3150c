/*
 * A horizontal bar with a hidden spinner and a white text, where loadingShowing decides which of
 * the two stored texts is on screen. setText and setLoadingText store their text and update the
 * view only when their mode is the one showing, while showLoading and showButtonText flip the
 * mode, the spinner and the enabled state.
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

/**
 * 带加载状态的按钮
 * <p>
 * Shows its button text; while loading it shows a spinner with the loading text instead and takes
 * no clicks.
 */
public class LoadingButton extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Empty by default, so showLoading before setLoadingText shows the spinner with no text.
     */
    private String buttonText = "";
    private String loadingText = "";
    private boolean loadingShowing;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 白字的实心蓝色按钮
        setBackgroundColor(context.getResources().getColor(R.color.color_app_main_color, context.getTheme()));
        // 20dp in pixels: at density 2 this is 40, giving a 40-pixel square spinner, a 20-pixel
        // gap before the text and an 80-pixel minimum height.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = size / 2;
        addView(progressBar, progressParams);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        setMinimumHeight(size * 2);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置按钮文字
     */
    public void setText(String text) {
        buttonText = text;
        if (!loadingShowing) {
            textView.setText(text);
        }
    }

    /**
     * 设置加载中文字
     */
    public void setLoadingText(String text) {
        loadingText = text;
        if (loadingShowing) {
            textView.setText(text);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        loadingShowing = true;
        progressBar.setVisibility(VISIBLE);
        textView.setText(loadingText);
        // Disabled while loading, so a click handler on the button does not run again during the
        // load.
        setEnabled(false);
    }

    /**
     * 显示按钮文字
     */
    public void showButtonText() {
        loadingShowing = false;
        progressBar.setVisibility(GONE);
        textView.setText(buttonText);
        setEnabled(true);
    }

    public boolean isLoadingShowing() {
        return loadingShowing;
    }
}
