package app.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.events.EventLoader;

/**
 * Runs the work of an EventLoader (doInBackground, chosen by its mode) as an androidx
 * AsyncTaskLoader, and keeps the last result to hand it again to a screen that comes back.
 */
public final class EventTaskLoader extends AsyncTaskLoader<Object> {
    public final EventLoader loader;
    public Object result;

    public EventTaskLoader(Context context, EventLoader loader) {
        super(context.getApplicationContext());
        this.loader = loader;
    }

    @Override
    public Object loadInBackground() {
        return loader.doInBackground();
    }

    @Override
    public void deliverResult(Object data) {
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        result = null;
    }
}
