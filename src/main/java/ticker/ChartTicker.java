package ticker;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import tasks.RefreshTask;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The home screen's refresh clock: while the activity is started, a background thread (thread,
 * with its handler) runs refreshTask each time the display update posts it.
 */
public final class ChartTicker {
    /**
     * Guards activity, which the refresh task reads on the background thread.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public HomeActivity activity;
    public HandlerThread thread;
    public Handler handler;
    /**
     * One task, posted again for every refresh.
     */
    public final RefreshTask refreshTask = new RefreshTask(0, this);
}
