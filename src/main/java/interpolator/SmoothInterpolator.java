/*
 * Returns 3x²−2x³: 0.25 gives 0.15625, 0.5 gives 0.5, and 0 and 1 map to themselves.
 */
package interpolator;

import android.view.animation.Interpolator;

/**
 * 平滑插值：起止都缓慢、中段最快（smoothstep 曲线 3t² - 2t³），用于指示条在选项之间平移。
 */
public class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input * input * (3f - 2f * input);
    }
}
