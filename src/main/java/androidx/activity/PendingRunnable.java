package androidx.activity;

/**
 * Stands for a library internal: holds a runnable to run once (b), cleared after it ran.
 */
public final class PendingRunnable {
    /**
     * Null when no runnable waits.
     */
    public Runnable pending;
}
