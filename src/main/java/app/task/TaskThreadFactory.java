package app.task;

import app.threads.WorkerThreadFactory;

/**
 * The thread factory of the background task pool: app.threads.WorkerThreadFactory under the name
 * BackgroundTask uses.
 */
public final class TaskThreadFactory extends WorkerThreadFactory {

    public TaskThreadFactory(int kind) {
        super(kind);
    }
}
