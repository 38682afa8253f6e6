package conversion;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.ObserverSite;
import app.geometry.OrbitConverter;
import app.geometry.SphericalState;
import common.Triple;

/**
 * Turns a position given by right ascension, declination and distance into ecliptic longitude,
 * latitude and distance, for the given obliquity of the ecliptic.
 */
public final class CoordinateConversion {

    public static SphericalState toEcliptic(Triple equatorial, Angle obliquity) {
        // The casts throw ClassCastException unless the triple holds two Angles and a Distance.
        return OrbitConverter.toEcliptic(new ObserverSite((Angle) equatorial.first, (Angle) equatorial.second,
                (Distance) equatorial.third), obliquity);
    }
}
