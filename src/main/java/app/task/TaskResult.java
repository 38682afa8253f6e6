package app.task;

/**
 * What a background task hands to the main-thread handler: the task and its data (the result in
 * data[0]).
 */
public final class TaskResult {
    public final BackgroundTask task;
    /**
     * Varargs, so a single result arrives as data[0].
     */
    public final Object[] data;

    public TaskResult(BackgroundTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
