/*
 * Declares how an observer creates an EventLoader, takes its result, and cancels.
 */
package app.loader;

import app.events.EventLoader;

public interface LoaderCallbacks {
    void cancel();

    void deliverResult(Object obj);

    EventLoader createLoader();
}
