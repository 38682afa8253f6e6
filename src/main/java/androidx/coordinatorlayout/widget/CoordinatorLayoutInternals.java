package androidx.coordinatorlayout.widget;

/**
 * Reaches the CoordinatorLayout member that the library keeps to its own package.
 */
public final class CoordinatorLayoutInternals {
    private CoordinatorLayoutInternals() {
    }

    /**
     * Lets the behaviours react to changed dependencies; type 0 is a pre-draw pass.
     */
    public static void onChildViewsChanged(CoordinatorLayout parent, int type) {
        // Placed in the library's package to reach this member. The type is passed on unchanged.
        parent.onChildViewsChanged(type);
    }
}
