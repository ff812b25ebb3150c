package cn.velmeria.utils;

import android.view.Gravity;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Both methods build the same chain. They differ only in passing a string resource id or text.
 */
public final class ToastUtil {

    public static void showToastRes(@StringRes int resId) {
        ToastUtils.o()
                .s(Gravity.CENTER, 0, 0)
                .r(false)
                .v(resId);

    }

    public static void showToast(CharSequence text) {
        ToastUtils.o()
                .s(Gravity.CENTER, 0, 0)
                .r(false)
                .x(text);
    }

}
