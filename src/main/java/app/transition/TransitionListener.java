package app.transition;

/**
 * Hears when a transition starts and ends; both hooks do nothing unless overridden.
 */
public abstract class TransitionListener {
    /**
     * Heard when the first run starts.
     */
    public void onTransitionStart(Transition transition) {
    }

    /**
     * Heard when the last run ends.
     */
    public void onTransitionEnd(Transition transition) {
    }
}
