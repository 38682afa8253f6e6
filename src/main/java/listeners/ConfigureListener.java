package listeners;

/**
 * A widget's configure screen, switched between its two steps: the place form and the stored
 * places to pick one from.
 */
public interface ConfigureListener {

    /**
     * Neither method carries a place; any data between steps moves by other means.
     */
    void showConfigureScreen();

    void showPlaceSelectScreen();
}
