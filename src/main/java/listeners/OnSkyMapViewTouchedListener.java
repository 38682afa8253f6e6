package listeners;

import app.places.PlaceType;
import astro.coords.AngleValue;
import skyobjects.SkyObject;
import units.Direction;

/**
 * What the sky map view reports: a drag turning the view, the end of the drag, a tap on a body.
 * Each is the SkyViewListener call of the same meaning.
 */
public interface OnSkyMapViewTouchedListener {

    void onSkyObjectSelected(SkyObject selection);

    void onPlaceChanged(PlaceType newPlace);

    void onLocationChanged(AngleValue viewAzimuth);

    default void onDirectionChanged(AngleValue azimuth) {
        onLocationChanged(azimuth);
    }

    default void onScrollEnded(Direction direction) {
        onSkyObjectSelected(direction);
    }

    default void onPlaceTouched(PlaceType placeType) {
        onPlaceChanged(placeType);
    }
}
