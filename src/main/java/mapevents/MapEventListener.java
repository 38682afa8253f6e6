package mapevents;

import astro.coords.AngleValue;
import listeners.SkyViewListener;

/**
 * Hears the sky map turning: the direction now in the middle of the view.
 */
public interface MapEventListener extends SkyViewListener {

    void onMapClicked(AngleValue value);

    @Override
    default void onLocationChanged(AngleValue viewAzimuth) {
        onMapClicked(viewAzimuth);
    }
}
