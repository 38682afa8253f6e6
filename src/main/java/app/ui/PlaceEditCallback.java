package app.ui;

import location.LocationData;

/**
 * The host of PlaceEditDialog: takes the place the dialog built, a new one (no stored row) to add
 * or a stored one to update.
 */
public interface PlaceEditCallback {
    /**
     * Called with the place the dialog built.
     */
    void updatePlace(LocationData placeData);
}
