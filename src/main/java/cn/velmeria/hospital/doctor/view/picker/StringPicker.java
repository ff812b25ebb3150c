/*
 * Draws a vertically scrolling, wrap-around list of strings from a StringPickerAdapter and tracks
 * which string sits in the middle. One pixel offset drives it: drags add to it through the gesture
 * detector, and flings and snaps animate it through the Scroller and computeScroll. onDraw and
 * getCurrentPosition work out the centred item and the leftover shift from that offset. Each time
 * the centred item changes during a drag or an animation, the listener gets the wrapped index, and
 * a released drag or a finished fling ends in a short animation onto a whole item.
 */
package cn.velmeria.hospital.doctor.view.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import cn.velmeria.hospital.doctor.R;

public class StringPicker extends View {
	private TextPaint paint;
	private int textSize;
	private int textColorItem;
	private int textColorSelected;
	
	/**
	 * Baseline shift worked out from the font metrics in setTextSize; drawText adds half of it to
	 * each row's y.
	 */
	private float textDy;
	
	private Scroller scroller;
	private GestureDetector gestureDetector;
	
	/**
	 * Scroll distance in pixels from item 0. It grows as content moves up and may go negative or
	 * past the last item, because positions are wrapped by the adapter count when they are read.
	 */
	private float offset = 0;
	private int itemHeight;
	/**
	 * Marks the running Scroller animation as a fling, so computeScroll starts a snap once it
	 * stops.
	 */
	private boolean isFling = false;
	
	private StringPickerAdapter stringPickerAdapter;
	
	private OnStringPickerItemChangeListener onStringPickerItemChangeListener;
	
	/**
	 * Last centred position already reported, so the listener is told only when the position
	 * crosses into another item.
	 */
	private int currentItem;
	
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Clearing the flag and stopping the scroller on touch-down keeps an interrupted fling
			// from snapping afterwards.
			isFling = false;
			scroller.forceFinished(true);
			currentItem = getCurrentPosition();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is positive when the finger moves up, so the list moves on to later items.
			offset += distanceY;
			if (currentItem != getCurrentPosition()) {
				currentItem = getCurrentPosition();
				notifyChange(currentItem);
			}
			invalidate();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			isFling = true;
			// Velocity is negated to match offset's direction and scaled by two thirds with
			// integer division, so a velocityY of 900 gives -600. The bounds are open because the
			// list wraps.
			scroller.fling(0, (int)offset, 0, - (int)velocityY / 3 * 2, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
			invalidate();
			return true;
		}
		
	};

	public StringPicker(Context context) {
		this(context, null);
	}
	
	public StringPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public void setOnStringPickerItemChangeListener(OnStringPickerItemChangeListener onStringPickerItemChangeListener) {
		this.onStringPickerItemChangeListener = onStringPickerItemChangeListener;
	}
	
	private void notifyChange(int position) {
		if (onStringPickerItemChangeListener != null)
			onStringPickerItemChangeListener.onItemChange(this, changeItem(position), stringPickerAdapter);
	}
	
	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		paint.setTextSize(textSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		textDy = (fontMetrics.bottom - fontMetrics.top) / 2 - (fontMetrics.bottom - fontMetrics.descent);
		
		this.textSize = textSize;
		invalidate();
	}

	public int getTextColorItem() {
		return textColorItem;
	}

	public void setTextColorItem(int textColorItem) {
		this.textColorItem = textColorItem;
		invalidate();
	}

	public int getTextColorSelected() {
		return textColorSelected;
	}

	public void setTextColorSelected(int textColorSelected) {
		this.textColorSelected = textColorSelected;
		invalidate();
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		if (this.itemHeight != itemHeight) {
			int oldCurrentItem = getCurrentPosition();
			// Keeps the same centred position but drops any partial scroll: position 3 with a new
			// height of 96 gives offset 288. The position is read before the field changes, so the
			// old height is used.
			offset = itemHeight * oldCurrentItem;
			this.itemHeight = itemHeight;
			invalidate();
		}
	}
	
	public StringPickerAdapter getStringPickerAdapter() {
		return stringPickerAdapter;
	}

	public void setStringPickerAdapter(StringPickerAdapter stringPickerAdapter) {
		this.stringPickerAdapter = stringPickerAdapter;
		invalidate();
	}
	
	public void setCurrentItem(int currentItem) {
		if (getCurrentPosition() != currentItem) {
			// Uses the stored item height, so during init this gives 0 and init recomputes offset
			// once the height is set.
			offset = getItemHeight() * currentItem;
			this.currentItem = currentItem;
			invalidate();
		}
	}
	
	private void init(AttributeSet attrs) {
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        
        // Attributes are read by index into R.styleable.StringPicker; text size defaults to 18 px
        // and item height to 48 dp in pixels.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StringPicker);
        setTextSize(typedArray.getDimensionPixelSize(0, 18));
        setTextColorItem(typedArray.getColor(1, Color.parseColor("#BDBFC4")));
        setTextColorSelected(typedArray.getColor(2, Color.parseColor("#50B3FA")));
        setCurrentItem(typedArray.getInt(5, 0));
        
        setItemHeight(typedArray.getDimensionPixelSize(3, (int) (getResources().getDisplayMetrics().density * 48)));
        offset = getItemHeight() * currentItem;
        
        String values = typedArray.getString(4);
        
        // The attribute is a comma-separated list, and each piece becomes one item.
        if (values != null)
        	setStringPickerAdapter(new SimpleStringPickerAdapter(values.split(",")));
        
        typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (stringPickerAdapter != null) {
			int itemOffset = getItemOffset();
			int currentItem = getCurrentPosition();
			
			int height = getHeight();
			int dx = getWidth() / 2;
			// Centre line of the middle row, moved up by the partial scroll: offset 130 with
			// height 48 gives itemOffset 34.
			int startY = height / 2 - itemOffset;
			
			//draw current item
			drawText(canvas, getItem(currentItem), dx, startY, textColorSelected);
			
			//draw previous items
			int topDx = startY;
			int topPosivition = currentItem;
			// Rows are stacked one item height apart outward from the centred row until they pass
			// the edge, and getItem wraps indices so the list repeats.
			while (topDx > 0) {
				topDx -= getItemHeight();
				topPosivition--;
				drawText(canvas, getItem(topPosivition), dx, topDx, textColorItem);
			}
			
			//draw next items
			topDx = startY;
			topPosivition = currentItem;
			while (topDx < height) {
				topDx += getItemHeight();
				topPosivition++;
				drawText(canvas, getItem(topPosivition), dx, topDx, textColorItem);
			}
		}
	}
	
	private int getItemOffset() {
		// The remainder keeps offset's sign: -30 with height 48 gives -30, and snapping by its
		// negation brings offset back to 0.
		return ((int)offset) % getItemHeight();
	}
	
	private String getItem(int item) {
		return stringPickerAdapter.getItem(changeItem(item));
	}
	
	private int changeItem(int item) {
		// Java's remainder can be negative, so adding the count maps -1 to the last item.
		int itemId = item % stringPickerAdapter.getCount();
		if (itemId < 0)
			itemId += stringPickerAdapter.getCount();
		return itemId;
	}
	
	public int getCurrentItem() {
		return changeItem(getCurrentPosition());
	}
	
	private int getCurrentPosition() {
		int i = 0;
		if (itemHeight > 0) {
			// Division truncates toward zero, so with height 48 offsets from -47 to 47 give 0, and
			// -50 gives -1, which wraps to count-1. While itemHeight is 0 this returns 0 without
			// touching the adapter.
			i = ((int)offset) / itemHeight % stringPickerAdapter.getCount();
			if (i < 0)
				i += stringPickerAdapter.getCount();		
		}
		return i;
	}
	
	private void drawText(Canvas canvas, String text, float x, float y, int color) {
		paint.setColor(color);
		canvas.drawText(text, x, textDy / 2 + y , paint);
	}

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
        	offset = scroller.getCurrY();
        	if (currentItem != getCurrentPosition()) {
        		currentItem = getCurrentPosition();
        		notifyChange(currentItem);
        	}
            postInvalidate();
        } else {
        	// After a fling, a 300 ms scroll removes the partial offset. The flag is cleared
        	// first, so the end of this snap does not start another.
        	if (isFling) {
            	isFling = false;
            	int itemOffset = getItemOffset();
            	scroller.startScroll(0, (int)offset, 0, - itemOffset, 300);
            	postInvalidate();
            }
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (stringPickerAdapter != null) {
			// Base handling runs first so click listeners set on the view still fire.
			super.onTouchEvent(event);
			boolean result = gestureDetector.onTouchEvent(event);
			// The detector returns false on an up that started no fling, so a released drag or a
			// cancel snaps here. After a fling, computeScroll snaps instead.
			if (! result) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					int itemOffset = getItemOffset();
					scroller.startScroll(0, (int)offset, 0, - itemOffset, 400);
					invalidate();
				}
			}
			// Consuming every event while an adapter is set keeps the rest of the gesture coming
			// to this view.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
