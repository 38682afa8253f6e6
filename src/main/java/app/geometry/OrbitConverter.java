package app.geometry;

import app.coordinator.Matrix3;
import time.JulianTime;
import transform.RotationMatrix;

/**
 * Orbit Convert is a singleton
 * 
 */
public final class OrbitConverter {

    /**
     * Every method is static, so calls do not need this instance.
     */
    public static final OrbitConverter INSTANCE = new OrbitConverter();

    /**
     * Rotates a position into another frame at the given time.
     *
     * @param timeFrame Time of the rotation
     * @param site Position to rotate
     *
     * @return The rotated position, keeping the original distance.
     */
    public static ObserverSite transformFrame(JulianTime timeFrame, ObserverSite site) {

        DistanceUnit km = DistanceUnit.KILOMETRES;
        // Only the direction is rotated, as a 1 km vector. The site's own distance is put back on
        // the result.
        Distance rUnit = new Distance(1.0, km);
        Angle latitude = (Angle) site.second;
        Angle longitude = (Angle) site.first;
        StateVector unit = new StateVector(longitude, latitude, rUnit);

        RotationMatrix rotation = new RotationMatrix(timeFrame, false);
        StateVector position = rotation.multiplyVector(new Matrix3(unit)).toStateVector();

        // Dividing z by the actual rotated norm, not by 1, absorbs any rounding in the rotated
        // length.
        Distance magnitude = Distance.norm(position.x, position.y, position.z);

        // atan2 returns (-π, π], and normalize moves that into [0, 2π).
        Angle lon = Angle.atan2(position.y.convertTo(km),
                position.x.convertTo(km)).normalize();

        Angle lat = Angle.arcsin(
                position.z.divide(magnitude));

        return new ObserverSite(lon, lat, (Distance) site.third);
    }

    /**
     * Rotates equatorial coordinates into ecliptic ones by the obliquity of the ecliptic.
     *
     * @return Ecliptic coordinates.
     */
    public static SphericalState toEcliptic(
            ObserverSite equatorial, Angle obliquity) {

        Angle declination = (Angle) equatorial.second;
        Angle rightAscension = (Angle) equatorial.first;

        // arcsin keeps the latitude within [-90°, 90°].
        Angle latitude = Angle.arcsin(
                (obliquity.cos() * declination.sin()) -
                (rightAscension.sin() * (obliquity.sin() * declination.cos())));

        // The longitude is normalised to [0, 2π).
        Angle longitude = Angle.atan2(
                (obliquity.sin() * declination.tan())
                        + (obliquity.cos() * rightAscension.sin()),
                rightAscension.cos()).normalize();

        return new SphericalState(longitude, latitude, (Distance) equatorial.third);
    }

    /**
     * Transform ecliptic coordinates to equatorial ones.
     *
     * @return Equatorial coordinates
     */
    public static ObserverSite toEquatorial(SphericalState ecliptic,
                                               Angle obliquity) {

        Angle eclipticLatitude = (Angle) ecliptic.second;
        Angle eclipticLongitude = (Angle) ecliptic.first;

        // Uses the same products as toEcliptic, but the two terms are summed instead of
        // subtracted.
        Angle declination =
            Angle.arcsin((eclipticLongitude.sin() * (obliquity.sin() * eclipticLatitude.cos())) +
                         (obliquity.cos() * eclipticLatitude.sin()));
        Angle rightAscension = Angle.atan2(
                (obliquity.cos() * eclipticLongitude.sin())
                        - (obliquity.sin() * eclipticLatitude.tan()),
                eclipticLongitude.cos()).normalize();

        return new ObserverSite(rightAscension, declination, (Distance) ecliptic.third);
    }

    /**
     * Transforms spherical coordinates into a 3D XYZ vector.
     *
     * @return  2D coordinates mapped into a 3D vector. 
     */ 
    public static StateVector toVector(ObserverSite geographicPosition) {
        // The distance becomes the vector length. Longitude sets the direction in the x-y plane
        // and latitude the elevation above it.
        return new StateVector((Angle) geographicPosition.first,
                (Angle) geographicPosition.second,
                (Distance) geographicPosition.third);
    }
}
