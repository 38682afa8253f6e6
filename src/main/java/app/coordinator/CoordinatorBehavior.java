/*
 * Base callbacks that a coordinator calls on a child's behavior for dependencies, measuring,
 * layout, nested scrolling, touch, insets and saved state, with defaults for subclasses to
 * override. Boolean hooks return false, meaning not handled, so the caller keeps its own handling.
 * Void hooks do nothing, except onNestedScroll, which reports the whole scroll as consumed.
 * LayoutParams creates instances from layout attributes and calls onAttachedToLayoutParams and
 * onDetachedFromLayoutParams as a behavior is set or replaced.
 */
package app.coordinator;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {
    public boolean layoutDependsOn(View parent,View child)
    {
        return false;
    }
    public boolean onDependentViewChanged(CoordinatorLayout parent,View child,View dependency)
    {
        return false;
    }
    public void onDependentViewRemoved(CoordinatorLayout parent,View child){}
    public boolean onMeasureChild(CoordinatorLayout parent,View child,int parentWidthMeasureSpec,int widthUsed,int parentHeightMeasureSpec)
    {
        return false;
    }
    public boolean onLayoutChild(CoordinatorLayout parent,View child,int layoutDirection)
    {
        return false;
    }
        
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,View child,View directTargetChild,int axes,int type)
    {
        return false;
    }
        
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,View child,View target,int dx,int dy,int[] consumed,int type){}
    /**
     * Takes type before dx and dy. Adding all of dx and dy into consumed marks the whole scroll as
     * taken, so consumed needs at least two entries: with dx 5, dy -3 and consumed {1, 0}, it ends
     * as {6, -3}.
     */
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,View child,int type,int dx,int dy,int[] consumed)
    {
        consumed[0] += dx;
        consumed[1] += dy;
    }
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,View child,View target,int type){}
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent,@NonNull View child,@NonNull MotionEvent ev){return false;}

    public boolean onTouchEvent (@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev){return false;} 
    public boolean blocksInteractionBelow(@NonNull View child) { return false;}
    public boolean getInsetDodgeRect(@NonNull View child,@NonNull Rect rect){return false;} 
    public void onAttachedToLayoutParams(@NonNull LayoutParams params){} 
    public void onDetachedFromLayoutParams() {}
    /**
     * Returns the empty base state rather than null, so a behavior with nothing to save still
     * yields a non-null Parcelable.
     */
    @Nullable
    public Parcelable onSaveInstanceState(@NonNull View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }
    public void onRestoreInstanceState(
            @NonNull View child,
            @Nullable Parcelable state
    ) {}
    public boolean onRequestChildRectangleOnScreen(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child,
            @NonNull Rect rectangle,
            boolean immediate
    ) {
        return false;
    }}
