package app.loader;

import app.events.EventLoader;
import app.observer.ObserverWrapper;
import app.tasks.LoadTask;

import androidx.lifecycle.r_2;
import androidx.lifecycle.x_2;
import androidx.lifecycle.y_2;

/**
 * Binds one loader id to one EventLoader; a loader can have only one LoaderInfo registered at a
 * time.
 */
public final class LoaderInfo extends x_2 {
    public r_2 observer;
    public ObserverWrapper pendingData;
    public final int loaderId;
    public final EventLoader loader;

    public LoaderInfo(int loaderId, EventLoader loader) {
        this.loaderId = loaderId;
        this.loader = loader;
        // Registering a second LoaderInfo on the same loader throws instead of silently replacing
        // the first.
        LoaderInfo loader2 = loader.resultLiveData;
        if (loader2 != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        loader.resultLiveData = this;
        loader.loaderId = loaderId;
    }

    @Override // androidx.lifecycle.x_2
    public final void f() {
        EventLoader loader = this.loader;
        loader.started = true;
        loader.enabled = false;
        loader.delivered = false;
        // Every mode, including unknown ones, takes the same path: cancel any running task, then
        // start a new one.
        switch (loader.mode) {
            case 0:
            case 1:
            default:
                loader.cancel();
                loader.task = new LoadTask(loader);
                loader.execute();
                return;
        }
    }

    @Override // androidx.lifecycle.x_2
    public final void g() {
        this.loader.started = false;
    }

    @Override // androidx.lifecycle.x_2
    public final void h(y_2 observer) {
        super.h(observer);
        this.observer = null;
        this.pendingData = null;
    }

    /**
     * Removes and re-adds the stored observer under its owner; skipped when either is missing.
     */
    public final void reattach() {
        r_2 owner = this.observer;
        ObserverWrapper pendingData = this.pendingData;
        if (owner == null || pendingData == null) {
            return;
        }
        super.h(pendingData);
        d(owner, pendingData);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(this.loaderId);
        sb.append(" : ");
        android.support.v4.media.session.a_2.e(this.loader, sb);
        sb.append("}}");
        return sb.toString();
    }
}
