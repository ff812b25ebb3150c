package cn.velmeria.doctorlibrary.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A piece of work to run on the UI thread from any thread.
 */
public abstract class UIThreadTask {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs on the UI thread.
     */
    protected abstract void runOnUIThread();

    /**
     * Posts the task to the UI thread.
     */
    public void execute() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                runOnUIThread();
            }
        });
    }
}
