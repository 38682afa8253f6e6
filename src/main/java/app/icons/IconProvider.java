package app.icons;

import app.ephemeris.PlaceIcon;
import app.location.Location;
import app.places.PlaceType;

/**
 * Makes the icon drawables of bodies (an app.ephemeris.PlanetIconFactory): a body's plain icon,
 * and its icon drawn with its phase.
 */
public interface IconProvider {

    PlaceIcon createIcon(PlaceType place);

    PlaceIcon createIconWithPainter(PlaceType place, Location location);

    default PlaceIcon defaultIcon(PlaceType place) {
        return createIcon(place);
    }

    default PlaceIcon variantIcon(PlaceType place, Location location) {
        return createIconWithPainter(place, location);
    }

    default PlaceIcon createBodyIcon(PlaceType place, Location location) {
        return createIconWithPainter(place, location);
    }
}
