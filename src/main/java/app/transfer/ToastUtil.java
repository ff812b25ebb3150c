/*
 * Shows short toasts centered on screen, using a custom inflated layout with either text only or
 * an image plus text.
 */
package app.transfer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.doctor.R;

public class ToastUtil {

    /**
     * 显示 无图标 toast
     */
    public static void showToast(Context context, String msg){
        // A bare Toast with setView, instead of makeText, lets the custom layout be shown.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // Inflated with no parent, so no parent layout params are applied.
        View view = View.inflate(context, R.layout.layout_custom_toast, null);
        TextView tv_toast_msg = view.findViewById(R.id.tv_toast_msg);
        tv_toast_msg.setText(msg);

        toast.setView(view);
        toast.show();
    }

    /**
     * 显示 有图标 toast
     */
    public static void showToastWithIcon(Context context, String msg, int imgId){
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        View view = View.inflate(context, R.layout.layout_custom_toast, null);
        // The text-only variant leaves this image view as the layout declares it; this variant
        // sets its source and forces it VISIBLE.
        ImageView iv_toast_img = view.findViewById(R.id.iv_toast_img);
        iv_toast_img.setImageResource(imgId);
        iv_toast_img.setVisibility(View.VISIBLE);

        TextView tv_toast_msg = view.findViewById(R.id.tv_toast_msg);
        tv_toast_msg.setText(msg);

        toast.setView(view);
        toast.show();
    }
}
