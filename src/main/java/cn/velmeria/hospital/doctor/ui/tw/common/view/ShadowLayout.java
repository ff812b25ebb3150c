/*
 * Puts its child on a white rounded card with a soft shadow. The card and shadow are drawn once
 * into a bitmap, which becomes the background. A size change or invalidateShadow marks the shadow
 * stale, and the next onLayout with a non-zero size draws it again.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 阴影布局: draws a soft shadow around a white rounded card that holds its child. The shadow is
 * drawn again for the new size on each layout change, or on {@link #invalidateShadow()}.
 */
public class ShadowLayout extends FrameLayout {

    private final float cornerRadius;
    private final float shadowRadius;
    private boolean invalidShadow = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 6 * density;
        shadowRadius = 6 * density;
        // The padding equals the shadow radius, so the child sits inside the card and the shadow
        // fills the border.
        int padding = (int) shadowRadius;
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Draws the shadow again at the next layout.
     */
    public void invalidateShadow() {
        invalidShadow = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidShadow = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero width or height leaves the flag set, so the shadow is drawn at the first layout
        // that has a real size.
        if (invalidShadow && getWidth() > 0 && getHeight() > 0) {
            invalidShadow = false;
            setBackground(new BitmapDrawable(getResources(), createShadow(getWidth(), getHeight())));
        }
    }

    private Bitmap createShadow(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The card is inset by the shadow radius on every side so the blur fits inside the bitmap.
        RectF card = new RectF(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The blur equals the radius and the shadow falls downward by a third of it, e.g. an 18 px
        // blur and a 6 px offset at density 3; the colour is black with alpha 0x33.
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, 0x33000000);
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint);
        return bitmap;
    }
}
