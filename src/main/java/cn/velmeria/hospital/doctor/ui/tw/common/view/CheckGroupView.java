/*
 * A ViewGroup that lays out choice chips left to right and wraps to a new row of fixed height when
 * the next chip would pass the right padding edge. Items come from a ChoiceAdapter, built from
 * styled text, "id|title" strings or dictionary entries. notifyDataChanged keeps one inflated
 * child per item and binds its title and click handling. A child's checked state lives in its view
 * tag: a non-null tag means checked. The getters and clearAllCheckState read that tag, while the
 * adapter's isItemChecked is consulted only when children are rebound. The choice mode decides
 * whether a pick clears the previous one and which BackgroundConfig drawables and text colours a
 * chip uses.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DictionaryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


/**
 * <p>类似ListView的自动换行控件</p>
 */

public class CheckGroupView extends ViewGroup {
    /**
     * In the click handler, SINGLE_CHOICE ignores clicks on the already checked item,
     * SINGLE_CHOICE_CANCEL lets such a click uncheck it, and MULTIPLY_CHOICE toggles each item on
     * its own.
     */
    public static final int SINGLE_CHOICE = 1;
    public static final int MULTIPLY_CHOICE = 2;
    public static final int SINGLE_CHOICE_CANCEL = 3;
    /**
     * Both defaults are in dp and pass through dipToPx, so at density 2.0 the 50dp row becomes
     * 100px.
     */
    private static final int DEFAULT_ITEM_MARGIN = 30;
    private static final int DEFAULT_ROW_HEIGHT = 50;

    /**
     * 行高，内部值，直接使用rowHeight
     */
    private int rowHeight;
    /**
     * 每个item的间隔，px值
     */
    private int mItemMargin;
    /**
     * 每个Choice的点击事件监听
     */
    private OnItemClickListener onItemClickListener;
    /**
     * CheckedChanged监听
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    private OnShowAllContentListener onShowAllContentListener;
    /**
     * Diff回调，避免相互回调
     */
    private boolean mBroadcasting;

    /**
     * 数据绑定
     */
    private ChoiceAdapter adapter;
    /**
     * 多选还是单选？SINGLE_CHOICE单选 SINGLE_CHOICE_CANCEL单选可取消 MULTIPLY_CHOICE多选
     */
    private int mChoiceMode = MULTIPLY_CHOICE;

    /**
     * Runs as a field initializer inside the CheckGroupView constructor chain, before a subclass's
     * own fields are set, so an overriding createConfig cannot rely on them.
     */
    private BackgroundConfig mConfig = createConfig();
    /**
     * When false, setChoiceViewState does nothing, so chips keep whatever style createView gave
     * them.
     */
    private boolean itemStateEnable;

    public CheckGroupView(Context context) {
        this(context, null);
    }

    public CheckGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styled attributes by index. A data source array, when present, goes through the
     * "id|title" parser and binds at once, so a malformed entry throws during inflation.
     */
    public CheckGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckGroupView);
        //4:行高 1:数据源 2:item间隔 0:选择模式 3:是否启用选中样式
        setRowHeight(ta.getDimensionPixelSize(4, dipToPx(getContext(), DEFAULT_ROW_HEIGHT)));
        CharSequence[] dataSource = ta.getTextArray(1);
        mItemMargin = ta.getDimensionPixelSize(2, dipToPx(getContext(), DEFAULT_ITEM_MARGIN));
        mChoiceMode = ta.getInt(0, MULTIPLY_CHOICE);
        if (dataSource != null) {
            setAdapter(new SimpleChoiceAdapter(createData(dataSource)));
        }
        itemStateEnable = ta.getBoolean(3, true);
        ta.recycle();
    }


    /**
     * Maps each dictionary entry's type id and name to a ChoiceItem, keeping list order.
     */
    private List<ChoiceItem> createData(List<DictionaryInfo> infoList) {
        List<ChoiceItem> data = new ArrayList<>();
        for (DictionaryInfo info : infoList) {
            data.add(new ChoiceItem(info.getTypeId(), info.getTypeName()));

        }
        return data;
    }

    /**
     * Gives a new chip the unchecked background for the mode; notifyDataChanged sets its text and
     * state afterwards.
     */
    private View createView(int choiceMode) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_choice, this, false);
        TextView tv = view.findViewById(R.id.tv_item);
        tv.setTextColor(Color.BLACK);
        switch (choiceMode) {
            case SINGLE_CHOICE:
            case SINGLE_CHOICE_CANCEL:
                tv.setBackground(getDrawable(mConfig.singleNormalBg));
                break;
            case MULTIPLY_CHOICE:
                tv.setBackground(getDrawable(mConfig.multiNormalBg));
                break;
        }
        return view;
    }

    /**
     * Updates both the tag and the style of one child and reports the change once; pos must be a
     * valid child index.
     */
    public void setCheckState(int pos, boolean checked) {
        // In the single modes this first unchecks the child still tagged as checked, so at most
        // one stays checked; that clearing is not reported to the listener.
        if (mChoiceMode == SINGLE_CHOICE || mChoiceMode == SINGLE_CHOICE_CANCEL) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                TextView tv = childAt.findViewById(R.id.tv_item);
                Object tag = childAt.getTag();
                if (tag != null) {//矫正状态
                    childAt.setTag(null);
                    setChoiceViewState(tv, false, SINGLE_CHOICE);
                    break;
                }
            }
        }
        View childAt = getChildAt(pos);
        TextView tv = childAt.findViewById(R.id.tv_item);
        setChoiceViewState(tv, checked, mChoiceMode);
        childAt.setTag(checked ? "" : null);
        // If the listener calls setCheckState again, the nested call still updates the view but
        // does not notify, which stops listeners from triggering each other endlessly.
        if (mBroadcasting) {
            return;
        }
        mBroadcasting = true;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(pos, checked, adapter.getItem(pos));
        }
        mBroadcasting = false;
    }

    /**
     * 使用名称设置选择
     */
    public void setCheckStateByTitle(String title) {
        // Checks only the first item whose title matches, without clearing other checks or
        // notifying the checked-change listener; an unmatched title changes nothing.
        String psId = "";
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChoiceItem item = adapter.getItem(i);
            if (title.equals(item.getItemTitle())) {
                View childAt = getChildAt(i);
                TextView tv =  childAt.findViewById(R.id.tv_item);
                childAt.setTag(psId);
                setChoiceViewState(tv, true, mChoiceMode);
                // When that chip's bottom edge lies 200dp or more below the top of this view, the
                // listener is told, so the caller can expand to show all content.
                if(childAt.getBottom() >= dipToPx(getContext(),200)){
                    if (onShowAllContentListener != null) {
                        onShowAllContentListener.onShowAllContent();
                    }
                }
                break;
            }
        }
    }

    /**
     * 使用id设置选择
     *
     * @param id 既选的id
     */
    public void setCheckStateById(String id) {
        List<String> data = new ArrayList<>();
        data.add(id);
        setCheckStateByIds(data);
    }

    /**
     * Clears every current check, each uncheck being reported through setCheckState, then checks
     * the first child whose item id equals each given id. In a single mode each match replaces the
     * previous one, so the last matching id wins; ids with no match are skipped.
     */
    public void setCheckStateByIds(List<String> ids) {
        clearAllCheckState();
        for (String id : ids) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                ChoiceItem item = adapter.getItem(i);
                if (id.equals(item.getItemId())) {
                    setCheckState(i, true);
                    break;
                }
            }
        }
    }

    /**
     * Default drawables for the four states; subclasses can override this to change the look.
     */
    protected BackgroundConfig createConfig() {
        return new BackgroundConfig()
                .setSingleNormal(R.drawable.bg_single_choice_normal_shape)
                .setSingleSelected(R.drawable.bg_single_chocie_select_shape)
                .setMultiNormal(R.drawable.bg_multiply_choice_normal_shape)
                .setMultiSelected(R.drawable.bg_multiply_choice_select_shape);
    }

    /**
     * Each checked child goes through setCheckState(i, false), so the listener hears about every
     * item that was checked.
     */
    public void clearAllCheckState() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            if (tag != null) {
                setCheckState(i, false);
            }
        }
    }

    /**
     * 设置RowHeight行高 (px)
     *
     * @param rowHeight 行高
     */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        requestLayout();
    }

    /**
     * 设置Item间隔
     *
     * @param itemMargin 间隔
     */
    public void setItemMargin(int itemMargin) {
        mItemMargin = itemMargin;
        requestLayout();
    }

    /**
     * 设置每个Item的CheckedState变化回调
     *
     * @param onCheckedChangeListener 回调接口
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 设置Item点击
     *
     * @param onItemClickListener 回调
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnShowAllContentListener(OnShowAllContentListener onShowAllContentListener) {
        this.onShowAllContentListener = onShowAllContentListener;
    }

    public OnShowAllContentListener getOnShowAllContentListener() {
        return onShowAllContentListener;
    }

    /**
     * dp转换为px
     *
     * @param context Context对象
     * @param dpValue dp值
     * @return px值
     */
    public int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 30dp at density 1.5 gives 45 + 0.5 = 45.5, truncated to 45.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取选中的Id
     *
     * @return id集合
     */
    public List<String> getAllCheckedIds() {
        // The order follows child order, not the order in which items were checked.
        List<String> ids = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            if (tag != null) {
                ids.add(adapter.getItem(i).getItemId());
            }
        }
        return ids;
    }

    /**
     * 获取选中的名称
     */
    public List<String> getAllCheckedTitle() {
        List<String> titles = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            if (tag != null) {
                titles.add(adapter.getItem(i).getItemTitle());
            }
        }
        return titles;
    }

    public boolean isChecked(int index) {
        return getChildAt(index).getTag() != null;
    }

    /**
     * The int id is compared as its decimal string, so 7 matches item id "7" but not "07"; the
     * result is false when no item has that id.
     */
    public boolean isCheckedById(int id) {
        boolean isCheck = false;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChoiceItem item = adapter.getItem(i);
            if (String.valueOf(id).equals(item.getItemId())) {
                View childAt = getChildAt(i);
                Object tag = childAt.getTag();
                isCheck = tag != null;
                break;
            }
        }
        return isCheck;
    }

    /**
     * 以逗号分隔，获取所有选中Id
     *
     * @return 格式如：1,23,232
     */
    public String getStringIds() {
        // Joins with commas and drops the trailing one: ids "1" and "23" build "1,23," and then
        // "1,23"; with nothing checked the result is an empty string.
        List<String> ids = getAllCheckedIds();
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(",");

        }
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 更新数据，相当于更新dataSet
     */
    public void notifyDataChanged() {
        // A missing or empty adapter removes every chip. Otherwise children are trimmed from the
        // end or appended until their count equals the adapter's, so existing views are reused.
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
        } else {
            int adapterCount = adapter.getCount();
            while (adapterCount < getChildCount()) {
                removeViewAt(getChildCount() - 1);
            }
            while (adapterCount > getChildCount()) {
                addView(createView(mChoiceMode));
            }
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Copied into an effectively final local so the click listener below can capture
                // this child's index.
                int position = i;

                final View itemView = getChildAt(i);
                TextView tv = itemView.findViewById(R.id.tv_item);
                tv.setText(adapter.getItem(i).getItemTitle());
                // On every rebind the adapter's isItemChecked sets the starting state, replacing
                // any check made earlier through clicks or setters.
                boolean itemChecked = adapter.isItemChecked(i);
                setChoiceViewState(tv, itemChecked, mChoiceMode);
                itemView.setTag(itemChecked ? "" : null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to Activity, so this view must sit in an Activity
                        // context or a click throws.
                        hideSoftInput((Activity) getContext());
                        boolean isChecked = itemView.getTag() != null;
                        if (mChoiceMode == SINGLE_CHOICE && isChecked) {
                            //单选形式,已经选中时不再响应
                            return;
                        }
                        // The item-click listener fires before canToggleItem is asked, so it hears
                        // about clicks even when the toggle is then refused.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, adapter.getItem(position));
                        }
                        if (!adapter.canToggleItem(isChecked, position)) {
                            return;
                        }
                        if (mChoiceMode == SINGLE_CHOICE || mChoiceMode == SINGLE_CHOICE_CANCEL) {
                            //单选方式，校准数据
                            int c2 = getChildCount();
                            for (int j = 0; j < c2; j++) {
                                View c = getChildAt(j);
                                TextView t = c.findViewById(R.id.tv_item);
                                // In SINGLE_CHOICE_CANCEL this can find the clicked chip itself;
                                // it is cleared here and then flipped to unchecked below, so
                                // clicking the selected item deselects it.
                                if (c.getTag() != null) {
                                    c.setTag(null);
                                    setChoiceViewState(t, false, SINGLE_CHOICE);
                                    break;
                                }
                            }
                        }
                        isChecked = !isChecked;
                        setChoiceViewState(tv, isChecked, mChoiceMode);
                        itemView.setTag(isChecked ? "" : null);
                        // Only the clicked item is reported; a chip unchecked by the single-mode
                        // loop above is not.
                        if (onCheckedChangeListener != null) {
                            onCheckedChangeListener.onCheckedChanged(position, isChecked, adapter.getItem(position));
                        }
                    }
                });
            }
        }
        // Relayout because the chip count or the text widths may have changed.
        requestLayout();

    }

    /**
     * 设置ChoiceView的TextView选中样式
     *
     * @param tv      要设置的TextView
     * @param checked 是否选中？
     * @param mode    模式，单选还是多选
     */
    private void setChoiceViewState(TextView tv, boolean checked, int mode) {
        // With the style switch off, neither colour nor background changes.
        if (!itemStateEnable) return;
        switch (mode) {
            case SINGLE_CHOICE:
            case SINGLE_CHOICE_CANCEL:
                if (checked) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(getDrawable(mConfig.singleSelectedBg));
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setBackground(getDrawable(mConfig.singleNormalBg));
                }
                break;
            case MULTIPLY_CHOICE:
                if (checked) {
                    tv.setTextColor(getResources().getColor(R.color.color_DF6A02));
                    tv.setBackground(getDrawable(mConfig.multiSelectedBg));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.color_1A1A1A));
                    tv.setBackground(getDrawable(mConfig.multiNormalBg));
                }
                break;

        }
    }

    private Drawable getDrawable(@DrawableRes int id) {
        // -1 stands for no drawable and clears the background instead of looking up a resource.
        if (id == -1) {
            return null;
        } else {
            return ContextCompat.getDrawable(getContext(), id);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param activity 上下文
     */
    private void hideSoftInput(Activity activity) {
        // Acts only when some view has focus with a window token, so a click with no focused input
        // does nothing here.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 选择状态改变 接口
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position, boolean isChecked, ChoiceItem item);
    }

    /**
     * 选择每一项的点击事件
     * 同时在每项的checked改变的时候，触发
     * {@link CheckGroupView.OnCheckedChangeListener}
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ChoiceItem data);
    }

    /**
     * 按名称选中的项底部超过200dp时的回调，用于展示全部内容
     */
    public interface OnShowAllContentListener {
        void onShowAllContent();

    }


    /**
     * Adapter,处理数据绑定
     */
    public interface ChoiceAdapter {
        /**
         * 根据adapter中的checked状态
         *
         * @return true表示checked
         */
        boolean isItemChecked(int position);

        /**
         * 是否可以更改Item的状态
         *
         * @param isChecked 当前的选中状态
         * @param position  位置
         * @return true表示通过{@link CheckGroupView.OnCheckedChangeListener}
         * 反馈出去，否则不反馈
         */
        boolean canToggleItem(boolean isChecked, int position);

        ChoiceItem getItem(int pos);

        int getCount();
    }


    /**
     * Holds a fixed list; every item starts unchecked and may always be toggled.
     */
    public static class SimpleChoiceAdapter implements ChoiceAdapter {
        private List<ChoiceItem> items;

        public SimpleChoiceAdapter(List<ChoiceItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChoiceItem getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public boolean isItemChecked(int position) {
            return false;
        }

        @Override
        public boolean canToggleItem(boolean isChecked, int position) {
            return true;
        }
    }


    /**
     * Equality and hash use both id and title, and either one may be null.
     */
    public static class ChoiceItem {
        /**
         * Choice的id
         */
        private String itemId;
        /**
         * 显示名称
         */
        private String itemTitle;

        public ChoiceItem(String itemId, String itemTitle) {
            this.itemId = itemId;
            this.itemTitle = itemTitle;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ChoiceItem)) return false;
            ChoiceItem that = (ChoiceItem) o;
            return Objects.equals(itemId, that.itemId) && Objects.equals(itemTitle, that.itemTitle);
        }

        @Override
        public int hashCode() {
            return Objects.hash(itemId, itemTitle);
        }
    }

    /**
     * A non-static inner class whose setters return the config itself, so calls can be chained as
     * in createConfig. The fields hold drawable resource ids, where -1 means none.
     */
    public class BackgroundConfig {
        /**
         * 单选状态,未选中时
         */
        int singleNormalBg;
        /**
         * 单选状态,选中时
         */
        int singleSelectedBg;
        /**
         * 多选状态，未选中时
         */
        int multiNormalBg;
        /**
         * 多选状态，选中时
         */
        int multiSelectedBg;

        public BackgroundConfig setSingleNormal(@DrawableRes int res) {
            singleNormalBg = res;
            return BackgroundConfig.this;
        }


        public BackgroundConfig setSingleSelected(@DrawableRes int res) {
            singleSelectedBg = res;
            return BackgroundConfig.this;
        }


        public BackgroundConfig setMultiNormal(@DrawableRes int res) {
            multiNormalBg = res;
            return BackgroundConfig.this;
        }


        public BackgroundConfig setMultiSelected(@DrawableRes int res) {
            multiSelectedBg = res;
            return BackgroundConfig.this;
        }
    }

    /**
     * Replaces margin, mode and data together and rebinds at once; entries must follow the
     * "id|title" format.
     */
    public void setDataSource(CharSequence[] sources, int pad, int mode) {
        mItemMargin = pad;
        mChoiceMode = mode;
        setAdapter(new SimpleChoiceAdapter(createData(sources)));

    }

    private List<ChoiceItem> createData(CharSequence[] dataSource) {
        List<ChoiceItem> data = new ArrayList<>();
        String id;
        String title;
        for (CharSequence s : dataSource) {
            String str = s.toString();
            // The split must give exactly two parts: "1|A" yields id "1" and title "A", while
            // "1|A|B" splits into three parts and "1|" into one, so both throw.
            if (str.contains("|") && str.split("\\|").length == 2) {
                id = str.split("\\|")[0];
                title = str.split("\\|")[1];
                data.add(new ChoiceItem(id, title));
            } else {
                throw new IllegalArgumentException("数据格式不正确，请遵循如：1|体检");
            }
        }
        return data;
    }

    public void setDataSource(List<DictionaryInfo> listData, int itemPadding, int mode) {
        mItemMargin = itemPadding;
        mChoiceMode = mode;
        setAdapter(new SimpleChoiceAdapter(createData(listData)));
    }

    /**
     * Rebinds immediately, so any check state the new adapter's isItemChecked does not report is
     * lost.
     */
    public void setAdapter(ChoiceAdapter adapter) {
        this.adapter = adapter;
        notifyDataChanged();
    }

    /**
     * 设置此ChoiceGroup是单选(cancel)还是多选
     */
    public void setChoiceMode(int choiceMode) {
        // Rebinds all chips so backgrounds match the new mode; check state is reset from the
        // adapter.
        mChoiceMode = choiceMode;
        notifyDataChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //自己处理的padding
        int width = r - l - getPaddingLeft() - getPaddingRight();
        // Here x tracks the top of the current row and y the left edge of the next chip, both
        // starting inside the padding.
        int x = getPaddingTop();
        int y = getPaddingLeft();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int w = childAt.getMeasuredWidth();
            //当前行没有内容时，直接布局到第一行，否则会出现重叠
            if (y != getPaddingLeft() && (y + w > width + getPaddingLeft())) {
                y = getPaddingLeft();
                x += rowHeight;
            }
            int l1 = y;
            int t1 = x;
            int r1 = y + w;
            int b1 = x + childAt.getMeasuredHeight();
            childAt.layout(l1, t1, r1, b1);
            // The margin is added only between chips in a row; rows sit exactly rowHeight apart
            // with no extra gap.
            y = r1 + mItemMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //自己处理的padding
        int width = widthSize - getPaddingLeft() - getPaddingRight();
        int x = getPaddingTop();
        int y = getPaddingLeft();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Each chip may be at most the content width and is forced to exactly rowHeight tall.
            childAt.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            int w = childAt.getMeasuredWidth();
            //当前行没有内容时，直接布局到第一行，否则会出现重叠
            if (y != getPaddingLeft() && (y + w > width + getPaddingLeft())) {
                y = getPaddingLeft();
                x += rowHeight;
            }
            y = y + w + mItemMargin;
        }
        // Counts the last row; with no children the height is just the vertical padding. Chips
        // filling 3 rows with rowHeight 100 and no padding give 300.
        if (childCount > 0) {
            x += rowHeight;
        }
        x += getPaddingBottom();
        // The width follows the parent's spec via getDefaultSize, while the computed height is
        // used as it is, whatever the height spec says.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), x);
    }
}
