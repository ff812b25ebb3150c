/*
 * Runs each submitted command on one shared worker thread, so commands run one at a time in
 * submission order.
 */
package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor implements Executor {
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
