package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades views in as they appear (mode 1) or out as they turn invisible (mode 2).
 */
public class Fade extends Transition {
    public static final int IN = 1;
    public static final int OUT = 2;
    public static final String VISIBILITY = "android:visibility:visibility";

    public final int mode;

    public Fade(int mode) {
        this.mode = mode;
    }

    @Override
    public void captureValues(TransitionValues values) {
        values.values.put(VISIBILITY, values.view.getVisibility());
    }

    /**
     * A view appears when it was missing or not visible and is visible now. Of a subtree added
     * at once only its top view fades, so the fades do not multiply.
     */
    @Override
    public Animator createAnimator(TransitionValues start, TransitionValues end) {
        boolean startVisible = start != null && (Integer) start.values.get(VISIBILITY) == View.VISIBLE;
        boolean endVisible = end != null && (Integer) end.values.get(VISIBILITY) == View.VISIBLE;
        // With no start values the view is new; it fades only if its parent was in the start
        // capture.
        if (mode == IN && !startVisible && endVisible
                && (start != null || startValues.containsKey(end.view.getParent()))) {
            // The view stays unseen until its fade runs.
            ViewUtils.translationAlphaProperty.set(end.view, 0.0f);
            return ObjectAnimator.ofFloat(end.view, ViewUtils.translationAlphaProperty, 0.0f, 1.0f);
        }
        if (mode == OUT && startVisible && end != null && !endVisible) {
            // The view stays shown while it fades, then takes its new visibility.
            final View view = end.view;
            // The visibility it is turning to, read before it is forced visible for the fade.
            final int visibility = view.getVisibility();
            ViewUtils.setViewVisibility(view, View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, ViewUtils.translationAlphaProperty, 1.0f, 0.0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restores that visibility once the fade is done.
                    ViewUtils.setViewVisibility(view, visibility);
                    // Puts alpha back to 1 so a later show is not transparent.
                    ViewUtils.translationAlphaProperty.set(view, 1.0f);
                }
            });
            return animator;
        }
        return null;
    }
}
