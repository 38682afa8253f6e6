/*
 * Works with two pieces of shared state in TransitionManager: the set of scene roots with a
 * pending transition, and each root's list of running transitions. Both callbacks unregister this
 * starter first, so each registration fires at most once. The pre-draw path moves the transition
 * from pending into the root's running list, and a one-shot listener takes it out again when it
 * ends.
 */
package app.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

/**
 * Runs a delayed transition on the next pre-draw of its scene root, after capturing the end
 * values, and drops it if the root leaves the window first.
 */
public final class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public Transition transition;
    public ViewGroup sceneRoot;

    private void removeListeners() {
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        removeListeners();
        // On detach the root is no longer pending, so a later pre-draw would find nothing to run,
        // and the transitions already running for the root are resumed.
        TransitionManager.sPendingTransitions.remove(sceneRoot);
        ArrayList running = (ArrayList) TransitionManager.getRunningTransitions().get(sceneRoot);
        if (running != null) {
            for (Object runningTransition : running) {
                ((Transition) runningTransition).resume(sceneRoot);
            }
        }
    }

    @Override
    public boolean onPreDraw() {
        removeListeners();
        // When the root is no longer pending, nothing runs; returning true still lets the frame
        // draw.
        if (!TransitionManager.sPendingTransitions.remove(sceneRoot)) {
            return true;
        }
        ArrayMap runningTransitions = TransitionManager.getRunningTransitions();
        ArrayList running = (ArrayList) runningTransitions.get(sceneRoot);
        ArrayList previous = null;
        if (running == null) {
            running = new ArrayList();
            runningTransitions.put(sceneRoot, running);
        } else if (!running.isEmpty()) {
            // The copy is taken before this transition is added, so only the transitions that were
            // already running get resumed below.
            previous = new ArrayList(running);
        }
        running.add(transition);
        final ArrayList runningList = running;
        transition.addListener(new TransitionListener() {
            @Override
            public void onTransitionEnd(Transition ended) {
                runningList.remove(ended);
                // The listener removes itself once it fires. Transition.end iterates over a copy
                // of its listeners, so this removal during the callback is allowed.
                ended.removeListener(this);
            }
        });
        // End values are captured now, after the layout change, and createAnimators pairs them
        // with the start values the transition already holds.
        transition.captureValues(sceneRoot, false);
        transition.createAnimators();
        // The transitions paused when this one was set up go on from where they stopped.
        if (previous != null) {
            for (Object previousTransition : previous) {
                ((Transition) previousTransition).resume(sceneRoot);
            }
        }
        transition.runAnimators();
        return true;
    }
}
