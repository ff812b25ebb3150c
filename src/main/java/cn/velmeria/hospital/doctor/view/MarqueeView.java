package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文字: a single line that scrolls sideways without end when it is too long to fit.
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    /**
     * 设置滚动内容
     */
    public void setContent(String content) {
        setText(content);
        setSelected(true);
    }

    /**
     * Scrolls while the window has focus or not, not only while the view is focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
