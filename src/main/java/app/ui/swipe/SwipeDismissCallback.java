/*
 * Handles horizontal swipe-to-dismiss for one captured view. On capture it records the pointer and
 * the start position. It clamps drags to the allowed side within one view width and fades the view
 * between two width fractions. On release it chooses dismissal by fling direction or by distance
 * dragged. Drag states pause or restore the bar's timeout through BarManager when behavior.b is
 * set. Capture must come first, since the later callbacks rely on activePointerId and startLeft.
 */
package app.ui.swipe;

import app.coordinator.BarManager;
import app.dragging.DragCallback;
import app.snackbar.TransientBar;

import android.view.View;
import android.view.ViewParent;

/**
 * Drag callback for a {@link SwipeDismissBehavior}: it captures the view, fades it while it is
 * dragged sideways and, once released, settles it back or moves it off to one side.
 */
public final class SwipeDismissCallback extends DragCallback {

    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer holds the view; it is reset on release.
     */
    public int activePointerId;
    public int startLeft;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        activePointerId = -1;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // A view is captured only when it is free or already held by the same pointer, and only
        // when behavior.w accepts it.
        return (activePointerId == -1 || activePointerId == pointerId) && behavior.w(child);
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    @Override
    public void onViewCaptured(View view, int capturedChildPointerId) {
        activePointerId = capturedChildPointerId;
        // Every clamp, fade and dismissal distance is measured from this left edge.
        startLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // Mark the request as coming from the behavior while it is made
            behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.d = false;
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        if (behavior.b != null) {
            TransientBar bottomSheet = behavior.b.bar;
            // Pause while the view is dragged (1) or settling (2), restore once idle (0).
            switch (state) {
                case 1:
                case 2:
                    BarManager.getInstance()
                            .pauseTimeout(bottomSheet.managerCallback);
                    break;
                case 0:
                    BarManager.getInstance()
                            .restoreTimeout(bottomSheet.managerCallback);
                    break;
                default:
                    // fall out
            }
        }
    }

    @Override
    public void onViewPositionChanged(
            View child, int left, int top) {
        // Example: width 400, f 0.1, g 0.6 keeps the view opaque up to 40 px and transparent from
        // 240 px; at 140 px alpha is 1 - 100/200 = 0.5.
        float distance = child.getWidth() * behavior.f;
        float startAlphaSwipeDistance = child.getWidth() * behavior.g;
        float currentDistance = Math.abs(left - startLeft);
        float fraction;

        if (currentDistance <= distance) {
            fraction = 1f;
        } else if (currentDistance >= startAlphaSwipeDistance) {
            fraction = 0f;
        } else {
            float distanceDelta = currentDistance - distance;
            float deltaDiff = startAlphaSwipeDistance - distance;
            fraction = 1f - (distanceDelta / deltaDiff);
        }
        fraction = Math.min(
                // Make sure the fraction doesn't fall below 0
                Math.max(0f, fraction),
                // Make sure the fraction doesn't exceed 1
                1f);
        child.setAlpha(fraction);
    }

    @Override
    public void onViewReleased(View child, float xaVel, float yaVel) {
        boolean dismiss = false;
        int targetLeft;
        activePointerId = -1;
        int childWidth = child.getWidth();
        // Any nonzero horizontal velocity counts as a fling and decides the outcome by direction
        // alone, whatever the distance dragged.
        if (xaVel != 0f) {
            boolean isRtl =
                    child.getLayoutDirection()
                            == View.LAYOUT_DIRECTION_RTL;
            // In RTL layouts the start edge is on the right, so a start-to-end fling has negative
            // velocity.
            if (behavior.e == SwipeDismissBehavior.SWIPE_DIRECTION_ANY) {
                dismiss = true;
            } else if (behavior.e == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
                dismiss = isRtl ? xaVel < 0f : xaVel > 0f;
            } else if (behavior.e == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
                dismiss = isRtl ? xaVel > 0f : xaVel < 0f;
            }
        } else {
            int currentLeft = child.getLeft();
            // Without a fling, dismiss once dragged at least half the width
            if (Math.abs(currentLeft - startLeft) >= Math.round(childWidth * 0.5f)) {
                dismiss = true;
            }
        }

        if (dismiss) {
            // A dismissed view moves one full width left when the velocity is negative or it sits
            // left of its start, and right otherwise.
            targetLeft = xaVel < 0f || child.getLeft() < startLeft
                    ? startLeft - childWidth
                    : startLeft + childWidth;
        } else {
            targetLeft = startLeft;
        }

        // If settleCapturedViewAt returns true, DismissRunnable carries on frame by frame;
        // otherwise the dismissal is reported at once.
        if (behavior.a.settleCapturedViewAt(targetLeft, child.getTop())) {
            child.postOnAnimation(
                    new DismissRunnable(behavior, child, dismiss));
        } else if (dismiss && behavior.b != null) {
            behavior.b.onDismiss(child);
        }
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left) {
        int min;
        int max;
        boolean isRtl =
                child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Drag stays within one width on the allowed side of startLeft; any other direction value
        // allows both sides.
        if (behavior.e == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
            if (isRtl) {
                min = startLeft - child.getWidth();
                max = startLeft;
            } else {
                min = startLeft;
                max = startLeft + child.getWidth();
            }
        } else if (behavior.e == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
            if (isRtl) {
                min = startLeft;
                max = startLeft + child.getWidth();
            } else {
                min = startLeft - child.getWidth();
                max = startLeft;
            }
        } else {
            min = startLeft - child.getWidth();
            max = startLeft + child.getWidth();
        }
        // Example: LTR start-to-end with startLeft 0 and width 400 clamps -30 to 0 and 500 to 400.
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public int clampViewPositionVertical(View child, int top) {
        // Returning the current top keeps the view from moving vertically.
        return child.getTop();
    }
}
