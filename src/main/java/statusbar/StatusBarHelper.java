/*
 * Wraps one Activity's window and changes its status bar. setStatusBarColor and its aliases set a
 * colour, setLightStatusBar switches the icon shade, and setTransparent lays page content under
 * the bar. The flag methods read the decor view's current flags and change only their own bits, so
 * they can be called in any order. Only the colour path is gated by tintEnabled.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 * <p>
 * Colours the status bar of one screen, or makes it transparent so the page draws under it, and
 * switches its icons to dark for light backgrounds.
 */
public class StatusBarHelper {

    private final Activity activity;
    /**
     * Starts true. setTransparent ignores it, so a transparent bar is still applied when tint is
     * off.
     */
    private boolean tintEnabled = true;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int color) {
        if (!tintEnabled) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status is cleared and bar-background drawing is added because the window
        // paints the status bar colour only under those flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void setColor(int color) {
        setStatusBarColor(color);
    }

    public void setTintColor(int color) {
        setStatusBarColor(color);
    }

    /**
     * 是否着色：关闭后设置的颜色不再生效
     */
    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    /**
     * 浅色状态栏：图标与文字为深色
     */
    public void setLightStatusBar(boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            // OR sets the light-bar bit and AND with its complement clears it, leaving any layout
            // flags that setTransparent added untouched.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void setLightStatus(boolean light) {
        setLightStatusBar(light);
    }

    /**
     * 透明状态栏：页面内容延伸到状态栏下
     */
    public void setTransparent(boolean transparent) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // This branch only removes the layout flags; the bar colour stays transparent until
            // setStatusBarColor runs again.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decorView.setSystemUiVisibility(flags);
    }
}
