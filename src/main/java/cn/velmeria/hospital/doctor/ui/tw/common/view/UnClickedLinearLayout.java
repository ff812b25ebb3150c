/*
 * Lets its children take touches only while it is enabled.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A layout whose children take no touches while it is disabled.
 */
public class UnClickedLinearLayout extends LinearLayout {

    public UnClickedLinearLayout(Context context) {
        super(context);
    }

    public UnClickedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, every touch is intercepted here and then consumed by onTouchEvent, so no
        // child sees it; when enabled, LinearLayout handles the touch as usual.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }
}
