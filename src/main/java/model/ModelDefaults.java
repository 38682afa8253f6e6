package model;

import app.ephemeris2.OrbitalConstants;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.Ellipsoid;

/**
 * The reference shape of Mars: the equatorial radius and the mean polar radius of the IAU
 * (Archinal et al., Report of the IAU Working Group on Cartographic Coordinates and Rotational
 * Elements: 2015).
 */
public final class ModelDefaults {
    /**
     * Equatorial radius first, then the smaller polar radius, matching the order in the class
     * comment.
     */
    public static final Ellipsoid DEFAULT = new Ellipsoid(OrbitalConstants.marsRadius,
            new Distance(3376.2, DistanceUnit.KILOMETRES));
}
