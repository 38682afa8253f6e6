/*
 * Watches lifecycle events for one activity instance, recording when it starts and when it is
 * destroyed; every other activity and event is ignored.
 */
package C;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stands for a library internal: androidx.core's ActivityRecreator lifecycle check, which follows
 * the activity being recreated (by its token) through its lifecycle.
 */
public final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * RecreatorStep kind 0 sets this from outside; nothing in this class reads it.
     */
    public Object token;
    public Activity activity;
    public boolean started;
    public boolean destroyed;

    public LifecycleCheckCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
        // Compares by identity, so only the instance given to the constructor counts.
        if (started == activity) {
            this.started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity gone) {
        if (gone == activity) {
            // Once this is cleared, a later start of a non-null activity never matches, so started
            // cannot be set after destruction.
            activity = null;
            destroyed = true;
        }
    }
}
