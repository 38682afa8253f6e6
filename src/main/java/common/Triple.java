package common;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;

/**
 * Three values. As a spherical position it holds the longitude (or right ascension, or azimuth) in
 * first, the latitude (or declination, or altitude) in second, both Angles, and the distance in
 * third; the four-argument form holds any three values as given.
 */
public class Triple {
    public Object first;
    public Object second;
    public Object third;

    /**
     * Holds the three values unchanged; kind only tells the caller's role of the triple apart, as
     * kind 19 does for three distances.
     */
    public Triple(Object first, Object second, Object third, int kind) {
        // kind is not stored, so triples made with different kinds cannot be told apart later.
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Triple(Angle longitude, Angle latitude, Distance distance) {
        this(longitude, latitude, distance, 19);
    }

    /**
     * Converts rectangular coordinates to spherical ones, with the distance in kilometres. The
     * origin itself gets longitude and latitude 0.
     */
    public Triple(Distance x, Distance y, Distance z) {
        DistanceUnit unit = DistanceUnit.KILOMETRES;
        Distance distance = Distance.norm(x, y, z);
        double radius = distance.convertTo(unit);
        // Longitude is atan2(y, x), normalized. For example, x = 0 and y = 1 give 90°.
        this.first = Angle.atan2(y.convertTo(unit), x.convertTo(unit)).normalize();
        // The guard avoids dividing 0 by 0 at the origin. For example, z equal to the radius gives
        // latitude 90°.
        this.second = radius == 0.0 ? new Angle() : Angle.arcsin(z.convertTo(unit) / radius);
        this.third = distance;
    }
}
