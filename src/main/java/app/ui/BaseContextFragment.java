package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;

import java.util.concurrent.locks.ReentrantLock;

import base.BaseActivity;

/**
 * Base fragment that tracks its host activity and falls back to the application context when
 * detached.
 */
public abstract class BaseContextFragment
    extends androidx.fragment.app.r_2
{

    @Nullable
    public BaseActivity hostContext = null;

    public final ReentrantLock stateLock = new ReentrantLock();

    @Override
    public final void D( @NonNull final BaseActivity aActivity ) {
        super.D( aActivity );

        try {
            this.stateLock.lock();
            this.hostContext = aActivity;
        } finally {
            this.stateLock.unlock();
        }
    }

    @Override
    public final void H() {
        this.C = true;

        try {
            this.stateLock.lock();
            // Cleared on this callback so currentContext stops handing out the old activity.
            this.hostContext = null;
        } finally {
            this.stateLock.unlock();
        }
    }

    /**
     * Never null: returns the host activity when attached, else the application context.
     */
    @NonNull
    public final Context currentContext() {
        final Context ctx;
        try {
            this.stateLock.lock();
            ctx = this.hostContext;
        } finally {
            this.stateLock.unlock();
        }

        if (null == ctx) {
            return MarsSkyWheelApplication.getAppContext();
        }

        return ctx;
    }
}
