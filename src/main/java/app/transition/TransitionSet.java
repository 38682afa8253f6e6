package app.transition;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Transitions run together, or one after another when playTogether is false. The set starts
 * with its first child and ends with its last.
 */
public class TransitionSet extends Transition {
    public ArrayList<Transition> transitions = new ArrayList<>();
    public boolean playTogether = true;
    /**
     * Set while a run of the set is under way.
     */
    public boolean started;
    /**
     * The children of the current run that have not ended yet.
     */
    public int currentListeners;
    public int changeFlags;

    public TransitionSet addTransition(Transition transition) {
        transitions.add(transition);
        return this;
    }

    @Override
    public void captureValues(TransitionValues values) {
        // Each child records its own keys into the same values.
        for (Transition transition : transitions) {
            transition.captureValues(values);
        }
    }

    /**
     * The set animates nothing itself; its children do.
     */
    @Override
    public Animator createAnimator(TransitionValues start, TransitionValues end) {
        return null;
    }

    @Override
    public void captureValues(ViewGroup sceneRoot, boolean start) {
        // Each child keeps its own captures in its own maps.
        for (Transition transition : transitions) {
            transition.captureValues(sceneRoot, start);
        }
    }

    @Override
    public void createAnimators() {
        for (Transition transition : transitions) {
            transition.createAnimators();
        }
    }

    @Override
    public void runAnimators() {
        if (transitions.isEmpty()) {
            // With no children it still starts and ends, so its listeners hear both.
            start();
            end();
            return;
        }
        TransitionSetListener setListener = new TransitionSetListener();
        setListener.transition = this;
        for (Transition transition : transitions) {
            transition.addListener(setListener);
        }
        // Counts the children of this run that have not ended.
        currentListeners = transitions.size();
        if (playTogether) {
            // Together: every child starts now, in list order.
            for (Transition transition : transitions) {
                transition.runAnimators();
            }
            return;
        }
        // Each child starts the next one when it ends.
        for (int i = 1; i < transitions.size(); i++) {
            transitions.get(i - 1).addListener(new TransitionSetListener(transitions.get(i)));
        }
        // Only the first child is started here; the listeners added above start the rest.
        transitions.get(0).runAnimators();
    }

    @Override
    public void pause(View sceneRoot) {
        for (Transition transition : transitions) {
            transition.pause(sceneRoot);
        }
    }

    @Override
    public void resume(View sceneRoot) {
        for (Transition transition : transitions) {
            transition.resume(sceneRoot);
        }
    }

    @Override
    public TransitionSet clone() {
        // The inherited clone gives fresh listeners, captures and counts; children are cloned too
        // so the copy runs apart from this set.
        TransitionSet clone = (TransitionSet) super.clone();
        clone.transitions = new ArrayList<>();
        clone.started = false;
        clone.currentListeners = 0;
        for (Transition transition : transitions) {
            clone.transitions.add(transition.clone());
        }
        return clone;
    }
}
