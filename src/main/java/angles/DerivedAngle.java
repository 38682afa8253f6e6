package angles;

import app.geometry.Angle;
import time.JulianTime;

/**
 * An angle computed from the orbit or the date: the mean obliquity of the ecliptic of a date, or
 * the eccentric anomaly of an elliptic orbit.
 */
public final class DerivedAngle extends Angle {

    /**
     * The mean obliquity of the ecliptic of date, with the polynomial in Julian centuries from
     * J2000 (TT) that CoordinateConverter uses.
     */
    public DerivedAngle(JulianTime time) {
        // Centuries from J2000.0, so JD 2488070.0 gives 1.0. The flag is true because
        // meanObliquity returns degrees.
        super(meanObliquity((time.julianDay(3) - 2451545.0) / 36525.0), true);
    }

    /**
     * The eccentric anomaly E of Kepler's equation E - e sin E = M, for 0 <= e < 1.
     */
    public DerivedAngle(Angle meanAnomaly, double eccentricity) {
        // false here because the anomaly is in radians.
        super(eccentricAnomaly(meanAnomaly.radians, eccentricity), false);
    }

    public static double meanObliquity(double centuries) {
        // At T = 0 this is 84381.406″, which is 23.4392794°.
        double arcseconds = 84381.406 + centuries * (-46.836769 + centuries * (-1.831E-4
                + centuries * (0.0020034 + centuries * (-5.76E-7 - centuries * 4.34E-8))));
        return arcseconds / 3600.0;
    }

    public static double eccentricAnomaly(double meanAnomaly, double eccentricity) {
        // For e ≥ 0.8, starting at π keeps early Newton steps from overshooting far from the root.
        double anomaly = eccentricity < 0.8 ? meanAnomaly : Math.PI;
        // Newton's method; converges to machine precision in a few steps for planetary orbits.
        for (int step = 0; step < 50; step++) {
            double delta = (anomaly - eccentricity * Math.sin(anomaly) - meanAnomaly)
                    / (1.0 - eccentricity * Math.cos(anomaly));
            anomaly -= delta;
            // There are at most 50 steps, and the last estimate is returned even if it has not
            // converged.
            if (Math.abs(delta) < 1E-14) {
                break;
            }
        }
        return anomaly;
    }
}
