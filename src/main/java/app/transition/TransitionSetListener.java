/*
 * A transition listener with two modes, chosen by constructor. Mode 0 runs its stored transition's
 * animators when the watched transition ends, so one step starts the next. Mode 1 treats the
 * stored transition as a TransitionSet: the first child start starts the set, and each child end
 * counts currentListeners down, ending the set at zero. Every end callback removes this listener
 * from the transition that ended.
 */
package app.transition;

public final class TransitionSetListener extends TransitionListener {

    // 0: runs the next transition of a sequence, 1: tracks the listeners of a whole set
    public final int mode;
    /**
     * In mode 1 this is null after construction and must be set to the TransitionSet before any
     * callback arrives.
     */
    public Transition transition;

	public TransitionSetListener(){
		super();
		mode = 1;
	}

    public TransitionSetListener(Transition transition) {
		super();
		mode = 0;
		this.transition = transition;
	}
	
	@Override
    public void onTransitionStart(Transition transition) {
    	// In mode 0, starts are ignored.
    	switch(mode) {
    	case 1:
			TransitionSet transitionSet = (TransitionSet) this.transition;
			if (!transitionSet.started) {
				transitionSet.start();
				transitionSet.started = true;
			}
    		return;
    	}
    }
   	
	@Override
    public final void onTransitionEnd(Transition transition) {
    	switch(mode) {
    	case 0:
  			this.transition.runAnimators();
  			transition.removeListener(this);
    		return;
    	default:
    		TransitionSet transitionSet = (TransitionSet) this.transition;
    		int i = transitionSet.currentListeners - 1;
    		transitionSet.currentListeners = i;
    		// Example: with three children, currentListeners goes 3, 2, 1, 0. Only the third end
    		// stops the set and clears started, so a later start can begin it again.
    		if (i == 0) {
    			transitionSet.started = false;
    			transitionSet.end();
    		}
    		transition.removeListener(this);
    		return;
    	}
    }
}
