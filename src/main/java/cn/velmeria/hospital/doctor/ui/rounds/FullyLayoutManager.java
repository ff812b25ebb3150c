/*
 * Measures a RecyclerView to fit its content whenever the parent does not fix both dimensions, so
 * a list can wrap its items. onMeasure seeds the shared childSize buffer through cacheChildSize.
 * It then calls measureChild for each item in turn, which writes that child's size, including
 * margins and decorations, into childSize. The sizes are added up along the scroll axis until the
 * parent's limit is reached. markInsetsDirty runs around each measurement so decoration insets are
 * recalculated. The total plus padding, clamped to any limit, becomes the measured dimension.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class FullyLayoutManager extends LinearLayoutManager {

    /**
     * Holds the last measured child width and height. A child that cannot be measured reuses these
     * values, and both entries being zero means the buffer must be seeded again.
     */
    private final int[] childSize = new int[2];
    private final Rect tempRect = new Rect();
    private RecyclerView recyclerView = null;

    /**
     * Fallback length in pixels along the scroll axis, used for a child that has not been measured
     * yet.
     */
    private int defaultSize = 100;

    private int layoutMode = View.OVER_SCROLL_ALWAYS;

    private boolean skipMeasure;

    public FullyLayoutManager(Context context) {
        super(context);
    }

    /**
     * Builds a spec with size 0 and mode UNSPECIFIED, which lets the child choose its own length
     * along the scroll axis.
     */
    public static int makeUnspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 设置layoutManager的方向
     *
     * @param orientation 布局的方向
     */
    @Override
    public void setOrientation(int orientation) {
        // The null check is needed because the LinearLayoutManager constructor calls
        // setOrientation before this subclass's field initializers have run.
        if (childSize != null) {
            if (getOrientation() != orientation) {
                // Zeroing both entries makes cacheChildSize seed the buffer again for the new axis
                // on the next measure.
                childSize[0] = 0;
                childSize[1] = 0;
            }
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean hasWidthLimit = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightLimit = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean isExactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean isExactHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = makeUnspecifiedMeasureSpec();
        // With both sizes fixed there is nothing to wrap, so the stock measurement is used.
        if (isExactWidth && isExactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final boolean isVertical = getOrientation() == VERTICAL;
        cacheChildSize(widthSize, heightSize, isVertical);
        recycler.clear();
        final int scrapSize = state.getItemCount();
        final int childCount = getItemCount();

        int maxWidth = 0;
        int maxHeight = 0;

        for (int index = 0; index < childCount; index++) {
            if (isVertical) {
                if (!this.skipMeasure) {
                    // Items at or beyond state.getItemCount are not measured, so their length
                    // comes from whatever childSize already holds.
                    if (index < scrapSize) {
                        this.measureChild(recycler, index, widthSize, unspecified, childSize);
                    } else {
                        this.skipChild(index);
                    }
                }
                maxHeight += childSize[1];
                if (index == 0) {
                    // The cross-axis size comes from the first child only; the widths of later
                    // children are not compared.
                    maxWidth = childSize[0];
                }
                // Example: vertical, AT_MOST 500 px, each child 120 px high. The sum goes 120,
                // 240, 360, 480, 600, and the loop stops after the fifth child. Padding of 20 then
                // gives 620, which is clamped to 500.
                if (hasHeightLimit && maxHeight >= heightSize) {
                    break;
                }
            } else {
                if (!this.skipMeasure) {
                    if (index < scrapSize) {
                        this.measureChild(recycler, index, unspecified, heightSize, childSize);
                    } else {
                        this.skipChild(index);
                    }
                }
                maxWidth += childSize[0];
                if (index == 0) {
                    maxHeight = childSize[1];
                }
                if (hasWidthLimit && maxWidth >= widthSize) {
                    break;
                }
            }
        }

        if (isExactWidth) {
            maxWidth = widthSize;
        } else {
            maxWidth += getPaddingLeft() + getPaddingRight();
            if (hasWidthLimit) {
                maxWidth = Math.min(maxWidth, widthSize);
            }
        }
        if (isExactHeight) {
            maxHeight = heightSize;
        } else {
            maxHeight += getPaddingTop() + getPaddingBottom();
            if (hasHeightLimit) {
                maxHeight = Math.min(maxHeight, heightSize);
            }
        }

        setMeasuredDimension(maxWidth, maxHeight);
        if (this.recyclerView != null) {
            // In OVER_SCROLL_IF_CONTENT_SCROLLS mode only, over-scroll is switched off when the
            // content fits within the limit and switched on otherwise.
            if (this.layoutMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                boolean contentFits = ((isVertical && (!hasHeightLimit || maxHeight < heightSize))
                        || (!isVertical && (!hasWidthLimit || maxWidth < widthSize)));
                ViewCompat.setOverScrollMode(this.recyclerView, contentFits ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }
        }
    }

    private void cacheChildSize(int widthSize, int heightSize, boolean isVertical) {
        // Seeds the buffer only when it is empty: the cross axis takes the parent size and the
        // scroll axis takes defaultSize.
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (isVertical) {
                childSize[0] = widthSize;
                childSize[1] = defaultSize;
            } else {
                childSize[0] = defaultSize;
                childSize[1] = heightSize;
            }
        }
    }

    private static Field insetsDirtyField = null;
    /**
     * Shared by all instances: once the field lookup or write fails, every later call skips
     * reflection entirely.
     */
    private static boolean reflectionEnabled = true;

    private static void markInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                // Setting mInsetsDirty makes calculateItemDecorationsForChild recompute the
                // decoration insets instead of returning a cached result.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        } catch (NoSuchFieldException | IllegalAccessException unused) {
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

    @SuppressWarnings({"UnusedReturnValue", "SameParameterValue"})
    private void measureChild(RecyclerView.Recycler recycler,
                              int childIndex,
                              int parentWidthMeasureSpec,
                              int parentHeightMeasureSpec,
                              int[] outMeasuredSize) {
        final View child;
        try {
            // A position that no longer exists returns early and leaves outMeasuredSize unchanged,
            // so the caller reuses the previous size.
            child = recycler.getViewForPosition(childIndex);
        } catch (IndexOutOfBoundsException ignored) {
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        markInsetsDirty(lp);
        calculateItemDecorationsForChild(child, this.tempRect);
        // Subtracts padding, margins and decoration widths from the parent spec, the same way
        // RecyclerView does for its own children.
        final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin +
                        getRightDecorationWidth(child) + getLeftDecorationWidth(child), lp.width, canScrollHorizontally());
        final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin +
                        getTopDecorationHeight(child) + getBottomDecorationHeight(child), lp.height, canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);
        // The reported size includes margins, so the sum in onMeasure matches the space each item
        // takes up in layout.
        outMeasuredSize[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        outMeasuredSize[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
        // Marking the insets dirty again makes the real layout pass recompute decorations for this
        // view.
        markInsetsDirty(lp);
        // The view goes back to the pool so the layout pass can reuse it instead of creating a new
        // one.
        recycler.recycleView(child);
    }

    private void skipChild(int index) {
    }

}
