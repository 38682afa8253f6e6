/*
 * Receives posted task results on the main looper and routes them back to the task's EventLoader,
 * either delivering the result or restarting the loader after a failed task.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.events.EventLoader;

import java.util.concurrent.CountDownLatch;

public final class MainThreadHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        TaskResult res = (TaskResult) msg.obj;
        switch (msg.what) {
            case BackgroundTask.MESSAGE_POST_RESULT: {
                BackgroundTask task = res.task;
                // TaskResult carries the result as the first entry of data.
                Object result = res.data[0];
                // A failed task never reaches onTaskResult. If the loader still names it as
                // cancellingTask, that is cleared and execute runs again.
                if (task.cancelled.get()) {
                    CountDownLatch latch = task.doneLatch;
                    try {
                        EventLoader loader = task.callback;
                        if (loader.cancelledTask == task) {
                            // The time is read but not kept.
                            SystemClock.uptimeMillis();
                            loader.cancelledTask = null;
                            loader.execute();
                        }
                    } finally {
                        // The latch is counted down in finally so threads waiting on doneLatch are
                        // released even if execute or onTaskResult throws.
                        latch.countDown();
                    }
                } else {
                    CountDownLatch latch = task.doneLatch;
                    try {
                        task.callback.onTaskResult(task, result);
                    } finally {
                        latch.countDown();
                    }
                }
                // status becomes FINISHED only after the callback returns; if it throws, the
                // status stays as it was.
                task.status = BackgroundTask.FINISHED;
                break;
            }
            case BackgroundTask.MESSAGE_PROGRESS:
                // Progress messages do nothing beyond failing on a null task.
                res.task.getClass();
                break;
        }
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
