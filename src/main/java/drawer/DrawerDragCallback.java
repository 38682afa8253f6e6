/*
 * Lets ViewDragHelper drag the drawer on one side of a DrawerLayout. Capture goes through
 * tryCaptureView or onEdgeDragStarted, which both skip locked drawers. While moving, the clamp
 * methods hold the drawer inside its slide range and onViewPositionChanged stores the open
 * fraction on the layout. On release, onViewReleased settles it fully open or fully closed.
 * viewDragHelper is not set by the constructor and must be assigned before edge drags, state
 * changes or releases, since those use it.
 */
package drawer;

import tasks.RefreshTask;

import android.view.Gravity;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayoutInternals;

/**
 * ViewDragHelper callback for the drawer on one side, Gravity.LEFT or Gravity.RIGHT.
 */
public final class DrawerDragCallback extends ViewDragHelper.Callback {
    public final int gravity;
    /**
     * Left null by the constructor; onEdgeDragStarted, onViewDragStateChanged and onViewReleased
     * all call it.
     */
    public ViewDragHelper viewDragHelper;
    public final DrawerLayout drawerLayout;
    public final RefreshTask peekRunnable;

    public DrawerDragCallback(DrawerLayout drawerLayout, int gravity) {
        this.drawerLayout = drawerLayout;
        // Built once, so each edge touch posts this same runnable.
        this.peekRunnable = new RefreshTask(3, this);
        this.gravity = gravity;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        // A view is captured only if it is a drawer, sits on this callback's side, and is not
        // locked.
        return DrawerLayout.isDrawerView(view) && drawerLayout.checkDrawerViewAbsoluteGravity(view, this.gravity) && drawerLayout.getDrawerLockMode(view) == 0;
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        // A drawer's range is its width, and any other view gets 0, which gives it no horizontal
        // drag.
        return DrawerLayout.isDrawerView(view) ? view.getWidth() : 0;
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // Any edge but the left one selects the right drawer.
        View drawer = (edgeFlags & ViewDragHelper.EDGE_LEFT) == ViewDragHelper.EDGE_LEFT ? drawerLayout.findDrawerWithGravity(Gravity.LEFT) : drawerLayout.findDrawerWithGravity(Gravity.RIGHT);
        if (drawer != null && drawerLayout.getDrawerLockMode(drawer) == 0) {
            this.viewDragHelper.captureChildView(drawer, pointerId);
        }
    }

    @Override
    public final void onEdgeTouched(int edgeFlags, int pointerId) {
        RefreshTask refreshTask = this.peekRunnable;
        // The peek runnable runs 160 ms after the edge touch, on the layout's message queue.
        this.drawerLayout.postDelayed(refreshTask, 160L);
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        // A captured drawer is being dragged for real, so its peeking flag is cleared first.
        DrawerLayoutInternals.setPeeking(view, false);
        // Mapping LEFT to RIGHT and everything else to LEFT relies on gravity being only LEFT or RIGHT.
        int otherGravity = this.gravity == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT;
        DrawerLayout drawerLayout = this.drawerLayout;
        View otherDrawer = drawerLayout.findDrawerWithGravity(otherGravity);
        if (otherDrawer != null) {
            // Opening one side closes the drawer on the other side, with true passed as the second
            // argument.
            drawerLayout.closeDrawer(otherDrawer, true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        View view = this.viewDragHelper.getCapturedView();
        DrawerLayout drawerLayout = this.drawerLayout;
        // Each drag state change is forwarded with the drawer currently held by the helper.
        drawerLayout.updateDrawerState(view, state);
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        // Gives the visible fraction: a left drawer 300 wide at left -150 gives (-150 + 300) / 300
        // = 0.5. A right drawer 300 wide at left 850 in a 1000-wide layout gives (1000 - 850) /
        // 300 = 0.5.
        float offset = (drawerLayout.checkDrawerViewAbsoluteGravity(view, Gravity.LEFT) ? (float) (left + width) : drawerLayout.getWidth() - left) / width;
        drawerLayout.setDrawerViewOffset(view, offset);
        // The drawer becomes INVISIBLE once fully off screen and VISIBLE otherwise.
        view.setVisibility(offset == 0.0F ? View.INVISIBLE : View.VISIBLE);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        float onScreen = DrawerLayoutInternals.getOnScreen(view);
        int width = view.getWidth();
        int left;
        if (drawerLayout.checkDrawerViewAbsoluteGravity(view, Gravity.LEFT)) {
            // A left drawer opens to 0 on a rightward fling, or, with no velocity, when more than
            // half shows (onScreen 0.6 opens, 0.5 closes). Otherwise it closes to -width.
            left = xVelocity > 0.0F || (xVelocity == 0.0F && onScreen > 0.5F) ? 0 : -width;
        } else {
            int parentWidth = drawerLayout.getWidth();
            // The mirror rule for a right drawer: a leftward fling or more than half showing opens
            // it at parentWidth - width, and otherwise it closes at parentWidth.
            left = xVelocity < 0.0F || (xVelocity == 0.0F && onScreen > 0.5F) ? parentWidth - width : parentWidth;
        }
        // Only the x position is settled; the current top is kept.
        this.viewDragHelper.settleCapturedViewAt(left, view.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.checkDrawerViewAbsoluteGravity(view, Gravity.LEFT)) {
            // Keeps a left drawer between -width and 0: width 300 turns left -400 into -300 and
            // left 50 into 0.
            return Math.max(-view.getWidth(), Math.min(left, 0));
        }
        int width = drawerLayout.getWidth();
        // Keeps a right drawer between parentWidth - width and parentWidth.
        return Math.max(width - view.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        // Returning the current top fixes vertical position, so drags are horizontal only.
        return view.getTop();
    }
}
