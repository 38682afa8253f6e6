/*
 * Gives fragments a Context whether or not they are attached. The host activity is recorded on
 * attach and cleared on detach, both under one lock. currentContext reads it under the same lock
 * and falls back to the application context when no host is recorded.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;

import java.util.concurrent.locks.ReentrantLock;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseContextFragment
    extends androidx.fragment.app.Fragment
{

    @Nullable
    public FragmentActivity hostContext = null;

    /**
     * Guards hostContext so that attach, detach and currentContext all see a consistent value.
     */
    public final ReentrantLock stateLock = new ReentrantLock();

    @Override
    public final void onAttach( @NonNull final Activity activity ) {
        super.onAttach( activity );

        try {
            this.stateLock.lock();
            this.hostContext = (FragmentActivity) activity;
        } finally {
            this.stateLock.unlock();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        try {
            this.stateLock.lock();
            this.hostContext = null;
        } finally {
            this.stateLock.unlock();
        }
    }

    @NonNull
    public final Context currentContext() {
        final Context ctx;
        try {
            this.stateLock.lock();
            ctx = this.hostContext;
        } finally {
            this.stateLock.unlock();
        }

        // Before attach or after detach this returns the application context, so the result is not
        // always an activity.
        if (null == ctx) {
            return MarsSkyWheelApplication.getAppContext();
        }

        return ctx;
    }
}
