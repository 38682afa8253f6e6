package app.ui.swipe;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * What a swipe-to-dismiss behaviour shares with its drag callback and settle runnable: the drag
 * helper (a), the dismiss listener (b), the flag set while it asks its parent not to intercept
 * (d), the swipe direction (e) and the fractions of the width where the fade starts (f) and ends
 * (g). Material's SwipeDismissBehavior keeps these to its own package.
 */
public class SwipeDismissBehavior {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    public ViewDragHelper a;
    public BarDismissListener b;
    public boolean d;
    /**
     * By default a swipe in either direction dismisses.
     */
    public int e = SWIPE_DIRECTION_ANY;
    public float f = 0.0f;
    /**
     * As fractions of the width: for a 400 px view the fade starts at 0 px and ends at 200 px.
     */
    public float g = 0.5f;

    /**
     * Whether child may be swiped away; any view may.
     */
    public boolean w(View child) {
        return true;
    }
}
