/*
 * Lays tag views out left to right and wraps them into rows, with an 8 dp gap between tags and
 * between rows. setAdapter builds the children from the adapter and hands the old children back as
 * convert views. onMeasure and onLayout then walk the same children with the same wrapping rule,
 * so the layout matches the measured size. Children that are GONE are skipped in both passes and
 * take no gap.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局: shows the adapter's tag views side by side, starting a new row where one is full.
 */
public class CommonTagView extends ViewGroup {

    private final int spacing;
    private CommonTagViewAdapter adapter;

    public CommonTagView(Context context) {
        this(context, null);
    }

    public CommonTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, e.g. 16 px at density 2, used both as the gap between tags and as the
        // gap between rows.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the adapter's tags (again, when set anew).
     */
    public void setAdapter(CommonTagViewAdapter adapter) {
        this.adapter = adapter;
        // The old children are copied out before removeAllViews so the adapter can get them as
        // convert views; since they are removed first, a reused view has no parent when it is
        // added again.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        // A null adapter leaves the view empty.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reuse goes by position: child i is offered for tag i, and tags beyond the old count
            // get null.
            View convertView = i < old.length ? old[i] : null;
            addView(adapter.getView(convertView, i, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A new row starts when this tag would pass the width, except for a row's first tag,
            // so a tag wider than the row gets a row of its own. An unbounded width never wraps.
            // With 16 px spacing, a 300 px width and tags of 100, 120 and 90 px, x goes to 116,
            // then 252, and 252 + 90 > 300 wraps the third tag.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Only an unbounded width uses the widest row plus padding; any other mode takes the full
        // size given by the parent.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrapping rule as onMeasure, counted from the left padding instead of zero.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * 标签适配器
     */
    public interface CommonTagViewAdapter {
        int getCount();

        Object getItem(int position);

        /**
         * @param convertView an earlier tag view to reuse, or null
         * @param position    the tag's position
         * @param parent      this tag view
         * @return the view of the tag
         */
        View getView(View convertView, int position, CommonTagView parent);
    }
}
