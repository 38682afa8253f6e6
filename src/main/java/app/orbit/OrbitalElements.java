package app.orbit;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import time.JulianTime;

/**
 * The mean orbital elements of Mars, referred to the mean ecliptic and equinox of date: the
 * polynomials of Meeus, Astronomical Algorithms, table 31.A, as the planetelements module of the
 * astronomia package 4.3.0 gives them.
 */
public final class OrbitalElements {
    public final double centuries;

    public OrbitalElements(JulianTime time) {
        // Julian centuries from J2000.0: JD 2451545.0 gives 0, and JD 2488070.0 gives 1.
        this.centuries = (time.julianDay(3) - 2451545.0) / 36525.0;
    }

    /**
     * Coefficients run from the constant upward, using Horner's rule. For (1, 2, 3) and T = 2 the
     * result is 1 + 2·2 + 3·4 = 17.
     */
    public double polynomial(double... coefficients) {
        double sum = 0.0;
        for (int index = coefficients.length - 1; index >= 0; index--) {
            sum = sum * centuries + coefficients[index];
        }
        return sum;
    }

    public Angle getMeanLongitude() {
        return new Angle(polynomial(355.433, 19141.6964471, 0.00031052, 0.000000016), true).normalize();
    }

    public Distance getSemiMajorAxis() {
        // Constant, whatever the date.
        return new Distance(1.523679342, DistanceUnit.ASTROUNITS);
    }

    public double getEccentricity() {
        return polynomial(0.09340065, 0.000090484, -0.0000000806, -0.00000000025);
    }

    public Angle getInclination() {
        // Unlike the longitudes, this is not normalized.
        return new Angle(polynomial(1.849726, -0.0006011, 0.00001276, -0.000000007), true);
    }

    public Angle getAscendingNodeLongitude() {
        return new Angle(polynomial(49.558093, 0.7720959, 0.00001557, 0.000002267), true).normalize();
    }

    public Angle getPerihelionLongitude() {
        return new Angle(polynomial(336.060234, 1.8410449, 0.00013477, 0.000000536), true).normalize();
    }
}
