/*
 * Reports this layout's height to a single optional listener whenever a layout pass fires its
 * layout-change callback. The callback is registered in the constructor and forwards the new and
 * old heights.
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 监听高度变化的LinearLayout
 */
public class HeightChangeLinearLayout extends LinearLayout {

    private OnHeightChangeListener onHeightChangeListener;

    public HeightChangeLinearLayout(Context context) {
        this(context, null);
    }

    public HeightChangeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightChangeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (onHeightChangeListener != null) {
                    // Heights are computed as bottom minus top. For example, bounds 0..800 after
                    // 0..600 report (800, 600). A move or a width-only change can also fire this
                    // callback with equal heights.
                    onHeightChangeListener.onHeightChange(bottom - top, oldBottom - oldTop);
                }
            }
        });
    }

    /**
     * Only one listener is held at a time. Setting a new one replaces the old one, and null stops
     * all reports.
     */
    public void setOnHeightChangeListener(OnHeightChangeListener onHeightChangeListener) {
        this.onHeightChangeListener = onHeightChangeListener;
    }

    public interface OnHeightChangeListener {
        void onHeightChange(int height, int oldHeight);
    }
}
