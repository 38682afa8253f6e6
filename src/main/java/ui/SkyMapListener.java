package ui;

import app.places.PlaceType;
import listeners.SkyViewListener;

/**
 * Hears a body tapped on the sky map.
 */
public interface SkyMapListener extends SkyViewListener {

    void onItemSelected(PlaceType place);

    @Override
    default void onPlaceChanged(PlaceType newPlace) {
        onItemSelected(newPlace);
    }
}
