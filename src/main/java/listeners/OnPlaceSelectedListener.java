package listeners;

import app.location.Place;

/**
 * Told when the user picks a stored place from a list.
 */
public interface OnPlaceSelectedListener {

    /**
     * The place picked, by its row id.
     */
    void onPlaceSelected(Place place);
}
