/*
 * Starts delayed transitions on a FrameLayout scene root. beginDelayedTransition marks the scene
 * as pending and clones the given transition, or the default one. It pauses transitions already
 * running on that scene for this thread and captures start values. It then registers a
 * TransitionStarter that runs the clone later. Running transitions are kept per thread in a map
 * held only through a weak reference.
 */
package app.transition;

import android.widget.FrameLayout;

import androidx.transition.R;

import androidx.collection.ArrayMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class TransitionManager {
    public static final TransitionSet sDefaultTransition;
    public static final ThreadLocal sRunningTransitions;
    public static final ArrayList sPendingTransitions;

    static {
        // The default set is configured field by field (no children, not started, zero change
        // flags, playTogether false), then given fade out, bounds change and fade in.
        TransitionSet set = new TransitionSet();
        set.transitions = new ArrayList();
        set.started = false;
        set.changeFlags = 0;
        set.playTogether = false;
        set.addTransition(new Fade(Fade.OUT));
        set.addTransition(new ChangeBounds());
        set.addTransition(new Fade(Fade.IN));
        sDefaultTransition = set;
        sRunningTransitions = new ThreadLocal();
        sPendingTransitions = new ArrayList();
    }

    public static void beginDelayedTransition(FrameLayout scene, Transition transition) {
        ArrayList pending = TransitionManager.sPendingTransitions;
        // A scene that is already pending, or not yet laid out, is ignored, so repeated calls add
        // nothing until it leaves the pending list.
        if (!pending.contains(scene) && scene.isLaidOut()) {
            pending.add(scene);
            if (transition == null) {
                transition = sDefaultTransition;
            }
            // captureValues and the starter act on this clone, not on the passed transition or
            // sDefaultTransition.
            Transition transitionClone = transition.clone();
            // getOrDefault yields null when this thread has nothing running on the scene.
            ArrayList runningTransitions = (ArrayList) getRunningTransitions().getOrDefault(scene, null);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                Iterator it = runningTransitions.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).pause(scene);
                }
            }
            transitionClone.captureValues(scene, true);
            if (scene.getTag(R.id.transition_current_scene) != null) {
                throw new ClassCastException();
            }
            scene.setTag(R.id.transition_current_scene, null);
            TransitionStarter transitionStarter = new TransitionStarter();
            transitionStarter.transition = transitionClone;
            transitionStarter.sceneRoot = scene;
            // Registered as both listeners so the starter learns of the next pre-draw pass and of
            // the scene detaching.
            scene.addOnAttachStateChangeListener(transitionStarter);
            scene.getViewTreeObserver().addOnPreDrawListener(transitionStarter);
        }
    }

    /**
     * If the thread has no map, or the weakly held map was garbage-collected, a new empty map is
     * stored and returned. Entries can therefore disappear when nothing else keeps the map alive.
     */
    public static ArrayMap getRunningTransitions() {
        ThreadLocal threadLocal = sRunningTransitions;
        Reference reference = (WeakReference) threadLocal.get();
        if (reference != null) {
            ArrayMap map = (ArrayMap) reference.get();
            if (map != null) {
                return map;
            }
        }
        ArrayMap map = new ArrayMap();
        threadLocal.set(new WeakReference(map));
        return map;
    }
}
