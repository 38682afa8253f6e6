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
     * @param _timeFrame Time of the rotation
     * @param _site Position to rotate
     *
     * @return The rotated position, keeping the original distance.
     */
    public static ObserverSite transformFrame(JulianTime _timeFrame, ObserverSite _site) {
        JulianTime timeFrame = _timeFrame;
        ObserverSite site = _site;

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
     * Projects a position onto the observer's horizon using the hour angle.
     *
     * @return A topocentric position relative to an observer.
     */
    public static SphericalState toEcliptic(
            ObserverSite _geographicPos, Angle _starHourAngle) {

        Angle starHourAngle = _starHourAngle;
        ObserverSite geographicPos = _geographicPos;
        Angle latitude = (Angle) geographicPos.second;
        Angle longitude = (Angle) geographicPos.first;

        // arcsin keeps the altitude within [-90°, 90°].
        Angle alt = Angle.arcsin(
                (starHourAngle.cos() * latitude.sin()) -
                (longitude.sin() * (starHourAngle.sin() * latitude.cos())));

        // The azimuth is normalised to [0, 2π).
        Angle az = Angle.atan2(
                (starHourAngle.sin() * latitude.tan())
                        + (starHourAngle.cos() * longitude.sin()),
                longitude.cos()).normalize();

        return new SphericalState(az, alt, (Distance) geographicPos.third);
    }

    /**
     * Transform horizontal coordinates to equatorial ones.
     *
     * @return Equatorial coordinates
     */
    public static ObserverSite toEquatorial(SphericalState _phivsLambda,
                                               Angle _starHourAngle) {

        Angle starHourAngle = _starHourAngle;
        SphericalState phivsLambda = _phivsLambda;
        Angle latitude = (Angle) phivsLambda.second;
        Angle longitude = (Angle) phivsLambda.first;

        // Uses the same products as toEcliptic, but the two terms are summed instead of
        // subtracted.
        Angle alt =
            Angle.arcsin((longitude.sin() * (starHourAngle.sin() * latitude.cos())) +
                         (starHourAngle.cos() * latitude.sin()));
        Angle lon = Angle.atan2(
                (starHourAngle.cos() * longitude.sin())
                        - (starHourAngle.sin() * latitude.tan()),
                longitude.cos()).normalize();

        return new ObserverSite(lon, alt, (Distance) phivsLambda.third);
    }

    /**
     * Transforms spherical coordinates into a 3D XYZ vector.
     *
     * @return  2D coordinates mapped into a 3D vector. 
     */ 
    public static StateVector toVector(ObserverSite _geographicPosition) {
        ObserverSite geographicPosition = _geographicPosition;

        // The distance becomes the vector length. Longitude sets the direction in the x-y plane
        // and latitude the elevation above it.
        return new StateVector((Angle) geographicPosition.first,
                (Angle) geographicPosition.second,
                (Distance) geographicPosition.third);
    }
}
