/*
 * Draws a column of items around a centre row and scrolls it by touch, keeping the scroll as a
 * pixel offset (totalScrollY) from a base position (initPosition). Drags change the offset
 * directly in onTouchEvent. A fling hands the motion to an InertiaTimerTask, run every 5 ms on a
 * single background thread, which reaches the view through the main-looper handler. Settling
 * rounds the offset to whole rows and posts the OnItemSelectedRunnable when a listener is set.
 * setItems and setCurrentItem reset the offset to zero, and the executor is shut down when the
 * view leaves its window.
 */
package cn.velmeria.hospital.doctor.ui.im.picktime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择控件
 * <p>
 * Shows a column of items with the selected one in the middle. Dragging scrolls it, a fling keeps
 * it turning and slowing down ({@link InertiaTimerTask}); when it stops it settles on the nearest
 * item and the listener is told the new selection ({@link OnItemSelectedRunnable}). A looping
 * wheel goes round past its ends, another one stops at its first and last items.
 */
public class WheelView extends View {

    /** message: draw again */
    static final int WHAT_INVALIDATE = 1000;
    /** message: the fling has stopped, settle on an item */
    static final int WHAT_SETTLE = 2000;
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Messages from any thread are handled on the main looper, so a background task can ask for a
     * redraw or a settle without touching the view off the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_INVALIDATE) {
                invalidate();
            } else if (msg.what == WHAT_SETTLE) {
                settle();
            }
        }
    };

    /**
     * Never null: setItems turns null into an empty list, and a given list is kept as it is.
     */
    List<?> items = new ArrayList<>();
    boolean isLoop;
    /**
     * The item in the centre when totalScrollY is 0; it stays within 0..size-1, or is 0 when there
     * are no items.
     */
    int initPosition;
    /**
     * Pixels scrolled away from initPosition; positive values bring later items into the centre.
     */
    int totalScrollY;
    /**
     * Row height in pixels (40dp); with a density of 2 it is 80.
     */
    float itemHeightOuter;
    OnItemSelectedListener onItemSelectedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    private final OnItemSelectedRunnable selectedRunnable = new OnItemSelectedRunnable(this);
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 times density times the user's font scale, the size that 16sp gives.
        textPaint.setTextSize(16 * density * context.getResources().getConfiguration().fontScale);
        textPaint.setColor(0xFFAAAAAA);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(textPaint.getTextSize());
        centerTextPaint.setColor(0xFF333333);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        itemHeightOuter = 40 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A new fling replaces any running one; the executor is made on first use, and
                // again after a detach has shut it down.
                cancelFuture();
                if (executor == null) {
                    executor = Executors.newSingleThreadScheduledExecutor();
                }
                // The task starts at once and repeats 5 ms after each run ends, until cancelFuture
                // cancels it.
                future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY),
                        0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    /**
     * 设置选项; the first one is selected.
     */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        setCurrentItem(0);
    }

    /**
     * Selects the item without telling the listener.
     */
    public void setCurrentItem(int position) {
        cancelFuture();
        // Clamped into range: with 10 items, position 12 becomes 9 and -3 becomes 0.
        initPosition = items.isEmpty() ? 0 : Math.max(0, Math.min(position, items.size() - 1));
        totalScrollY = 0;
        selectedRunnable.oldIndex = initPosition;
        invalidate();
    }

    /**
     * 设置是否循环
     */
    public void setLoop(boolean loop) {
        this.isLoop = loop;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * @return the position of the item in the middle, -1 when there are no items
     */
    public int getSelectedPosition() {
        if (items.isEmpty()) {
            return -1;
        }
        // Float division, then rounding: with 80 px rows, totalScrollY 130 gives 1.625, rounded to
        // 2, so initPosition 3 yields 5 before normalize.
        int offset = Math.round(totalScrollY / itemHeightOuter);
        return normalize(initPosition + offset);
    }

    /**
     * @return the item in the middle, null when there are no items
     */
    public Object getSelectedItem() {
        int position = getSelectedPosition();
        return position < 0 ? null : items.get(position);
    }

    private int normalize(int position) {
        int size = items.size();
        if (isLoop) {
            // Negatives wrap too: with 4 items, 5 gives 1 and -1 gives ((-1 % 4) + 4) % 4 = 3.
            // Callers return early when there are no items, so size is not 0 here.
            return ((position % size) + size) % size;
        }
        return Math.max(0, Math.min(position, size - 1));
    }

    /**
     * Stops a running fling.
     */
    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) also interrupts the task if it is running.
            future.cancel(true);
            future = null;
        }
    }

    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        int offset = Math.round(totalScrollY / itemHeightOuter);
        if (!isLoop) {
            // Without looping, the row offset is clamped so that initPosition + offset stays in
            // 0..size-1; with 10 items and initPosition 3 it lies in -3..6.
            offset = Math.max(-initPosition, Math.min(offset, items.size() - 1 - initPosition));
        }
        // Snaps to an exact row: 130 px with 80 px rows becomes 160.
        totalScrollY = (int) (offset * itemHeightOuter);
        invalidate();
        if (onItemSelectedListener != null) {
            // Posted rather than run inline, so the listener runs after the current message, on
            // the main thread.
            handler.post(selectedRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows' height; resolveSize lets an exact or smaller size from the parent
        // win.
        int height = (int) (itemHeightOuter * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        float half = itemHeightOuter / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
        float scroll = totalScrollY / itemHeightOuter;
        // One extra row beyond the visible ones on each side, so rows partly shown at the edges
        // are drawn; scroll 1.5 draws i from -2 to 5.
        int first = (int) Math.floor(scroll) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(scroll) + VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centred on y, since ascent is negative.
        float textOffset = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = first; i <= last; i++) {
            int position = initPosition + i;
            if (!isLoop && (position < 0 || position >= items.size())) {
                continue;
            }
            Object item = items.get(normalize(position));
            // Row i sits (i - scroll) rows from the centre; at scroll 1.5, i = 2 is drawn half a
            // row below it.
            float y = centerY + (i - scroll) * itemHeightOuter;
            Paint paint = Math.abs(y - centerY) < half ? centerTextPaint : textPaint;
            canvas.drawText(String.valueOf(item), cx, y + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On an up event the detector returns true when onFling has taken over the motion.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                // Keeps a scrolling parent from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy and shows later items; each delta is
                // cut to whole pixels.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    // Without looping, the offset stays between the first and the last item: 10
                    // items, initPosition 3 and 80 px rows give -240..480.
                    float top = -initPosition * itemHeightOuter;
                    float bottom = (items.size() - 1 - initPosition) * itemHeightOuter;
                    totalScrollY = (int) Math.max(top, Math.min(totalScrollY, bottom));
                }
                invalidate();
                break;
            default:
                // Up, cancel and other events settle at once, unless a fling was started, whose
                // inertia task then carries the motion on.
                if (!flung) {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        if (executor != null) {
            // Stops the background thread; a later fling makes a new executor.
            executor.shutdownNow();
            executor = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 选中监听
     */
    public interface OnItemSelectedListener {
        /**
         * @param index the selected position
         * @param item  the selected item
         */
        void onItemSelected(int index, Object item);
    }
}
