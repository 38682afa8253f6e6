package app.dragging;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * A ViewDragHelper callback that hears a moved view's new position, and clamps it, without the
 * deltas of the move.
 */
public abstract class DragCallback extends ViewDragHelper.Callback {

    /**
     * Subclasses override these shorter forms. The final overrides below drop dx and dy and
     * forward here.
     */
    public void onViewPositionChanged(View changedView, int left, int top) {
    }

    public int clampViewPositionHorizontal(View child, int left) {
        // Returning 0 by default pins the view to the left edge unless this is overridden.
        return 0;
    }

    public int clampViewPositionVertical(View child, int top) {
        // Returning 0 by default pins the view to the top edge unless this is overridden.
        return 0;
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        onViewPositionChanged(changedView, left, top);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        return clampViewPositionHorizontal(child, left);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        return clampViewPositionVertical(child, top);
    }
}
