package actions;

import app.location.Place;

/**
 * Receives the place a row of the places list was tapped for in SELECT mode; the places screen
 * makes it the current place.
 */
public interface PlaceSelectListener {
    /**
     * Takes the place of the tapped row.
     */
    void selectPlace(Place place);
}
