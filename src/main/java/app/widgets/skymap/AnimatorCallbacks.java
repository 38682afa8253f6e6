package app.widgets.skymap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose role the kind selects, bound to an owner.
 * <p>
 * Kind 0 (owner: a state-list animator Body): an animator that ends while it is the owner's
 * running animator (its second slot) stops being it.
 */
public class AnimatorCallbacks extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public AnimatorCallbacks(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Any other kind does nothing when its animator ends.
        if (kind == 0) {
            Body animator = (Body) owner;
            // Compared by identity, so an animator that was replaced before it ended leaves the
            // newer running animator in place.
            if (animator.second == animation) {
                animator.second = null;
            }
        }
    }
}
