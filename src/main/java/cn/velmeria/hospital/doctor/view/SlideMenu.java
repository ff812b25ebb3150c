package cn.velmeria.hospital.doctor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 滑动菜单
 * <p>
 * A container that slides out of sight by its scroll length ({@link #slide()}) and back
 * ({@link #slideBack()}), sideways (direction 0) or up and down (direction 1, the default); a
 * negative length slides to the left or up. {@link #isShown()} tells whether it is in place and
 * visible.
 */
public class SlideMenu extends FrameLayout {

    /** 横向滑动 */
    public static final int DIRECTION_HORIZONTAL = 0;
    /** 纵向滑动 */
    public static final int DIRECTION_VERTICAL = 1;
    private static final long DURATION = 300;

    private int direction = DIRECTION_VERTICAL;
    private int scrollLength;
    private boolean slidOut;
    private OnSlidePercentListener onSlidePercentListener;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param direction 0 sideways, 1 up and down
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * @param scrollLength how far it slides, in pixels
     */
    public void setScrollLength(int scrollLength) {
        this.scrollLength = scrollLength;
    }

    public void setOnSlidePercentListener(OnSlidePercentListener listener) {
        this.onSlidePercentListener = listener;
    }

    /**
     * 滑出 (out of sight)
     */
    public void slide() {
        animateTo(true);
    }

    /**
     * 滑回 (into place)
     */
    public void slideBack() {
        animateTo(false);
    }

    /**
     * Slides out when in place, back when out.
     */
    public void toggle() {
        animateTo(!slidOut);
    }

    /**
     * @return whether the menu is in place (not slid out) and visible
     */
    @Override
    public boolean isShown() {
        return !slidOut && super.isShown();
    }

    private void animateTo(final boolean out) {
        slidOut = out;
        String property = direction == DIRECTION_HORIZONTAL ? "translationX" : "translationY";
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, property, out ? scrollLength : 0);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onSlidePercentListener != null) {
                    onSlidePercentListener.onSlideFinish(!out);
                }
            }
        });
        animator.start();
    }

    /**
     * 滑动结束监听
     */
    public interface OnSlidePercentListener {
        /**
         * @param isShow whether the menu is now in place
         */
        void onSlideFinish(boolean isShow);
    }
}
