package cn.velmeria.doctorlibrary.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步任务
 * <p>
 * {@link #runOnBackground} runs on the shared background worker, one task after another in the
 * order they were executed; {@link #runOnUIThread} then runs on the main thread with the same
 * {@link AsyncResult}.
 *
 * @param <T> data type of the result
 */
public abstract class AppAsyncTask<T> {

    private static final ThreadProcess WORKER = new ThreadProcess("AppAsyncTask");
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs on the background thread.
     *
     * @param asyncResult the result to fill
     */
    protected abstract void runOnBackground(AsyncResult<T> asyncResult);

    /**
     * Runs on the UI thread after {@link #runOnBackground}. Does nothing unless overridden.
     *
     * @param asyncResult the result filled in the background
     */
    protected void runOnUIThread(AsyncResult<T> asyncResult) {
    }

    /**
     * 执行任务
     */
    public void execute() {
        final AsyncResult<T> asyncResult = new AsyncResult<>();
        WORKER.submit(new Runnable() {
            @Override
            public void run() {
                runOnBackground(asyncResult);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUIThread(asyncResult);
                    }
                });
            }
        });
    }
}
