package app.transition;

import android.animation.Animator;
import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

/**
 * Moves and resizes each view that is in both captures from its old bounds to its new ones.
 */
public class ChangeBounds extends Transition {
    public static final String BOUNDS = "android:changeBounds:bounds";

    @Override
    public void captureValues(TransitionValues values) {
        View view = values.view;
        values.values.put(BOUNDS, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
    }

    @Override
    public Animator createAnimator(TransitionValues start, TransitionValues end) {
        // A view missing from either capture is neither moved nor resized.
        if (start == null || end == null) {
            return null;
        }
        Rect from = (Rect) start.values.get(BOUNDS);
        Rect to = (Rect) end.values.get(BOUNDS);
        // Unchanged bounds need no animator.
        if (from.equals(to)) {
            return null;
        }
        final View view = end.view;
        // The view is laid out at its new bounds already; it goes back to the old ones first.
        ViewUtils.setViewBounds(view, from.left, from.top, from.right, from.bottom);
        // RectEvaluator interpolates each side separately: left going from 0 to 100 is 50 at half
        // the duration.
        ValueAnimator animator = ValueAnimator.ofObject(new RectEvaluator(), from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Rect bounds = (Rect) animation.getAnimatedValue();
                // Sets the bounds directly each frame, with no layout pass.
                ViewUtils.setViewBounds(view, bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        });
        return animator;
    }
}
