/*
 * Shows short toasts centred on screen: two through the blankj ToastUtils builder, and one built
 * from its own layout with an icon above the text.
 */
package cn.velmeria.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

/**
 * The first two methods build the same chain. They differ only in passing a string resource id or
 * text.
 */
public final class ToastUtil {

    public static void showToastRes(@StringRes int resId) {
        // setDurationIsLong(false) selects the short duration, and gravity offsets of 0 keep the
        // toast exactly centred.
        ToastUtils.make()
                .setGravity(Gravity.CENTER, 0, 0)
                .setDurationIsLong(false)
                .show(resId);

    }

    public static void showToast(CharSequence text) {
        ToastUtils.make()
                .setGravity(Gravity.CENTER, 0, 0)
                .setDurationIsLong(false)
                .show(text);
    }

    /**
     * A centred short toast with an icon above the text.
     */
    public static void showToastWithIcon(Context context, CharSequence text, @DrawableRes int iconRes) {
        // Views are added top to bottom in a vertical layout, so the icon sits above the text,
        // with both centred by the layout's gravity.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setText(text);
        layout.addView(textView);
        // The toast shows the custom layout instead of a standard text toast, so its look comes
        // only from the colors and padding set above.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
