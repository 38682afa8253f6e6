/*
 * Wraps an EventLoader job so that its doInBackground runs on a shared pool thread and its result
 * comes back on the main thread. The constructor links a WorkerCallable and a TaskFuture to this
 * task: the callable sets started, runs the work and posts its result, while the future posts only
 * when the callable never began. postResult sends a message to one lazily created
 * MainThreadHandler, which calls onTaskResult and releases doneLatch.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.events.EventLoader;
import app.threads.WorkerThreadFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundTask implements Runnable
{
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;
    public static MainThreadHandler mainHandler;
    public final EventLoader callback;
    /**
     * Starts as PENDING and is set to FINISHED by the handler after the result is delivered.
     */
    public volatile int status;
    public final AtomicBoolean cancelled;
    public final AtomicBoolean started;
    public final WorkerCallable worker;
    public final TaskFuture future;
    public final CountDownLatch doneLatch;

    static {
        // Five core threads, at most 128, extra threads stop after one idle second, and a queue of
        // ten; threads beyond five are added only once the queue is full, and past that the
        // default policy rejects the task.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(10),
                new WorkerThreadFactory(0));
    }

    public BackgroundTask(EventLoader callback) {
        this.callback = callback;
        this.status = PENDING;

        this.cancelled = new AtomicBoolean();
        this.started = new AtomicBoolean();

        this.worker = new WorkerCallable(this);
        this.future = new TaskFuture(this, worker);

        this.doneLatch = new CountDownLatch(1);
    }

    public final void postResult(Object result) {
        Handler handler;
        // Locking on the class makes concurrent first posts from worker threads share a single
        // handler.
        synchronized (BackgroundTask.class) {
            if (mainHandler == null) {
                mainHandler = new MainThreadHandler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }

        handler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult(this, result))
                .sendToTarget();
    }

    @Override
    public final void run() {
        // run delegates to the loader's execute rather than doing the background work itself.
        callback.execute();
    }

    private static final int PENDING = 1;

    static final int MESSAGE_PROGRESS = 2;

    static final int FINISHED = 3;

    static final int MESSAGE_POST_RESULT = 1;

}
