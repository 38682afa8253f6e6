package app.ui.swipe;

import android.view.View;

import app.snackbar.TransientBar;

/**
 * Hides a transient bar that was swiped away and tells its manager callback why it went.
 */
public class BarDismissListener {
    /**
     * The event a swipe dismisses with.
     */
    public static final int DISMISS_EVENT_SWIPE = 0;

    public final TransientBar bar;

    public BarDismissListener(TransientBar bar) {
        this.bar = bar;
    }

    public void onDismiss(View view) {
        // Hidden only while still attached to a parent.
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        // The callback is told even when the view was already detached.
        bar.managerCallback.dismiss(DISMISS_EVENT_SWIPE);
    }
}
