package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * A change of a scene root's views, animated between two captures of their values: the values
 * before the change (start) and after it (end).
 */
public abstract class Transition implements Cloneable {
    public ArrayList<TransitionListener> listeners = new ArrayList<>();
    /**
     * Keyed by view in capture order: each parent before its children.
     */
    public LinkedHashMap<View, TransitionValues> startValues = new LinkedHashMap<>();
    public LinkedHashMap<View, TransitionValues> endValues = new LinkedHashMap<>();
    /**
     * The animators created for the next run; runAnimators starts them.
     */
    public ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Animators started and not yet ended; pause and resume act on these.
     */
    public ArrayList<Animator> running = new ArrayList<>();
    /**
     * How many runs have started and not ended; listeners hear the first start and the last end.
     */
    public int numInstances;

    /**
     * Records what this transition animates about values.view into values.values.
     */
    public abstract void captureValues(TransitionValues values);

    /**
     * The animator that takes a view from start to end, or null; either side is null when the
     * view was missing from that capture.
     */
    public abstract Animator createAnimator(TransitionValues start, TransitionValues end);

    /**
     * Captures the values of sceneRoot and all its descendants, as start values or end values.
     */
    public void captureValues(ViewGroup sceneRoot, boolean start) {
        // Cleared first so views gone since the last capture leave no values behind.
        LinkedHashMap<View, TransitionValues> map = start ? startValues : endValues;
        map.clear();
        captureHierarchy(sceneRoot, map);
    }

    private void captureHierarchy(View view, LinkedHashMap<View, TransitionValues> map) {
        TransitionValues values = new TransitionValues(view);
        captureValues(values);
        values.transitions.add(this);
        map.put(view, values);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                captureHierarchy(group.getChildAt(i), map);
            }
        }
    }

    /**
     * Creates the animators that take every captured view from its start values to its end
     * values. Each may put its view in its start state at once.
     */
    public void createAnimators() {
        // Every view of either capture; a view on one side only gets null for the other.
        LinkedHashSet<View> views = new LinkedHashSet<>(startValues.keySet());
        views.addAll(endValues.keySet());
        for (View view : views) {
            Animator animator = createAnimator(startValues.get(view), endValues.get(view));
            if (animator != null) {
                animators.add(animator);
            }
        }
    }

    /**
     * Starts the animators created for this run. The run ends when the last of them ends, or at
     * once when there are none.
     */
    public void runAnimators() {
        // This outer start keeps the run open while its animators start, so one that ends at once
        // cannot end the run early; the end below closes it. With two animators the count reaches
        // 3 and falls to 0 only after both end.
        start();
        for (Animator animator : animators) {
            start();
            running.add(animator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    running.remove(animation);
                    end();
                }
            });
            animator.start();
        }
        // Cleared so a later run does not start these again.
        animators.clear();
        end();
    }

    /**
     * Marks a run as started; the first one tells the listeners.
     */
    public void start() {
        if (numInstances == 0) {
            // Iterates a copy, so a listener may remove itself during the call.
            for (TransitionListener listener : new ArrayList<>(listeners)) {
                listener.onTransitionStart(this);
            }
        }
        numInstances++;
    }

    /**
     * Marks a run as ended; the last one tells the listeners and drops the captured values.
     */
    public void end() {
        // Only calls matched to an earlier start keep the count from going negative.
        numInstances--;
        if (numInstances == 0) {
            for (TransitionListener listener : new ArrayList<>(listeners)) {
                listener.onTransitionEnd(this);
            }
            // Captures are dropped after the listeners have heard the end.
            startValues.clear();
            endValues.clear();
        }
    }

    public void pause(View sceneRoot) {
        // Iterates a copy, so running may change during the calls.
        for (Animator animator : new ArrayList<>(running)) {
            animator.pause();
        }
    }

    public void resume(View sceneRoot) {
        for (Animator animator : new ArrayList<>(running)) {
            animator.resume();
        }
    }

    public Transition addListener(TransitionListener listener) {
        listeners.add(listener);
        return this;
    }

    public Transition removeListener(TransitionListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * A copy with the same listeners and settings, but no captured values and nothing running.
     */
    @Override
    public Transition clone() {
        try {
            // super.clone copies fields by reference, so every collection is replaced below.
            Transition clone = (Transition) super.clone();
            clone.listeners = new ArrayList<>(listeners);
            clone.startValues = new LinkedHashMap<>();
            clone.endValues = new LinkedHashMap<>();
            clone.animators = new ArrayList<>();
            clone.running = new ArrayList<>();
            clone.numInstances = 0;
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since Transition implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
