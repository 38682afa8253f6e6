package app.observer;

import androidx.lifecycle.Observer;

import app.events.EventLoader;
import app.loader.LoaderCallbacks;

/**
 * Passes each result of a loader to its callbacks (observer); active is set once a result has
 * been delivered, after which tearing the loader down calls the callbacks' cancel.
 */
public final class ObserverWrapper implements Observer<Object> {
    public final EventLoader loader;
    public final LoaderCallbacks observer;
    public boolean active = false;

    public ObserverWrapper(EventLoader loader, LoaderCallbacks observer) {
        this.loader = loader;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object data) {
        // Delivers first and then marks active. A callback that throws leaves active false, so
        // teardown calls no cancel.
        observer.deliverResult(data);
        active = true;
    }
}
