package app.ui3;

/**
 * An action view that may expand in place or open an overflow menu.
 */
public interface ActionCheckable {
    /**
     * True while the view is expanded in place.
     */
    boolean isExpanded();

    /**
     * True when the view opens an overflow menu.
     */
    boolean hasOverflowMenu();
}
