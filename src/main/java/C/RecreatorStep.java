package C;

import android.app.Application;

/**
 * Stands for a library internal: the two steps ActivityRecreator posts around a relaunch. Kind 0
 * hands the relaunched activity's token to the lifecycle check; kind 1 unregisters the check.
 */
public final class RecreatorStep implements Runnable {
    public final Application application;
    public final LifecycleCheckCallbacks callbacks;
    public final int kind;
    public final Object token;

    /**
     * For kind 0: application stays null, and run reads it only for kinds other than 0.
     */
    public RecreatorStep(LifecycleCheckCallbacks callbacks, int kind, Object token) {
        this.application = null;
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = token;
    }

    /**
     * For kind 1: token stays null and the boolean is never read.
     */
    public RecreatorStep(Application application, LifecycleCheckCallbacks callbacks, int kind, boolean unused) {
        this.application = application;
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = null;
    }

    @Override
    public void run() {
        // Every kind other than 0 unregisters.
        if (kind == 0) {
            callbacks.token = token;
        } else {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
