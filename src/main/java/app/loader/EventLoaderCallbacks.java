package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * Starts a screen's loader through the androidx LoaderManager: the screen's EventLoader runs in
 * an EventTaskLoader, its result goes to the screen's deliverResult on the main thread, and a
 * reset to its cancel.
 */
public final class EventLoaderCallbacks implements LoaderManager.LoaderCallbacks<Object> {
    public final Context context;
    public final LoaderCallbacks callbacks;

    public EventLoaderCallbacks(Context context, LoaderCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new EventTaskLoader(context, callbacks.getLoader());
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        callbacks.deliverResult(data);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
        callbacks.cancel();
    }
}
