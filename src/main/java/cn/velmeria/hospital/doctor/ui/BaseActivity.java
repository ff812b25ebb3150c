/*
 * Older base activity for screens built directly on FragmentActivity. It registers each instance
 * with the application on create, restyles the status bar whenever a content view is set, and on
 * resume turns a stored background kick-off flag into a KickOffActivity launch. On start it
 * gathers every EditText in the window so that a touch-down outside all of them hides the
 * keyboard; the rest are shared helpers for dialogs, toasts, sizes, sharing and gallery saves.
 */
package cn.velmeria.hospital.doctor.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.KeyboardUtils;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.common.ShareManager;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.KickOffActivity;
import cn.velmeria.utils.SpUtils;

import statusbar.StatusBarHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Uses getClass, so each subclass gets its own simple name here.
     */
    protected final String tag = getClass().getSimpleName();
    protected StatusBarHelper statusBarConfig;
    private ShareManager commonManager;
    /**
     * Rebuilt on every onStart from the views present then; an EditText added afterwards is not
     * checked until the next onStart.
     */
    private Set<EditText> editTextSet;
    /**
     * 控制是否进行弹出“下线提示”框的处理
     */
    private boolean kickOffEnabled = true;


    /**
     * 收集界面中的所有EditText
     */
    private void collectEditTexts(View view) {
        // Walks the view tree depth first: an EditText is collected, a ViewGroup is searched child
        // by child, and any other view is ignored.
        if (view instanceof EditText) {
            editTextSet.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; ++i) {
                collectEditTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public ProgressDialog showProgressDialog(String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(false);
        dialog.setMessage(msg);
        dialog.show();
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Creates and shows a progress dialog that the back key can cancel.
     */
    public ProgressDialog createProgressDialog(String msg) {
        return showProgressDialog(msg, true);
    }

    public int dipToPx(float dip) {
        return dipToPx(this, dip);
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dip
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getResColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public ShareManager getCommonManager() {
        // Created on first request and then reused for the life of this activity.
        if (commonManager == null) {
            commonManager = new ShareManager(this);
        }
        return commonManager;
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getActivity());
    }

    protected void initStatusBar() {
        statusBarConfig = new StatusBarHelper(this);
        statusBarConfig.setLightStatus(true);
        statusBarConfig.setStatusBarColor(ContextCompat.getColor(this, R.color.color_app_main_color));
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Deprecated
    public String saveImageToGallery(Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
        // When insertImage gives no url, the method returns an empty string instead of a path.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String realUrl = FileUtil.getRealPathFromURI(this, Uri.parse(url));
        // Asks the media scanner to index the file at its resolved path so it shows up in the
        // gallery.
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(realUrl));
        scannerIntent.setData(uri);
        sendBroadcast(scannerIntent);
        return realUrl;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only touch-down events are checked; moves and lifts pass straight through, and every
        // event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isInEditText = false;
            for (EditText editText : editTextSet) {
                Rect rect = new Rect();
                int[] l = new int[2];
                editText.getLocationOnScreen(l);
                // Bounds come from each field's screen position plus its width and height; the
                // first hit ends the search.
                rect.set(l[0], l[1], l[0] + editText.getWidth(), l[1] + editText.getHeight());
                if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                    isInEditText = true;
                    break;
                }
            }
            if (!isInEditText) {
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().registerActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isShowKickOff = SpUtils.getDefault().getBoolean("flag_background_kickoff", false);
        if (isShowKickOff && kickOffEnabled) {
            // popToLogin is false only when the current screen is LoginMessageActivity, compared
            // by simple class name.
            boolean popToLogin = !getClass().getSimpleName().equals(LoginMessageActivity.class.getSimpleName());
            // The flag is cleared before launching, so one background kick-off produces a single
            // KickOffActivity start.
            SpUtils.getDefault().putBoolean("flag_background_kickoff", false);
            Intent intent = new Intent(BaseActivity.this, KickOffActivity.class);
            intent.putExtra("pop_to_login", popToLogin);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        editTextSet = new HashSet<>();
        collectEditTexts(getWindow().getDecorView());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Status bar styling runs after the content is set, each time either View overload is
        // called.
        initStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initStatusBar();
    }
}
