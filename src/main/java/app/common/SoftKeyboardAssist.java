/*
 * Resizes an activity's content child when the soft keyboard covers part of the window.
 * assistActivity creates an instance, and the global layout listener it attaches to the first
 * child of the content frame is what keeps that instance reachable. On each layout pass it
 * compares the visible window height with the root height. It then sets the child's layout height
 * either to the visible area or back to the height recorded on the first layout.
 */
package app.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardAssist {
    /**
     * Starts at zero, so the first layout callback always runs an adjustment.
     */
    private int lastVisibleHeight;
    private int fullHeight;
    /**
     * True until the first layout callback, which records fullHeight as the child's unshrunk
     * height. That height is restored whenever the keyboard is judged hidden.
     */
    private boolean firstLayout = true;
    private int statusBarHeight;

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardAssist(Activity activity) {
        // 获取状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 获得可视高度
     */
    private int getVisibleDisplayHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    /**
     * 重新布局可视存在与否
     */
    private void adjustContentHeight() {
        int visibleHeight = getVisibleDisplayHeight();

        // 软件盘可视高有所变化
        if (visibleHeight != lastVisibleHeight) {
            //获得软件盘高度
            int hideHeight = contentView.getRootView().getHeight() - visibleHeight;
            // A covered area over a quarter of the root height counts as a keyboard. With root
            // 1920 and visible 1100, 820 exceeds 480, so on KitKat and above the height becomes
            // 1100 plus the status bar height. Smaller gaps restore fullHeight.
            if (hideHeight > contentView.getRootView().getHeight() / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = contentView.getRootView().getHeight() - hideHeight + statusBarHeight;
                } else {
                    contentLayoutParams.height = contentView.getRootView().getHeight() - hideHeight;
                }
            } else {
                contentLayoutParams.height = fullHeight;
            }
            // requestLayout applies the changed params. Storing the visible height afterwards
            // skips resizing on later passes that report the same height.
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 辅助activity布局结构分析加载软件盘
     *
     * @param activity activity
     */
    public static void assistActivity(Activity activity) {
        new SoftKeyboardAssist(activity);
    }
}
