/*
 * Drives a view's settle animation one frame at a time. While behavior.a keeps reporting progress,
 * it reposts itself on the view. After that, it calls behavior.b.onDismiss only if dismissal was
 * requested and b is set.
 */
package app.ui.swipe;

import android.view.View;

/**
 * Keeps settling the view on every animation frame and reports the dismissal once done.
 */
public final class DismissRunnable implements Runnable {

    public final View view;

    public final boolean shouldDismiss;

    public final SwipeDismissBehavior behavior;

    public DismissRunnable(SwipeDismissBehavior behavior, View view, boolean shouldDismiss) {
        this.behavior = behavior;
        this.view = view;
        this.shouldDismiss = shouldDismiss;
    }

    @Override
    public void run() {
        if (behavior.a != null && behavior.a.continueSettling(true)) {
            view.postOnAnimation(this);
        } else if (shouldDismiss && behavior.b != null) {
            behavior.b.onDismiss(view);
        }
    }
}
