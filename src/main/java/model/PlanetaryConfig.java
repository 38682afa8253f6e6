package model;

import angles.DerivedAngle;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.ObserverSite;
import app.orbit.OrbitalElements;
import time.JulianTime;
import common.Triple;

/**
 * The orientation of Mars at one time, in the Earth's mean equatorial frame of date. The north
 * pole is at ecliptic longitude 352.9065 + 1.1733 T and latitude 63.2818 - 0.00394 T degrees (T in
 * Julian centuries from J2000) and the prime meridian at W = 11.504 + 350.89200025 d degrees (d in
 * days from JDE 2433282.5) from the ascending node of the Mars equator on the Earth's equator, as
 * in Meeus, Astronomical Algorithms, chapter 42, and the mars module of the astronomia package
 * 4.3.0. The Mars vernal equinox is where the Sun, seen from Mars, crosses the Mars equator going
 * north: the ascending node of the orbit (OrbitalElements) on the equator.
 */
public final class PlanetaryConfig {
    /** Angle between the Mars equator and the Mars orbit. */
    public final Angle obliquity;
    /** Right ascension and declination of the Mars north pole. */
    public final Triple poleDirection;
    /** Right ascension and declination of the Mars vernal equinox. */
    public final Triple equinoxDirection;
    /** Angle of the prime meridian from the vernal equinox, along the Mars equator. */
    public final Angle rotationAngle;
    /** Unit vectors of the Mars north pole, the pole of the Mars orbit and the Mars vernal equinox, in the Earth's mean equator of date. */
    public final double[] poleVector, orbitPoleVector, equinoxVector;

    public PlanetaryConfig(JulianTime time) {
        double julianDay = time.julianDay(3);
        // Julian centuries from J2000.0. For example, JD 2460000.5 gives T = 8455.5 / 36525 =
        // 0.2315.
        double centuries = (julianDay - 2451545.0) / 36525.0;
        // The Earth's obliquity of date turns the ecliptic vectors below into equatorial ones.
        Angle earthObliquity = new DerivedAngle(time);
        // Mars pole in ecliptic coordinates of date. At T = 0.2315 it lies at longitude 353.178
        // and latitude 63.2809 degrees.
        double[] pole = unit(Math.toRadians(352.9065 + 1.1733 * centuries), Math.toRadians(63.2818 - 0.00394 * centuries));
        OrbitalElements elements = new OrbitalElements(time);
        double inclination = elements.getInclination().radians;
        double node = elements.getAscendingNodeLongitude().radians;
        // Normal of the orbit plane from inclination i and node N: (sin i sin N, -sin i cos N, cos
        // i).
        double[] orbitPole = {Math.sin(inclination) * Math.sin(node), -Math.sin(inclination) * Math.cos(node),
                Math.cos(inclination)};
        // Pole cross orbit pole points to the ascending node of the orbit on the equator. Swapping
        // the operands gives the opposite point.
        double[] equinox = normalize(cross(pole, orbitPole));
        // The angle between the two poles equals the tilt of the equator to the orbit, from 0 to
        // 180 degrees.
        obliquity = new Angle(Math.acos(dot(pole, orbitPole)), false);
        // All vectors are found in the ecliptic, then turned by the same obliquity so that they
        // share one frame.
        double[] equatorialPole = toEquatorial(pole, earthObliquity);
        double[] equatorialEquinox = toEquatorial(equinox, earthObliquity);
        poleVector = equatorialPole;
        orbitPoleVector = toEquatorial(orbitPole, earthObliquity);
        equinoxVector = equatorialEquinox;
        poleDirection = toSpherical(equatorialPole);
        equinoxDirection = toSpherical(equatorialEquinox);
        // Days counted from JDE 2433282.5, so W grows about 350.892 degrees a day. The atan2 below
        // brings it back into range.
        double meridianAngle = Math.toRadians(11.504 + 350.89200025 * (julianDay - 2433282.5));
        // Z cross pole is the ascending node of the Mars equator on the Earth's equator, where W
        // is counted from.
        double[] equatorNode = normalize(cross(new double[] {0.0, 0.0, 1.0}, equatorialPole));
        // No normalize is needed because pole and node are orthogonal unit vectors. This is the
        // axis 90 degrees east of the node in the Mars equator.
        double[] nodeNormal = cross(equatorialPole, equatorNode);
        double[] meridian = new double[3];
        for (int index = 0; index < 3; index++) {
            // Prime meridian, the node turned by W within the Mars equator.
            meridian[index] = equatorNode[index] * Math.cos(meridianAngle) + nodeNormal[index] * Math.sin(meridianAngle);
        }
        double[] equinoxNormal = cross(equatorialPole, equatorialEquinox);
        // The angle is measured east about the pole from the equinox, using atan2 of the
        // components along pole-cross-equinox and along the equinox.
        rotationAngle = Angle.atan2(dot(meridian, equinoxNormal), dot(meridian, equatorialEquinox)).normalize();
    }

    /**
     * Angles are in radians. The result always has length one.
     */
    public static double[] unit(double longitude, double latitude) {
        return new double[] {Math.cos(latitude) * Math.cos(longitude), Math.cos(latitude) * Math.sin(longitude),
                Math.sin(latitude)};
    }

    public static double[] cross(double[] a, double[] b) {
        return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    public static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    public static double[] normalize(double[] a) {
        double length = Math.sqrt(dot(a, a));
        return new double[] {a[0] / length, a[1] / length, a[2] / length};
    }

    /**
     * Turns an ecliptic vector into an equatorial one for the given obliquity of the ecliptic.
     */
    public static double[] toEquatorial(double[] ecliptic, Angle obliquity) {
        // Rotation about x by the obliquity. The x axis, the equinox, is unchanged.
        double cos = obliquity.cos();
        double sin = obliquity.sin();
        return new double[] {ecliptic[0], ecliptic[1] * cos - ecliptic[2] * sin, ecliptic[1] * sin + ecliptic[2] * cos};
    }

    public static Triple toSpherical(double[] vector) {
        // ObserverSite turns the Cartesian triple into angles. BodyCache.unit reads first and
        // second as Angles.
        return new ObserverSite(new Distance(vector[0], DistanceUnit.KILOMETRES),
                new Distance(vector[1], DistanceUnit.KILOMETRES), new Distance(vector[2], DistanceUnit.KILOMETRES));
    }
}
