package cn.velmeria.hospital.doctor.view.tab;

import android.content.Context;
import android.util.AttributeSet;

import cn.velmeria.hospital.doctor.ui.tw.common.view.slideTabStrip.PagerSlidingTabStrip;

/**
 * 滑动标签栏 of a pager, the same strip as {@link PagerSlidingTabStrip}: one tab per page, an
 * indicator under the current one; a tap on a tab shows its page.
 */
public class SlidingTabLayout extends PagerSlidingTabStrip {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
