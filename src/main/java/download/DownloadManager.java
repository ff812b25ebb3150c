/*
 * Shares downloads by file path. The first call for a path creates a DownloadTask, wraps it in a
 * SharedListener stored in tasks, and runs it on the network executor. Later calls for the same
 * path only attach another listener. The SharedListener relays each progress and finish event to
 * every attached listener and drops the path from tasks on finish, so a later call starts a fresh
 * task.
 */
package download;

import app.executor.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    /**
     * Keyed by file path; an entry exists only while its download has not reported onFinished.
     */
    private Map<String, SharedListener> tasks = new HashMap<>();

    public Subscription download(String filePath, String url, DownloadListener listener) {
        SharedListener sharedListener = tasks.get(filePath);
        if (sharedListener == null) {
            // When a path is already in progress, the url given by a later call is ignored and the
            // running task is reused.
            DownloadTask task = new DownloadTask(filePath, url);
            sharedListener = new SharedListener(filePath, task);
            tasks.put(filePath, sharedListener);

            AppExecutors.getInstance().getNetworkExecutor().execute(task);
        }
        // Added after the task is submitted. The SharedListener reads its list at each event, so a
        // listener that joins later only receives events from then on.
        sharedListener.addListener(listener);
        return new Subscription(sharedListener, listener);
    }

    public class SharedListener implements DownloadListener {

        DownloadTask task;

        List<DownloadListener> listeners = new ArrayList<>();

        /**
         * Despite its name, this holds the file path passed by download, which is the key removed
         * from tasks in onFinished.
         */
        private String url;

        public SharedListener(String url, DownloadTask task) {
            this.url = url;
            this.task = task;
            task.setListener(this);
        }

        @Override
        public void onProgress(String filePath, int total, int downloaded) {
            for (DownloadListener listener : listeners) {
                listener.onProgress(filePath, total, downloaded);
            }
        }

        @Override
        public void onFinished(String filePath, DownloadStatus status) {
            for (DownloadListener listener : listeners) {
                listener.onFinished(filePath, status);
            }
            // Removed only after every listener has been told, so the entry stays present during
            // those callbacks.
            tasks.remove(url);
        }

        public void addListener(DownloadListener listener) {
            listeners.add(listener);
        }
    }

    public class Subscription {

        private DownloadListener listener;

        public Subscription(SharedListener sharedDownloadListener, DownloadListener listener) {
            super();
            this.listener = listener;
        }
    }
}
