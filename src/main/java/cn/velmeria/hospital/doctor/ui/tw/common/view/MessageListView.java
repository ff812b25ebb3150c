package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 聊天消息列表: a list that first shows each touch to its listener, so a screen can close its
 * keyboard or panels when the list is touched.
 */
public class MessageListView extends ListView {

    private DispatchTouchListener dispatchTouchListener;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchListener(DispatchTouchListener listener) {
        this.dispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onDispatchTouch(ev);
            dispatchTouchListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸分发监听. Screens implement the method under either name.
     */
    public interface DispatchTouchListener {
        default void onDispatchTouch(MotionEvent ev) {
        }

        /**
         * Same as {@link #onDispatchTouch(MotionEvent)}.
         */
        default void onDispatchTouchEvent(MotionEvent ev) {
        }
    }
}
