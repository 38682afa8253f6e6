package ticker;

import tasks.RefreshTask;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The home screen's refresh clock: while the activity is started, a background thread (thread,
 * with its handler) runs refreshTask each time the display update posts it.
 */
public final class ChartTicker {
    public final Object lock = new ReentrantLock();
    public Object activity;
    public Object thread;
    public Object handler;
    public final Object refreshTask = new RefreshTask(0, this);
}
