/*
 * Factory methods return grid or linear layout managers; the wrap-content grid variant sizes the
 * RecyclerView from its items. Its onMeasure calls measureChild once per item. measureChild
 * measures the view at position 0 and writes width and height, including margins, into the shared
 * measuredSize array. onMeasure adds one entry per span group along the orientation axis and takes
 * the cross size from the first pass. An EXACTLY spec from the parent overrides either computed
 * dimension.
 */
package cn.velmeria.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 LayoutManager 创建工具，包含按内容测量宽高的GridLayoutManager。
 */
public final class RecyclerViewLayoutManagers {

    public static GridLayoutManager createWrapContentGridLayoutManager(Context context, int spanCount) {
        return new WrapContentGridLayoutManager(context, spanCount);
    }

    public static GridLayoutManager createGridLayoutManager(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount);
    }

    public static LinearLayoutManager createHorizontalLinearLayoutManager(Context context){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    public static LinearLayoutManager createVerticalLinearLayoutManager(Context context){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    static class WrapContentGridLayoutManager extends GridLayoutManager {

        /**
         * Output buffer reused across calls: index 0 is the width and index 1 the height, both
         * including margins. It keeps its last values when a measurement is skipped or fails.
         */
        private int[] measuredSize = new int[2];

        public WrapContentGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        private void measureChild(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int widthSpec, int heightSpec, int[] result) {
            // Positions at or beyond the state's item count leave the result untouched.
            if (position >= state.getItemCount()) {
                return;
            }
            try {
                // 始终取第一个位置的子View进行测量
                View view = recycler.getViewForPosition(0);

                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // The manager's padding is subtracted, and the child's LayoutParams size
                    // (exact, MATCH_PARENT or WRAP_CONTENT) is resolved against the given spec.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    result[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    result[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                    // The view is returned to the recycler's pool after measuring, so a later
                    // layout pass can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // A failure, such as an adapter exception, is printed, and result keeps its
                // previous values.
                e.printStackTrace();
            }
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);

            int width = 0;

            int height = 0;

            final int count = getItemCount();

            int spanCount = getSpanCount();

            // With no items the loop does not run, so any dimension not given as EXACTLY measures
            // 0.
            for (int i = 0; i < count; i++) {

                // Both specs are UNSPECIFIED, so the child reports its wanted size, unless its
                // LayoutParams give a fixed size.
                measureChild(recycler, state, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

                if (getOrientation() == LinearLayoutManager.HORIZONTAL) {

                    // In a horizontal grid each group of spanCount items forms one column, so only
                    // the group's first item adds width; the height comes from the first pass
                    // only.
                    if (i % spanCount == 0) {
                        width = width + measuredSize[0];
                    }
                    if (i == 0) {
                        height = measuredSize[1];
                    }

                } else {

                    // Example: vertical orientation, spanCount 3, 7 items, each 50 tall: i = 0, 3
                    // and 6 add, giving a height of 150, and the width comes from the first pass.
                    if (i % spanCount == 0) {
                        height = height + measuredSize[1];
                    }

                    if (i == 0) {
                        width = measuredSize[0];
                    }

                }
            }
            //保存测量后的宽高，EXACTLY模式下使用给定尺寸
            if (widthMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
            }

            if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
            }

            // Under AT_MOST or UNSPECIFIED the summed size is used as it is, without limiting it
            // to widthSize or heightSize.
            setMeasuredDimension(width, height);
        }
    }
}
