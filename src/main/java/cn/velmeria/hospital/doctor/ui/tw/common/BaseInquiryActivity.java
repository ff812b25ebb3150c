/*
 * Base for inquiry screens, built on NewBaseActivity, with one lazily created loading dialog, dp
 * conversion, soft-keyboard helpers, toasts and price formatting. A destroyed check keeps the
 * dialog from being shown after the activity is gone, and onDestroy dismisses it. While resumed,
 * the activity mutes the MsgManager notifier's sound and clears its pending notification; onPause
 * turns the sound back on.
 */
package cn.velmeria.hospital.doctor.ui.tw.common;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.LoadingProgressDialog;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;

public abstract class BaseInquiryActivity extends NewBaseActivity {

    private boolean destroyed = false;
    private LoadingProgressDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Set before dismissing, so the fallback check on older API levels already reports
        // destroyed.
        destroyed = true;
        dismissLoadingDialog();
        super.onDestroy();
    }

    public boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17; earlier releases rely on the flag set in onDestroy.
        if (Build.VERSION.SDK_INT >= 17)
            return isDestroyed();
        else {
            return destroyed;
        }
    }

    public static int contextDpToPx(Context context, float dpValue) {
        float v = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
        // density 1.5 is 4.5, which becomes 5 instead of the truncated 4.
        return (int) (dpValue * v + 0.5f);
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (currentFocus == null)
            return;
        im.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public int dpToPx(float dpValue) {
        float v = getResources().getDisplayMetrics().density;
        return (int) (dpValue * v + 0.5f);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Dismissing can throw if the dialog's window is already detached; the error is
            // printed and swallowed.
            try {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message notifications are shown while paused and kept quiet while resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppApplication.getInstance().getManager(MsgManager.class).getNotifier().soundEnabled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Muted while this screen is in front, so new messages do not ring.
        AppApplication.getInstance().getManager(MsgManager.class).getNotifier().soundEnabled = false;
        // Also removes a notification already posted, since the user is now looking at the screen.
        AppApplication.getInstance().getManager(MsgManager.class).getNotifier().cancelNotification();
    }

    public void openSoftInput(View editText) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(editText, 0);
    }

    protected void showToastById(int resId) {
        Toast.makeText(BaseInquiryActivity.this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    protected void showToastText(String content) {
        Toast.makeText(BaseInquiryActivity.this, content, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialogCancelable(false);
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void showLoadingDialogCancelable(boolean cancelable) {
        if (isActivityDestroyed())
            return;
        // One dialog is kept and reused; only its cancelable setting is refreshed on each call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        // The showing check prevents a second show call on an already visible dialog.
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String formatPrice(String price) {
        // Null or empty input gives "0.00"; text that is not a number makes parseDouble throw
        // NumberFormatException.
        if (StringUtils.isEmpty(price)) {
            return "0.00";
        }
        double amount = Double.parseDouble(price);
        // With no grouping in the pattern and a fixed leading zero and two decimals, "5" becomes
        // "5.00" and ".5" becomes "0.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(amount);
    }
}
