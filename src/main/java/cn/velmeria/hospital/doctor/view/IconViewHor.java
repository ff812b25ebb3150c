package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 横向的图标文字
 * <p>
 * A text with its icon on the left (the compound drawables of the layout) and a second, right
 * aligned text at the other end of the same line, such as a label with its value.
 */
public class IconViewHor extends AppCompatTextView {

    private String rightText;
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconViewHor(Context context) {
        this(context, null);
    }

    public IconViewHor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置右侧文字; null or "" shows none.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        rightPaint.setTextSize(getTextSize());
        rightPaint.setColor(getCurrentTextColor());
        rightPaint.setTextAlign(Paint.Align.RIGHT);
        Paint.FontMetrics metrics = rightPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(rightText, getWidth() - getPaddingRight(), baseline, rightPaint);
    }
}
