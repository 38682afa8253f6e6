package listeners;

import app.places.BodyType;
import astro.coords.AngleValue;
import units.Direction;

/**
 * What the sky map view reports: a drag turning the view, the end of the drag, a tap on a body.
 * The map fragment hears them and forwards them to its activity when the activity hears them too.
 */
public interface OnSkyMapViewTouchedListener {

    /**
     * Sent while dragging; onScrollEnded follows once the drag stops, with the final direction.
     */
    void onDirectionChanged(AngleValue azimuth);

    void onScrollEnded(Direction direction);

    void onPlaceTouched(BodyType placeType);
}
