package enums;

/**
 * The ordinal, in the order pending, running, finished, of a load task's status (1 pending,
 * 2 running, 3 finished; app.task.BackgroundTask.status).
 */
public final class Ordinals {

    private Ordinals() {
    }

    /**
     * 1 gives 0 and 3 gives 2; a status outside 1 to 3 gives no valid ordinal.
     */
    public static int ordinal(int status) {
        return status - 1;
    }
}
