/*
 * Binds one EventLoader to a LiveData that carries its result. Gaining an active observer restarts
 * the loader's work, and losing the last one clears its started flag. The observer's owner and
 * wrapper are kept in public fields so that reattach can register the same wrapper again, and
 * removeObserver forgets both.
 */
package app.loader;

import app.events.EventLoader;
import app.observer.ObserverWrapper;
import app.task.BackgroundTask;

import androidx.core.util.DebugUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class LoaderInfo extends MutableLiveData {
    public LifecycleOwner observer;
    public ObserverWrapper pendingData;
    public final int loaderId;
    public final EventLoader loader;

    /**
     * A result posted from a worker thread waits in mPendingData (NOT_SET when none waits),
     * guarded by mDataLock, until mPostValueRunnable sets it on the main thread; a later post
     * before then replaces it (LiveData.postValue, whose own fields are not public).
     */
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    public final Runnable mPostValueRunnable = new Runnable() {
        @Override
        public void run() {
            Object value;
            // The pending value is taken and reset inside the lock, so a post that arrives during
            // the hand-off starts a new pending value; setValue runs outside the lock.
            synchronized (mDataLock) {
                value = mPendingData;
                mPendingData = NOT_SET;
            }
            setValue(value);
        }
    };

    public LoaderInfo(int loaderId, EventLoader loader) {
        this.loaderId = loaderId;
        this.loader = loader;
        // A loader can feed only one LoaderInfo, and a second binding throws before any field of
        // the loader changes.
        LoaderInfo loader2 = loader.resultLiveData;
        if (loader2 != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        loader.resultLiveData = this;
        loader.loaderId = loaderId;
    }

    @Override // androidx.lifecycle.x_2
    public final void onActive() {
        EventLoader loader = this.loader;
        loader.started = true;
        loader.reset = false;
        loader.abandoned = false;
        // Every mode takes the same path: any running task is cancelled before a new
        // BackgroundTask is created and run, so each activation restarts the work.
        switch (loader.mode) {
            case 0:
            case 1:
            default:
                loader.cancel();
                loader.task = new BackgroundTask(loader);
                loader.execute();
                return;
        }
    }

    @Override // androidx.lifecycle.x_2
    public final void onInactive() {
        this.loader.started = false;
    }

    @Override // androidx.lifecycle.x_2
    public final void removeObserver(Observer observer) {
        super.removeObserver(observer);
        // Besides the LiveData removal, the owner and wrapper are forgotten, so a later reattach
        // does nothing.
        this.observer = null;
        this.pendingData = null;
    }

    public final void reattach() {
        LifecycleOwner owner = this.observer;
        ObserverWrapper pendingData = this.pendingData;
        if (owner == null || pendingData == null) {
            return;
        }
        // super.removeObserver keeps the stored owner and wrapper. The wrapper must be removed
        // first because LiveData.observe ignores a wrapper already registered to this owner and
        // rejects one registered to another.
        super.removeObserver(pendingData);
        observe(owner, pendingData);
    }

    @Override
    public final String toString() {
        // Builds text such as "LoaderInfo{1b2c3d #4 : SomeLoader{4e5f6a}}"; the first closing
        // brace ends the tag that buildShortClassTag leaves open.
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(this.loaderId);
        sb.append(" : ");
        DebugUtils.buildShortClassTag(this.loader, sb);
        sb.append("}}");
        return sb.toString();
    }
}
