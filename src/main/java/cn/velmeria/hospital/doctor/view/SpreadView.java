/*
 * Draws a filled circle in the current color with three rings growing out of it, and on it either
 * the sign-in text with an optional time or a decoded ok icon. Ring sizes come from the time since
 * the view was created, and onDraw schedules the next frame itself, so the rings keep moving while
 * the view is drawn.
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 签到按钮: a round button in its color with rings spreading out from it. It shows "签到" and
 * the current time; once an ok icon is set, it shows the icon instead.
 */
public class SpreadView extends View {

    private static final String SIGN_IN_TEXT = "签到";
    private static final int RING_COUNT = 3;
    private static final long RING_PERIOD = 2400;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect iconRect = new Rect();
    private int color = 0xFF049EFF;
    private String timeValue;
    private Bitmap okIcon;
    private final long startTime = System.currentTimeMillis();

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 设置按钮和波纹的颜色
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * 设置显示的时间
     */
    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
        invalidate();
    }

    /**
     * 设置签到成功的图标, shown instead of the texts
     */
    public void setOkIcon(int resId) {
        okIcon = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Rings grow from the button edge at 0.6 of half the shorter side out to that half; for a
        // 200 by 100 view, from radius 30 to 50.
        float maxRadius = Math.min(cx, cy);
        float innerRadius = maxRadius * 0.6f;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RING_COUNT; i++) {
            // Each ring is offset by 2400 / 3 = 800 ms, so at elapsed 1000 the phases are about
            // 0.42, 0.75 and 0.08.
            float phase = ((elapsed + i * RING_PERIOD / RING_COUNT) % RING_PERIOD) / (float) RING_PERIOD;
            ringPaint.setColor(color);
            // Alpha falls as a ring grows: phase 0.75 gives alpha 63 at three quarters of the way
            // out.
            ringPaint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(cx, cy, innerRadius + (maxRadius - innerRadius) * phase, ringPaint);
        }
        circlePaint.setColor(color);
        canvas.drawCircle(cx, cy, innerRadius, circlePaint);
        if (okIcon != null) {
            // The icon fills a square of side 1.2 times the inner radius, centered on the button.
            int half = (int) (innerRadius * 0.6f);
            iconRect.set((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            canvas.drawBitmap(okIcon, null, iconRect, null);
        } else {
            textPaint.setTextSize(innerRadius * 0.4f);
            // The center is the baseline, so the label sits just above the middle and the time,
            // drawn 0.4 radius lower, sits below it.
            canvas.drawText(SIGN_IN_TEXT, cx, cy, textPaint);
            if (!TextUtils.isEmpty(timeValue)) {
                textPaint.setTextSize(innerRadius * 0.25f);
                canvas.drawText(timeValue, cx, cy + innerRadius * 0.4f, textPaint);
            }
        }
        // Requesting the next frame from within the draw keeps the rings moving without a separate
        // animator.
        postInvalidateOnAnimation();
    }
}
