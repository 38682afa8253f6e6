package app.threads;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes numbered worker threads: kind 0 the load task pool's ("ModernAsyncTask #1", ...), kind 1
 * the disk pool's ("arch_disk_io_0", ...).
 */
public class WorkerThreadFactory implements ThreadFactory {
    public final int kind;
    public final AtomicInteger count;

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
        // Kind 0 counts from 1 and every other kind from 0; getAndIncrement keeps the numbers
        // unique even when threads are made concurrently.
        this.count = new AtomicInteger(kind == 0 ? 1 : 0);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        switch (kind) {
            case 0:
                thread.setName("ModernAsyncTask #" + count.getAndIncrement());
                break;
            // Every kind other than 0 takes the disk-pool name; Locale.ROOT keeps the digits ASCII
            // whatever the device locale is.
            default:
                thread.setName(String.format(Locale.ROOT, "arch_disk_io_%d", count.getAndIncrement()));
                break;
        }
        return thread;
    }
}
