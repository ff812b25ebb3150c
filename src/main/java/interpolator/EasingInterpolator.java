/*
 * Returns 4x³ below 0.5 and 0.5(2x−2)³+1 from there on. Both halves give 0.5 at x = 0.5, so the
 * curve is continuous.
 */
package interpolator;

import android.view.animation.Interpolator;

/**
 * 缓动插值：三次缓入缓出，前半段加速、后半段减速，用于指示条在选项之间平移。
 */
public class EasingInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 4f * input * input * input;
        }
        float t = 2f * input - 2f;
        return 0.5f * t * t * t + 1f;
    }
}
