/*
 * Runs one of two jobs chosen by kind. The owner is cast to ChartTicker for kind 0 and to
 * DrawerDragCallback for kind 3; any other kind does nothing.
 */
package tasks;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayoutInternals;

import drawer.DrawerDragCallback;
import drawer.DrawerLayout;

import java.util.concurrent.locks.ReentrantLock;

import ticker.ChartTicker;

/**
 * A task whose role the kind selects. Kind 0 refreshes the home screen of a ChartTicker's
 * activity, if one is attached. Kind 3 lets the drawer of a DrawerDragCallback peek out from its
 * edge after the edge was touched.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object owner;

    public RefreshTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ChartTicker ticker = (ChartTicker) owner;
                ReentrantLock lock = ticker.lock;
                // Reading activity and calling updateDisplay() under the ticker's lock keeps
                // activity from changing between the null check and the call, for any writer that
                // takes the same lock.
                lock.lock();
                try {
                    HomeActivity activity = ticker.activity;
                    if (activity != null) {
                        activity.presenter.updateDisplay();
                    }
                } finally {
                    lock.unlock();
                }
                break;
            }
            case 3: {
                DrawerDragCallback callback = (DrawerDragCallback) owner;
                DrawerLayout layout = callback.drawerLayout;
                boolean left = callback.gravity == Gravity.LEFT;
                View drawer = layout.findDrawerWithGravity(callback.gravity);
                int peek = callback.viewDragHelper.getEdgeSize();
                // For a left drawer the target is -width + edge size, e.g. width 300 and edge 20
                // give -280, which leaves 20 px showing. For a right drawer it is layout width -
                // edge, e.g. 1080 - 20 = 1060. With no left drawer the target is the edge size
                // alone.
                int target = left ? (drawer != null ? -drawer.getWidth() : 0) + peek : layout.getWidth() - peek;
                // The drawer slides only while it is more hidden than the peek position and its
                // lock mode is 0, so running again does not pull a more open drawer back.
                if (drawer != null && (left ? drawer.getLeft() < target : drawer.getLeft() > target) && layout.getDrawerLockMode(drawer) == 0) {
                    callback.viewDragHelper.smoothSlideViewTo(drawer, target, drawer.getTop());
                    DrawerLayoutInternals.setPeeking(drawer, true);
                    layout.invalidate();
                    // The drawer on the opposite side is closed with animation.
                    View other = layout.findDrawerWithGravity(left ? Gravity.RIGHT : Gravity.LEFT);
                    if (other != null) {
                        layout.closeDrawer(other, true);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
