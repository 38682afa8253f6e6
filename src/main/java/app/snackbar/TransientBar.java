package app.snackbar;

import app.coordinator.BarManager;

/**
 * A bar shown for a while at the bottom of the screen, reached by the BarManager through its
 * callback.
 */
public class TransientBar {
    /**
     * Set once; a swipe dismissal calls its dismiss through this.
     */
    public final BarManager.Callback managerCallback;

    public TransientBar(BarManager.Callback managerCallback) {
        this.managerCallback = managerCallback;
    }
}
