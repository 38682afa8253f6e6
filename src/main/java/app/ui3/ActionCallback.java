package app.ui3;

/**
 * Receives the clicks of an ActionButtonView that no click listener took.
 */
public interface ActionCallback {
    /**
     * Only clicks that no click listener consumed arrive here.
     */
    void onButtonClick();
}
