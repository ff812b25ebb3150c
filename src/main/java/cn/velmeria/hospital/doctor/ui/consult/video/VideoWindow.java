package cn.velmeria.hospital.doctor.ui.consult.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频房间中头像的操作弹窗
 * <p>
 * A row of icon buttons shown under a member's avatar (or, for the call window, a column of icons
 * with their titles). Each button's view id is its position in the icon array, so the click
 * listener tells the buttons apart by {@code v.getId()}; {@link #replaceBackbackground(int, int)}
 * and {@link #setUnClickable(int)} address a button by the same position. A tap outside closes
 * the window.
 */
public class VideoWindow extends PopupWindow {

    /**
     * 带文字的竖排窗口类型
     */
    private static final int TYPE_TITLED = 3;
    private static final int ALPHA_UNCLICKABLE = 80;

    private final Context mContext;
    private final LinearLayout mContentLl;
    private final List<ImageView> mIconViews = new ArrayList<>();
    private final List<View> mItemViews = new ArrayList<>();

    public VideoWindow(Context context) {
        this(context, -1);
    }

    /**
     * @param type 0 for the own avatar's window, 3 for the call window (a column with titles)
     */
    public VideoWindow(Context context, int type) {
        super(context);
        mContext = context;
        mContentLl = new LinearLayout(context);
        mContentLl.setOrientation(type == TYPE_TITLED ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int padding = dp(6);
        mContentLl.setPadding(padding, padding, padding, padding);
        setContentView(mContentLl);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    /**
     * 添加图标按钮
     */
    public void addView(View.OnClickListener listener, int[] iconIds) {
        addView(listener, null, iconIds);
    }

    /**
     * 添加带文字的按钮，titles 与图标一一对应
     */
    public void addView(View.OnClickListener listener, List<String> titles, int[] iconIds) {
        mContentLl.removeAllViews();
        mIconViews.clear();
        mItemViews.clear();
        for (int i = 0; i < iconIds.length; i++) {
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setId(i);
            item.setPadding(dp(6), dp(4), dp(6), dp(4));
            ImageView iconIv = new ImageView(mContext);
            iconIv.setImageResource(iconIds[i]);
            item.addView(iconIv, new LinearLayout.LayoutParams(dp(36), dp(36)));
            if (titles != null && i < titles.size()) {
                TextView titleTv = new TextView(mContext);
                titleTv.setText(titles.get(i));
                titleTv.setTextColor(0xFFFFFFFF);
                titleTv.setPadding(dp(8), 0, 0, 0);
                item.addView(titleTv);
            }
            item.setOnClickListener(listener);
            mContentLl.addView(item);
            mIconViews.add(iconIv);
            mItemViews.add(item);
        }
    }

    /**
     * 替换第 index 个按钮的图标
     */
    public void replaceBackbackground(int index, int iconId) {
        if (index >= 0 && index < mIconViews.size()) {
            mIconViews.get(index).setImageResource(iconId);
        }
    }

    /**
     * 第 index 个按钮不可点击，显示为半透明
     */
    public void setUnClickable(int index) {
        if (index >= 0 && index < mItemViews.size()) {
            View item = mItemViews.get(index);
            item.setEnabled(false);
            item.setClickable(false);
            mIconViews.get(index).setImageAlpha(ALPHA_UNCLICKABLE);
        }
    }

    /**
     * 在锚点视图下方显示
     */
    public void show(View anchor) {
        if (anchor == null || isShowing()) {
            return;
        }
        showAsDropDown(anchor);
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
