package app.tasks;

import app.events.EventLoader;
import app.task.BackgroundTask;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One load of an EventLoader on the background pool: an app.task.BackgroundTask under the names
 * the loader uses. EXECUTOR is the pool and cancelled the flag (BackgroundTask.failed) set when
 * the load is cancelled or fails.
 */
public final class LoadTask extends BackgroundTask {
    public static final ThreadPoolExecutor EXECUTOR = THREAD_POOL_EXECUTOR;

    public final AtomicBoolean cancelled = failed;

    public LoadTask(EventLoader loader) {
        super(loader);
    }
}
