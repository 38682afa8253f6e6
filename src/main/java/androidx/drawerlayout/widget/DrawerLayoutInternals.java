/*
 * Gives code outside androidx.drawerlayout.widget access to package-private DrawerLayout methods,
 * a constant and layout-param fields. It can do this because it sits in that package, and each
 * method forwards a single call or field access.
 */
package androidx.drawerlayout.widget;

import android.view.View;

/**
 * Reaches the DrawerLayout members that the library keeps to its own package.
 */
public final class DrawerLayoutInternals {
    public static final boolean CAN_HIDE_DESCENDANTS = DrawerLayout.CAN_HIDE_DESCENDANTS;

    /**
     * Only static members, so there is never an instance.
     */
    private DrawerLayoutInternals() {
    }

    public static View findVisibleDrawer(DrawerLayout layout) {
        return layout.findVisibleDrawer();
    }

    public static View findDrawerWithGravity(DrawerLayout layout, int gravity) {
        return layout.findDrawerWithGravity(gravity);
    }

    public static int getDrawerViewAbsoluteGravity(DrawerLayout layout, View drawer) {
        return layout.getDrawerViewAbsoluteGravity(drawer);
    }

    public static boolean checkDrawerViewAbsoluteGravity(DrawerLayout layout, View drawer, int gravity) {
        return layout.checkDrawerViewAbsoluteGravity(drawer, gravity);
    }

    public static void updateDrawerState(DrawerLayout layout, int state, View activeDrawer) {
        layout.updateDrawerState(state, activeDrawer);
    }

    public static void setDrawerViewOffset(DrawerLayout layout, View drawer, float offset) {
        layout.setDrawerViewOffset(drawer, offset);
    }

    public static boolean includeChildForAccessibility(View child) {
        return DrawerLayout.includeChildForAccessibility(child);
    }

    /**
     * How much of the drawer is on screen, from 0 to 1.
     */
    public static float getOnScreen(View drawer) {
        // Throws ClassCastException when the drawer's layout params are not
        // DrawerLayout.LayoutParams, and NullPointerException when it has none.
        return ((DrawerLayout.LayoutParams) drawer.getLayoutParams()).onScreen;
    }

    /**
     * Writes the flag straight into the layout params; nothing here asks for a relayout or redraw.
     */
    public static void setPeeking(View drawer, boolean peeking) {
        ((DrawerLayout.LayoutParams) drawer.getLayoutParams()).isPeeking = peeking;
    }
}
