/*
 * Hands out the JVM default locale through one shared instance, reading it while holding a public
 * lock that callers can also take.
 */
package app.ephemeris2;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public final class LocaleProvider {
    public static final LocaleProvider INSTANCE = new LocaleProvider();

    public final ReentrantLock lock = new ReentrantLock();

    public Locale getLocale() {
        lock.lock();
        try {
            return Locale.getDefault();
        } finally {
            lock.unlock();
        }
    }
}
