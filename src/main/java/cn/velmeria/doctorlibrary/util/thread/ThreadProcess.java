/*
 * Runs submitted tasks one at a time, in the order they were queued, on a single
 * background-priority thread that the constructor starts. submit and execute put tasks on an
 * unbounded blocking queue. The worker takes each task from that queue and runs it, and waits
 * while the queue is empty. The loop ends when a take is interrupted, because getTask then returns
 * null.
 */
package cn.velmeria.doctorlibrary.util.thread;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadProcess implements Executor {

    /**
     * The queue has no capacity limit, so offer never blocks or rejects a task. It is the only
     * state that submitting threads and the worker share.
     */
    private LinkedBlockingQueue<Runnable> m_doInBackgrounds = new LinkedBlockingQueue<>();
    private ProcessThread m_processThread;

    private class ProcessThread extends Thread {

        public ProcessThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Loop run
            while (true) {
                // A null result means take was interrupted, and this ends the thread. An exception
                // thrown by a task also leaves run, which stops the thread and leaves any later
                // tasks unrun.
                Runnable runnable = ThreadProcess.takeTask(ThreadProcess.this);
                if (runnable == null) {
                    break;
                }
                System.currentTimeMillis();
                runnable.run();
                System.currentTimeMillis();
            }
        }
    }

    /**
     * Constructor method
     *
     * @param name thread name
     */
    public ThreadProcess(String name) {
        m_processThread = new ProcessThread(name);
        m_processThread.start();
    }

    /**
     * Takes the next task, blocking until one is queued; null if interrupted
     */
    private Runnable getTask() {
        Runnable r = null;
        try {
            r = m_doInBackgrounds.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public void execute(Runnable command) {
        submit(command);
    }

    /**
     * 提交或者添加 Commit or add
     *
     * @param processRunnable processRunnable
     */
    public void submit(Runnable processRunnable) {
        System.currentTimeMillis();
        // LinkedBlockingQueue.offer throws NullPointerException for a null task, so null can't be
        // queued.
        m_doInBackgrounds.offer(processRunnable);
    }

    static Runnable takeTask(ThreadProcess process) {
        return process.getTask();
    }
}
