package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位: an empty view as tall as the system status bar, for screens drawn under it.
 */
public class MyStatusBar extends View {

    public MyStatusBar(Context context) {
        this(context, null);
    }

    public MyStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }

    /**
     * @return 状态栏高度 in pixels, 0 when the system does not tell it
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
