package app.mainthread;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes asynchronous handlers, whose messages are not held back by synchronization barriers
 * (API 28 and later).
 */
public final class AsyncHandlers {

    private AsyncHandlers() {
    }

    public static Handler create(Looper looper) {
        // Needs API 28, where Handler.createAsync was added.
        return Handler.createAsync(looper);
    }
}
