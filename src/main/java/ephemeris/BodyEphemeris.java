package ephemeris;

import app.geometry.SphericalState;

/**
 * A calculator for the position of a single celestial body.
 */
public interface BodyEphemeris {
    /**
     * Calculates the position of the celestial body.
     *
     * @param jde The Julian Ephemeris Day for which the calculation is done.
     * @return The spherical coordinates (longitude, latitude, distance) of the body.
     */
    SphericalState positionAt(double jde);
}
