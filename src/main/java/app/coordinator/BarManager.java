package app.coordinator;

import java.util.HashSet;

/**
 * Keeps, for the whole process, which transient bars have their timeout paused, for instance
 * while the user drags one.
 */
public final class BarManager {
    private static BarManager instance;

    /**
     * Holds callbacks until restoreTimeout, and the single instance lives for the whole process.
     */
    private final HashSet<Callback> paused = new HashSet<>();

    /**
     * How the manager reaches a bar.
     */
    public interface Callback {
        void dismiss(int event);
    }

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized BarManager getInstance() {
        if (instance == null) {
            instance = new BarManager();
        }
        return instance;
    }

    public synchronized void pauseTimeout(Callback callback) {
        // This is a set, so pausing twice and restoring once leaves the bar unpaused.
        paused.add(callback);
    }

    public synchronized void restoreTimeout(Callback callback) {
        paused.remove(callback);
    }

    /**
     * True while the bar's timeout is paused, so it must not dismiss itself yet.
     */
    public synchronized boolean isPaused(Callback callback) {
        return paused.contains(callback);
    }
}
