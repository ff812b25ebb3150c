/*
 * Lays out a list of images as a grid of equal cells, with rows cells to a line (three by
 * default), each cell as tall as its width times scale. onMeasure sizes every child from the
 * available width and reports a height that fits all lines; onLayout places the children line by
 * line using the same cell size and the spacing read from XML. setImages replaces all children
 * with one image view per entry and reports taps by list position.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

import app.common.ImageLoader;

public class JiuGongGeImageView extends ViewGroup {

    /**
     * The number of cells in each line, not the number of lines; measure and layout both divide by
     * it.
     */
    private int rows = 3;
    private float scale = 1.0F;
    private int contentHorizontalPadding;
    private int contentVerticalPadding;
    private OnImageClickListener onImageClickListener;

    public JiuGongGeImageView(Context context) {
        this(context, null);
    }

    public JiuGongGeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JiuGongGeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.JiuGongGeImageView);
        setContentHorizontalPadding(t.getDimensionPixelSize(0, 0));
        setContentVerticalPadding(t.getDimensionPixelSize(1, 0));
        t.recycle();
    }

    private int getItemWidth(int maxWidth) {
        // Example: width 330, no padding, spacing 15 and rows 3 give (330 - 30) / 3 = 100 pixels;
        // integer division drops any remainder.
        return (maxWidth - getPaddingLeft() - getPaddingRight() - (rows - 1) * contentHorizontalPadding) / rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemWidth = getItemWidth(getWidth());
        int itemHeight = (int) (itemWidth * scale);
        // Line count rounded up: 7 children give ceil(7 / 3) = 3.
        double areaCount = Math.ceil((float) getChildCount() / rows);
        for (int k = 0; k < areaCount; k++) {
            int y = k * itemHeight + getPaddingTop() + contentVerticalPadding * k;
            for (int i = 0; i < rows; i++) {
                int index = k * rows + i;
                if (index < getChildCount()) {
                    View view = this.getChildAt(index);
                    int x = i * itemWidth + getPaddingLeft() + contentHorizontalPadding * i;
                    view.layout(x, y, x + itemWidth, y + itemHeight);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemWidth = getItemWidth(width);
        int itemHeight = (int) (itemWidth * scale);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get exact cell sizes, so each image fills its cell.
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        double areaCount = Math.ceil((float) getChildCount() / rows);
        // With 7 children, 100-pixel cells and spacing 15, the height is 3 × 100 + 2 × 15 = 330
        // plus vertical padding; with no children it is the padding alone.
        setMeasuredDimension(width, (int) (areaCount > 0 ? (itemHeight * areaCount + getPaddingTop() + getPaddingBottom() + (areaCount - 1) * contentVerticalPadding) : getPaddingTop() + getPaddingBottom()));
    }

    public void setContentHorizontalPadding(int contentHorizontalPadding) {
        this.contentHorizontalPadding = contentHorizontalPadding;
        // Spacing feeds both measure and layout, so a new layout pass is requested.
        requestLayout();
    }

    public void setContentVerticalPadding(int contentVerticalPadding) {
        this.contentVerticalPadding = contentVerticalPadding;
        requestLayout();
    }

    public void setImages(List<ImageInfo> imageUrls) {
        // Previous images are removed, so the grid shows only the new list.
        removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageInfo imageInfo = imageUrls.get(i);
            ImageView imageView = new ImageView(getContext());
            ImageLoader.loadImage(imageView, imageInfo.url);
            // A final copy is captured by the listener, so each tap reports that image's position
            // in the list.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onItemClick(index);
                    }
                }
            });
            addView(imageView);
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnImageClickListener {
        void onItemClick(int index);
    }

    /**
     * Holds the address passed to ImageLoader for one cell.
     */
    public static class ImageInfo {
        public String url;

    }

}
