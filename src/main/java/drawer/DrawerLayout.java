package drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayoutInternals;

/**
 * A DrawerLayout that offers its drag callback and accessibility delegate the members the library
 * keeps to its own package.
 */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
    /**
     * Whether a view can hide its descendants from accessibility services.
     */
    public static final boolean CAN_HIDE_DESCENDANTS = DrawerLayoutInternals.CAN_HIDE_DESCENDANTS;

    /**
     * Inflation from XML calls this two-argument constructor.
     */
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether child is a drawer: its gravity puts it on the left or the right edge.
     */
    public static boolean isDrawerView(View child) {
        // The cast holds only for a direct child of a DrawerLayout; other layout params throw
        // ClassCastException.
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        // START and END resolve by the child's layout direction, so in right-to-left START becomes
        // RIGHT.
        int absGravity = Gravity.getAbsoluteGravity(gravity, child.getLayoutDirection());
        // A child whose gravity has no horizontal bits counts as content, not as a drawer.
        return (absGravity & Gravity.LEFT) != 0 || (absGravity & Gravity.RIGHT) != 0;
    }

    /**
     * Whether child is shown to accessibility services.
     */
    public static boolean includeChildForAccessibility(View child) {
        return DrawerLayoutInternals.includeChildForAccessibility(child);
    }

    /**
     * The drawer on screen, or null.
     */
    public View findVisibleDrawer() {
        return DrawerLayoutInternals.findVisibleDrawer(this);
    }

    /**
     * The drawer's gravity, with start and end resolved to left and right.
     */
    public int getDrawerViewAbsoluteGravity(View drawer) {
        return DrawerLayoutInternals.getDrawerViewAbsoluteGravity(this, drawer);
    }

    /**
     * Whether the drawer's absolute gravity includes gravity.
     */
    public boolean checkDrawerViewAbsoluteGravity(View drawer, int gravity) {
        return DrawerLayoutInternals.checkDrawerViewAbsoluteGravity(this, drawer, gravity);
    }

    /**
     * The drawer on the edge of the given gravity, or null.
     */
    public View findDrawerWithGravity(int gravity) {
        return DrawerLayoutInternals.findDrawerWithGravity(this, gravity);
    }

    /**
     * Takes a drag state of the drawer and tells the listeners when the layout's state changes.
     */
    public void updateDrawerState(View drawer, int state) {
        // The internal takes the state before the drawer, unlike this method's order.
        DrawerLayoutInternals.updateDrawerState(this, state, drawer);
    }

    /**
     * Sets how much of the drawer is on screen and tells the listeners it slid.
     */
    public void setDrawerViewOffset(View drawer, float offset) {
        DrawerLayoutInternals.setDrawerViewOffset(this, drawer, offset);
    }
}
