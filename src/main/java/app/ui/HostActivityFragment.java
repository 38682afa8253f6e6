package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.locks.ReentrantLock;

import base.BaseActivity;

/**
 * Base dialog fragment that records its host activity under stateLock.
 */
public abstract class HostActivityFragment
    extends androidx.fragment.app.n_2
{

    @Nullable
    public BaseActivity hostActivity = null;

    @NonNull
    public final ReentrantLock stateLock = new ReentrantLock();

    @Override
    public final void D( @NonNull final BaseActivity activity ) {
        super.D(activity);

        final ReentrantLock lock = this.stateLock;

        try {
            lock.lock();
            // Written under the lock so readers such as PlaceEditDialog.F see a consistent value.
            this.hostActivity = activity;
        }
        finally {
            lock.unlock();
        }
    }
}
