/*
 * Builds a popup window that shows a row of items, each an icon above a title, next to an arrow
 * image, and places it relative to an anchor view. The constructor stacks the arrow and the item
 * row in a vertical layout. addItems fills the row and keeps running size estimates in
 * contentWidth and contentHeight. show reads those estimates to place the window, so addItems
 * should run before show. dismiss closes the window.
 */
package chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.DisplayUtils;

import java.util.List;

public class PopupMenu {
    private final String tag = PopupMenu.class.getSimpleName();

    public final static int ANCHOR_LEFT = 0;
    public final static int ANCHOR_CENTER = 1;
    public final static int ANCHOR_RIGHT = 2;
    public final static int ANCHOR_REVERSE = 3;

    /**
     * Chooses the arrow's drawable and placement in the constructor and the placement branch in
     * show; values outside 0 to 3 match no case in either switch.
     */
    private int anchorMode = ANCHOR_CENTER;

    private PopupWindow popupWindow;
    private LinearLayout contentLayout;
    private Context context;
    /**
     * Estimated pixel size of the whole window, summed from drawable intrinsic sizes, so it is
     * known before any layout pass.
     */
    private int contentHeight, contentWidth;

    public PopupMenu(Context context, int anchorMode) {
        this.context = context;
        this.anchorMode = anchorMode;

        LinearLayout windowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        windowLayout.setOrientation(LinearLayout.VERTICAL);
        windowLayout.setLayoutParams(linearLayoutParams);

        ImageView printArrow = new ImageView(context);
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        switch (anchorMode) {
            case ANCHOR_CENTER:
                arrowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                printArrow.setBackgroundResource(R.drawable.bg_video_room_menu_window_arrow);
                break;
            case ANCHOR_RIGHT:
                arrowLayoutParams.gravity = Gravity.END;
                printArrow.setBackgroundResource(R.drawable.bg_video_room_menu_window_arrow);
                break;
            case ANCHOR_REVERSE:
                arrowLayoutParams.setMargins(DisplayUtils.dp2px(13), 0, 0, 0);
                printArrow.setBackgroundResource(R.drawable.bg_video_room_menu_window_arrow_reverse);
                break;
            case ANCHOR_LEFT:
                arrowLayoutParams.setMargins(DisplayUtils.dp2px(13), 0, 0, 0);
                printArrow.setBackgroundResource(R.drawable.bg_video_room_menu_window_arrow);
                break;
        }

        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundResource(R.drawable.bg_video_room_menu_window);
        // The 24 dp left padding and the 10 dp top and bottom padding are the same figures
        // addItems adds to its estimates, so changing one means changing the other.
        contentLayout.setPadding(DisplayUtils.dp2px(24), DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10));
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Modes 0 to 2 put the arrow above the item row; ANCHOR_REVERSE puts it below, matching
        // show, which places that mode above the anchor.
        if (anchorMode >= ANCHOR_LEFT && anchorMode <= ANCHOR_RIGHT) {
            windowLayout.addView(printArrow, arrowLayoutParams);
            windowLayout.addView(contentLayout);
        } else {
            windowLayout.addView(contentLayout);
            windowLayout.addView(printArrow, arrowLayoutParams);
        }

        contentHeight = ContextCompat.getDrawable(this.context, R.drawable.bg_video_room_menu_window_arrow).getIntrinsicHeight();
        popupWindow = new PopupWindow(windowLayout, ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color_transport)));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Needs at least one id, since ids[0] sets the height, and at least as many titles as ids,
     * paired by position. Each view's id is its index (0, 1, 2...), so one shared listener can
     * tell items apart with getId. A second call adds to the existing totals and starts ids at 0
     * again.
     */
    public void addItems(View.OnClickListener listener, List<String> titles, @DrawableRes int... ids) {
        int index = 0;
        contentWidth += DisplayUtils.dp2px(24);
        // Adds padding above and below, the first icon's height and a fixed 12 dp; with 10 dp = 30
        // px, 12 dp = 36 px and a 60 px icon, that is 60 + 60 + 36 = 156 px.
        contentHeight += DisplayUtils.dp2px(10) * 2 + ContextCompat.getDrawable(context, ids[index]).getIntrinsicHeight() + DisplayUtils.dp2px(12);

        for (int id : ids) {
            TextView view = new TextView(context);
            view.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
            view.setText(titles.get(index));
            view.setGravity(Gravity.CENTER_HORIZONTAL);

            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_10));
            view.setTextColor(ContextCompat.getColor(context, R.color.text_color_white_5999c3));
            contentWidth += ContextCompat.getDrawable(context, id).getIntrinsicWidth();
            view.setId(index);

            Log.i(tag, "view.width: " + contentWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (index == 1) {
                layoutParams.setMargins(0, 0, DisplayUtils.dp2px(18), 0);
            } else {
                layoutParams.setMargins(0, 0, DisplayUtils.dp2px(24), 0);
            }
            // Each item adds its icon's intrinsic width plus 24 dp to the 24 dp counted before the
            // loop; two 48 px icons with 24 dp = 72 px give 72 + 2 × (48 + 72) = 312 px.
            contentWidth += DisplayUtils.dp2px(24);
            contentLayout.addView(view, layoutParams);

            view.setOnClickListener(listener);
            index++;
        }

        if (contentWidth < ContextCompat.getDrawable(context, R.drawable.bg_video_room_menu_window).getIntrinsicWidth()) {
            contentWidth = ContextCompat.getDrawable(context, R.drawable.bg_video_room_menu_window).getIntrinsicWidth();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * getLocationInWindow coordinates are paired with Gravity.TOP | Gravity.START, so x and y are
     * offsets from the window's top-left corner.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        Log.i(tag, "anchor x:" + location[0] + ",y:" + location[1]);
        switch (anchorMode) {
            case ANCHOR_LEFT:
                popupWindow.showAsDropDown(anchor, 0, DisplayUtils.dp2px(4));
                break;
            case ANCHOR_CENTER:
                // Centres the window under the anchor: an anchor at x = 300 with width 100 and
                // contentWidth 400 gives x = 300 − (200 − 50) = 150, so the window spans 150 to
                // 550 around the anchor centre at 350.
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] - (contentWidth / 2 - anchor.getWidth() / 2), location[1] + anchor.getHeight() + DisplayUtils.dp2px(4));
                break;
            case ANCHOR_RIGHT:
                break;
            case ANCHOR_REVERSE:
                // Puts the window's bottom 4 dp above the anchor: an anchor top at y = 800,
                // contentHeight 200 and 4 dp = 12 px give y = 588.
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1] - contentHeight - DisplayUtils.dp2px(4));
                break;
        }
    }
}
