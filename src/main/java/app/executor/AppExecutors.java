/*
 * Keeps one process-wide set of executors: a single background thread for disk work, a fixed pool
 * for network calls, and one that posts to the Android main thread. Callers get the shared
 * instance from getInstance, which builds it on first use.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {
    private static AppExecutors instance;
    private final Executor diskIO;
    private final Executor mainThread;
    private final Executor networkIO;

    /**
     * This package-private constructor lets other executors be injected, while the private no-arg
     * constructor supplies the defaults.
     */
    AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor getMainThreadExecutor() {
        return mainThread;
    }

    public Executor getNetworkExecutor() {
        return networkIO;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main Looper, so every command posted here runs on the UI thread in post
         * order.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    private AppExecutors() {
        // The network pool has exactly three threads that time out after 30 seconds of idle time.
        // Because the LinkedBlockingQueue has no bound, extra tasks wait in the queue instead of
        // spawning threads.
        this(new BackgroundExecutor(),
                new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy()),
                new MainThreadExecutor());
    }
}
