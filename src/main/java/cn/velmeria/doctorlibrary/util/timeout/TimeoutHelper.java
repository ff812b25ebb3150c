package cn.velmeria.doctorlibrary.util.timeout;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 超时管理
 * <p>
 * Starts a timer per key; when the answer for a key does not come before its timer runs out, the
 * callback is told on the main thread. {@link #cancel} stops the timer of a key that was answered.
 *
 * @param <K> key type (a request type)
 */
public class TimeoutHelper<K> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<K, Runnable> timers = new HashMap<>();
    private OnTimeoutCallback<K> callback;

    public void setCallback(OnTimeoutCallback<K> callback) {
        this.callback = callback;
    }

    /**
     * Starts (or restarts) the timer of the key.
     *
     * @param key           request key
     * @param timeoutMillis time to wait in milliseconds
     */
    public synchronized void request(final K key, int timeoutMillis) {
        cancel(key);
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutHelper.this) {
                    if (timers.get(key) != this) {
                        return;
                    }
                    timers.remove(key);
                }
                if (callback != null) {
                    callback.onTimeout(TimeoutHelper.this, key);
                }
            }
        };
        timers.put(key, timer);
        handler.postDelayed(timer, timeoutMillis);
    }

    /**
     * Stops the timer of the key, if one runs.
     */
    public synchronized void cancel(K key) {
        Runnable timer = timers.remove(key);
        if (timer != null) {
            handler.removeCallbacks(timer);
        }
    }

    /**
     * 超时回调
     */
    public interface OnTimeoutCallback<K> {
        void onTimeout(TimeoutHelper<K> helper, K key);
    }
}
