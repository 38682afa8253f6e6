/*
 * Creates the threads of the emoji metadata loader, each carrying the name given to the
 * constructor.
 */
package androidx.emoji2.text;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the named background-priority threads that load the emoji metadata.
 */
public final class BackgroundThreadFactory implements ThreadFactory {
    public final String name;

    public BackgroundThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // All threads from one factory share this name, so their names do not tell them apart.
        Thread thread = new Thread(runnable, name);
        thread.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return thread;
    }
}
