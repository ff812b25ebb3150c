package cn.velmeria.hospital.doctor.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.StringUtils;

/**
 * 公共Toolbar布局的Activity基类
 */
public abstract class BaseToolbarActivity extends NewBaseActivity{

    @FindViewById(R.id.tool_bar_base)
    private Toolbar toolbar;

    @FindViewById(R.id.iv_tool_bar_back)
    private ImageView backIcon;

    @FindViewById(R.id.tv_tool_bar_title)
    private TextView titleView;

    @FindViewById(R.id.tv_tool_bar_sub)
    private TextView subTitleView;
    @FindViewById(R.id.iv_tool_bar_sub)
    private ImageView subIcon;

    /**
     * 启动自动滚动效果
     */
    private void enableTitleMarquee() {
        titleView.setSelected(true);
    }

    /**
     * 返回按钮点击监听回调，直接调用onBackPressed
     * @param view
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Does nothing when the layout has no tool_bar_base. A hidden toolbar skips all other setup,
     * so the title, back and sub views keep their inflated state.
     */
    @Override
    protected void initToolbar() {
        if (hasToolbar()) {
            if (isToolbarHidden()) {
                toolbar.setVisibility(View.GONE);
            } else {
                String title = getTitleText();
                titleView.setText(title);
                // A TextView marquee only scrolls while selected. Selecting after 1900 ms lets a
                // long title sit still briefly before it starts moving.
                if (StringUtils.length(title) > 10) {
                    titleView.postDelayed(this::enableTitleMarquee, 1900);
                }
                if (showBackButton()) {
                    backIcon.setVisibility(View.VISIBLE);
                    backIcon.setOnClickListener(createBackClickListener());
                } else {
                    backIcon.setVisibility(View.GONE);
                }
                // getSubTitleText is called twice, so overrides must return the same value on both
                // calls.
                if (TextUtils.isEmpty(getSubTitleText())) {
                    subTitleView.setVisibility(View.GONE);
                } else {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(getSubTitleText());
                    subTitleView.setOnClickListener(getSubTitleClickListener());
                }
                // 0 means no icon. getSubIconResId is also called twice and must be stable.
                if (getSubIconResId() == 0) {
                    subIcon.setVisibility(View.GONE);
                } else {
                    subIcon.setVisibility(View.VISIBLE);
                    subIcon.setImageResource(getSubIconResId());
                    subIcon.setOnClickListener(getSubIconClickListener());
                }
            }
        }
    }

    /**
     * Check if declared {@code Toolbar} in XML layout.
     *
     * @return true if created {@code Toolbar} otherwise false
     */
    public boolean hasToolbar() {
        return toolbar != null;
    }

    public View.OnClickListener createBackClickListener() {
        // Public so subclasses can reuse it or override it to change back handling.
        return v -> onBackClick(v);
    }

    /**
     * Get toolbar title string. Default implement will return "标题".
     * @return toolbar title string
     */
    protected String getTitleText() {
        // Subclasses with a toolbar are expected to override this placeholder.
        return "标题";
    }

    /**
     * Indicate if show back icon.
     * @return true if show otherwise false
     */
    protected boolean showBackButton() {
        return false;
    }

    /**
     * Check if toolbar should be hidden.
     * @return true if hide toolbar otherwise false
     */
    protected boolean isToolbarHidden() {
        return false;
    }

    /**
     * Get sub icon click listener.
     * @return a instance of {@code View.OnClickListener}
     */
    protected View.OnClickListener getSubIconClickListener() {
        return null;
    }

    /**
     * Get sub title click listener.
     * @return a instance of {@code View.OnClickListener}
     */
    protected View.OnClickListener getSubTitleClickListener() {
        return null;
    }

    /**
     * Get sub icon res id.
     * @return sub icon id
     */
    protected int getSubIconResId() {
        return 0;
    }

    /**
     * Get sub title text.
     * @return sub title text.
     */
    protected String getSubTitleText() {
        return null;
    }
}
