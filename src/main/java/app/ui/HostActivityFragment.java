/*
 * Base for dialog fragments that keep their host activity. The activity is recorded on attach
 * under stateLock, so subclasses can read it under the same lock.
 */
package app.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.locks.ReentrantLock;

import androidx.fragment.app.FragmentActivity;

public abstract class HostActivityFragment
    extends androidx.fragment.app.DialogFragment
{

    @Nullable
    public FragmentActivity hostActivity = null;

    /**
     * Shared with subclasses. A reader must hold this lock while copying hostActivity, then work
     * with the copy.
     */
    @NonNull
    public final ReentrantLock stateLock = new ReentrantLock();

    @Override
    public final void onAttach( @NonNull final Activity activity ) {
        super.onAttach(activity);

        final ReentrantLock lock = this.stateLock;

        try {
            lock.lock();
            // Written under the lock so readers such as PlaceEditDialog.onCreateView see a consistent value.
            this.hostActivity = (FragmentActivity) activity;
        }
        finally {
            lock.unlock();
        }
    }
}
