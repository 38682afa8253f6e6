package moons;

import app.coordinator.Matrix3;
import app.ephemeris2.CelestialBody;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.ObserverSite;
import app.geometry.StateVector;
import common.Triple;
import model.PlanetaryConfig;
import time.JulianTime;
import transform.RotationMatrix;

import java.util.HashMap;

/**
 * Where Phobos and Deimos are, seen from the centre of Mars, at one time: right ascension,
 * declination and distance in the Mars equatorial frame of PlanetaryConfig (x towards the Mars
 * vernal equinox, z towards the north pole), cached per moon in cache.
 * <p>
 * Each orbit is a precessing ellipse with the mean elements of JPL's Solar System Dynamics group
 * (Planetary Satellite Mean Elements, solution MAR080, epoch 1950 Jan 1.0 TT), referred to the
 * moon's Laplace plane; the node is counted from the node of that plane on the ICRF equator, and
 * the mean motion is that of the mean longitude.
 */
public final class BodyCache {
    /** Julian day (TT) of the epoch of the elements. */
    public static final double EPOCH = 2433282.5;

    public final HashMap cache = new HashMap();
    public final JulianTime time;
    public final PlanetaryConfig config;

    public BodyCache(JulianTime time, PlanetaryConfig config) {
        this.time = time;
        this.config = config;
    }

    public Triple compute(CelestialBody moon) {
        // a (km), e, periapsis argument, mean anomaly, inclination, node (degrees), mean motion
        // (degrees a day), periods of the apsis and of the node (years), Laplace pole (degrees)
        double[] elements = moon == CelestialBody.PHOBOS
                ? new double[] {9376.0, 0.0151, 150.057, 91.059, 1.075, 207.784, 1128.8447569, 1.1316, 2.2617, 317.671, 52.893}
                : new double[] {23458.0, 0.0002, 260.729, 325.329, 1.788, 24.525, 285.1618790, 27.3703, 54.5367, 316.657, 53.529};
        // Days since the elements' epoch, negative before it.
        double days = time.julianDay(3) - EPOCH;
        // The apsis advances one turn per period. For Phobos, 360 / (1.1316 * 365.25) is about
        // 0.871 degrees a day.
        double apsisRate = 360.0 / (elements[7] * 365.25);
        // Negative because the node regresses. For Phobos the rate is about -0.4358 degrees a day.
        double nodeRate = -360.0 / (elements[8] * 365.25);
        double periapsis = elements[2] + apsisRate * days;
        double node = elements[5] + nodeRate * days;
        // Mean motion is that of mean longitude, so subtracting both rates leaves the mean
        // anomaly's rate.
        double meanAnomaly = Math.toRadians(elements[3] + (elements[6] - apsisRate - nodeRate) * days);
        double eccentricity = elements[1];
        // Mean anomaly is reduced into [0, 2 pi) before the eccentric anomaly is found.
        double anomaly = angles.DerivedAngle.eccentricAnomaly(meanAnomaly - 2.0 * Math.PI * Math.floor(meanAnomaly / (2.0 * Math.PI)), eccentricity);
        DistanceUnit kilometres = DistanceUnit.KILOMETRES;
        // Position in the orbit plane with x towards periapsis: a(cos E - e), a sqrt(1 - e^2) sin
        // E, 0.
        Matrix3 inOrbit = new Matrix3(elements[0] * (Math.cos(anomaly) - eccentricity),
                elements[0] * Math.sqrt(1.0 - eccentricity * eccentricity) * Math.sin(anomaly), 0.0);
        // Orbit plane to Laplace plane to the ICRF (J2000 equator), then precessed to the date.
        Matrix3 toDate = new RotationMatrix(time, false)
                .multiply(new RotationMatrix(3, new Angle(elements[9] + 90.0, true)))
                .multiply(new RotationMatrix(1, new Angle(90.0 - elements[10], true)))
                .multiply(new RotationMatrix(3, new Angle(node, true)))
                .multiply(new RotationMatrix(1, new Angle(elements[4], true)))
                .multiply(new RotationMatrix(3, new Angle(periapsis, true)));
        // Rotations apply right to left: periapsis, inclination, node, the Laplace pole (RA + 90,
        // 90 - Dec), then precession to the date.
        double[] equatorial = (double[]) toDate.multiplyVector(inOrbit).value;
        // Pole and equinox are in the Earth's mean equator of date, the same frame toDate
        // produces.
        double[] pole = unit(config.poleDirection);
        double[] equinox = unit(config.equinoxDirection);
        // Pole cross equinox makes y, so x, y and z form a right-handed set.
        double[] yAxis = PlanetaryConfig.cross(pole, equinox);
        StateVector marsFrame = new StateVector(new Distance(PlanetaryConfig.dot(equatorial, equinox), kilometres),
                new Distance(PlanetaryConfig.dot(equatorial, yAxis), kilometres),
                new Distance(PlanetaryConfig.dot(equatorial, pole), kilometres));
        return new ObserverSite(marsFrame.x, marsFrame.y, marsFrame.z);
    }

    /**
     * first is right ascension and second is declination, both read as Angles.
     */
    public static double[] unit(Triple direction) {
        return PlanetaryConfig.unit(((Angle) direction.first).radians, ((Angle) direction.second).radians);
    }
}
