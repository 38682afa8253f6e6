/*
 * Runs on a pool thread through the task's future: it marks the task started, runs the loader's
 * doInBackground at background priority and posts the result to the main thread from finally, null
 * when the work threw.
 */
package app.task;

import android.os.Binder;
import android.os.Process;

import java.util.concurrent.Callable;

public final class WorkerCallable implements Callable<Object> {
    public final BackgroundTask task;

    public WorkerCallable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        BackgroundTask task = this.task;
        // started is set first so TaskFuture.done knows this call will post and does not post
        // again.
        task.started.set(true);

        Object result = null;
        boolean success = false;
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            result = task.callback.doInBackground();
            Binder.flushPendingCommands();
            success = true;
        } finally {
            // Reached only on an exception: result stays null, and failed makes the handler skip
            // onTaskResult.
            if (!success) {
                task.cancelled.set(true);
            }

            task.postResult(result);
        }

        return result;
    }
}
