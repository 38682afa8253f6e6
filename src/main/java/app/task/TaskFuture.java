/*
 * Completion hook for a task's FutureTask: when the callable never started, as when the future is
 * cancelled before running, done posts the result itself, null after cancellation, so the
 * main-thread handler still sees the task end.
 */
package app.task;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask<Object> {
    public final BackgroundTask task;

    public TaskFuture(BackgroundTask task, final WorkerCallable callable) {
        super(callable);

        this.task = task;
    }

    @Override
    public final void done() {
        BackgroundTask task = this.task;
        try {
            Object result = get();
            // The started check avoids a second post, because WorkerCallable.call posts on its own
            // once it begins.
            if (!task.started.get()) {
                task.postResult(result);
            }
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // An exception from the work is rethrown unchecked on the thread that completed the
            // future.
            throw new RuntimeException("An error occurred while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            if (!task.started.get()) {
                task.postResult(null);
            }
        } catch (Throwable t) {
            throw new RuntimeException("An error occurred while executing doInBackground()", t);
        }
    }
}
