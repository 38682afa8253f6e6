package app.display;

/**
 * The two screens of the home activity: the sky map and the details cards.
 */
public enum ViewMode {
    /**
     * Declaration order fixes the ordinals: MAP is 0 and DETAILS is 1.
     */
    MAP,
    DETAILS
}
