package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图标在上、文字在下的控件, such as the picture and note of an empty list. The views the layout
 * puts inside come after the icon.
 */
public class IconView extends LinearLayout {

    private final ImageView topIconIv;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        topIconIv = new ImageView(context);
        addView(topIconIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return the icon view at the top
     */
    public ImageView getTopIconIv() {
        return topIconIv;
    }
}
