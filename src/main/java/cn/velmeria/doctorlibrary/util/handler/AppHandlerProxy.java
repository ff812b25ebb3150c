package cn.velmeria.doctorlibrary.util.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread through one shared handler.
 */
public class AppHandlerProxy {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AppHandlerProxy() {
    }

    /**
     * Runs the task at once when called on the UI thread, otherwise posts it there.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    /**
     * Posts the task to the UI thread.
     */
    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /**
     * Posts the task to the UI thread to run after the delay.
     *
     * @param delayMillis delay in milliseconds
     */
    public static void postDelayed(Runnable runnable, int delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
