package actions;

import app.location.Place;

/**
 * Receives what the user asked for on a row of the places list: open the place in the editor,
 * ask before deleting it, or (selectPlace) make it the current place.
 */
public interface PlaceActionListener extends PlaceSelectListener {
    /**
     * Each method takes the place of the row the user acted on.
     */
    void openEditor(Place place);

    void showDeleteConfirmation(Place place);
}
