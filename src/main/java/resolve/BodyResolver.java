package resolve;

import app.ephemeris2.CelestialBody;
import app.geometry.ObserverSite;
import app.places.BodyType;
import location.LocationData;

/**
 * Turns what the app shows into what the ephemeris computes with.
 */
public final class BodyResolver {

    /**
     * Matches by constant name, so each BodyType needs a CelestialBody of the same name; otherwise
     * valueOf throws IllegalArgumentException.
     */
    public static CelestialBody resolveBody(BodyType placeType) {
        return CelestialBody.valueOf(placeType.name());
    }

    /**
     * The site of a place: its longitude, latitude and height on the Mars reference ellipsoid.
     */
    public static ObserverSite resolveSite(LocationData locationData) {
        // Throws ClassCastException when the coordinates hold anything but an ObserverSite.
        return (ObserverSite) locationData.coordinates.value;
    }
}
