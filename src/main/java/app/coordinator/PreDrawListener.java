/*
 * Pre-draw callback with two modes picked by type. Type 0 passes the coordinator and 0 to
 * CoordinatorLayoutInternals.onChildViewsChanged before each draw. Any other type keeps a tracked
 * view's shadow in line with its rotation.
 */
package app.coordinator;

import G0.RotationTracker;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayoutInternals;

/**
 * type 0 forwards to the CoordinatorLayout, and any other type casts target to RotationTracker.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public final int type;
        public final Object target;

        /**
         * type and target must agree: a nonzero type whose target is not a RotationTracker throws
         * on the first draw.
         */
        public PreDrawListener(int type,Object target)
        {
            this.type = type;
            this.target = target;
        }
        @Override
        public final boolean onPreDraw() 
        {
            switch (type)
            {
                case 0:
                {
                    CoordinatorLayoutInternals.onChildViewsChanged((CoordinatorLayout) target, 0);
                    break;
                }
                default:
                {
                    RotationTracker thiz = (RotationTracker) target;
                    final float newRotation = thiz.view.getRotation();
                    // Rotation is stored and updateShadowRotation() called only when the rotation changed.
                    if (thiz.rotation != newRotation) {
                        thiz.rotation = newRotation;
                        thiz.updateShadowRotation();
                    }
                    break;
                }
            } 
            
            // Returning true lets the current draw go ahead in both modes.
            return true;
        }
    }
