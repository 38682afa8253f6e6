/*
 * Checks the app's sky calculator over the InSight site against outside references. Mars24
 * formulas written out in the test give a sol date and a solar longitude; at one local noon and
 * the midnight after it, the app's Sun altitude, Ls and Darian day count are compared with them.
 * The test then steps the app's Phobos rising search forward window by window until it reports a
 * hit, and checks two planet positions from the basic ephemeris against published figures. A last
 * test checks that a matrix built from three numbers moves a point by them as a translation.
 */
package astro.planets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.astro.SolarLongitudeSearcher;
import app.coordinator.Matrix3;
import app.ephemeris2.CelestialBody;
import app.geometry.Angle;
import app.geometry.HorizontalPosition;
import app.geometry.SphericalState;
import app.lanvomex.AstroDay;
import app.places.BodyType;
import app.search.EventFinder;
import app.search.ResultState;
import astro.coords.CalendarDateTime;
import astro.coords.EphemerisHolder;
import astro.coords.Epoch;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;
import calendar.CalendarType;
import ephemeris.BasicEphemeris;
import location.LocationData;
import measure.DistanceUnit;
import shape.ReferenceFrameHelper;
import time.JulianTime;
import transform.RotationMatrix;

import java.util.TimeZone;

import org.junit.Test;

/**
 * The sky over the InSight lander, from the app's own calculator.
 */
public class MarsSkyTest {
    /**
     * Length of a sol in Earth days. It turns Julian days into sol dates and back, and steps half
     * a sol from noon to midnight.
     */
    static final double SOL = 1.0274912517;

    /** Mars24 (NASA GISS, Algorithm and Worked Examples): Mars Sol Date from a TT Julian day. */
    static double mars24SolDate(double julianDay) {
        // One sol of elapsed time adds exactly 1.0. The integer part counts sols, and the fraction
        // is the time of day on the prime meridian.
        return (julianDay - 2405522.0028779) / SOL;
    }

    /** Mars24: the areocentric solar longitude Ls, in degrees. */
    static double mars24Ls(double julianDay) {
        // Days from J2000, the reference Julian day of the series below.
        double days = julianDay - 2451545.0;
        // Mean anomaly, growing linearly with time and turned into radians for Math.sin.
        double anomaly = Math.toRadians(19.3871 + 0.52402073 * days);
        // Each row holds a perturbation's amplitude in degrees, a period divisor and a phase in
        // degrees, read by the loop below as a cosine term.
        double[][] perturbers = {{0.0071, 2.2353, 49.409}, {0.0057, 2.7543, 168.173}, {0.0039, 1.1177, 191.837},
                {0.0037, 15.7866, 21.736}, {0.0021, 2.1354, 15.704}, {0.0020, 2.4694, 95.528}, {0.0018, 32.8493, 49.095}};
        // Equation of centre: a sine series in multiples of the anomaly whose first coefficient
        // drifts slowly with time.
        double center = (10.691 + 3.0E-7 * days) * Math.sin(anomaly) + 0.623 * Math.sin(2 * anomaly)
                + 0.050 * Math.sin(3 * anomaly) + 0.005 * Math.sin(4 * anomaly) + 0.0005 * Math.sin(5 * anomaly);
        for (double[] term : perturbers) {
            center += term[0] * Math.cos(Math.toRadians(0.985626 * days / term[1] + term[2]));
        }
        // Ls is the mean longitude plus the equation of centre, reduced to a circle. Java's %
        // keeps the sign of the dividend, so a date before J2000 can leave -10 here, which the
        // next line lifts to 350.
        double ls = (270.3871 + 0.524038496 * days + center) % 360.0;
        return ls < 0 ? ls + 360.0 : ls;
    }

    static LocationData insight() {
        MarsEphemeris shared = SharedState.instance.ephemeris;
        // The factory is assembled from the shared ephemeris's time, model and Mars frame and its
        // Mars shape, so the observer sits on the same body the other tests use.
        Matrix3 factory = new Matrix3((ReferenceFrameHelper) shared.time, (ReferenceFrameHelper) shared.model,
                (ReferenceFrameHelper) shared.marsFrame, shared.getMarsShape());
        return factory.createObserverInfo(null, "InSight", ReferenceFrameHelper.degrees(4.5024),
                ReferenceFrameHelper.degrees(135.6234), ReferenceFrameHelper.distance(0.0, DistanceUnit.METRES));
    }

    static HorizontalPosition sky(JulianTime time, LocationData place, BodyType body) {
        // In the returned position, first is the azimuth and second the altitude, as the
        // assertions below read them.
        return (HorizontalPosition) ReferenceFrameHelper.bodyPositions(new Epoch(time), place).positionOf(body).value;
    }

    static double degrees(Object angle) {
        return ((Angle) angle).getDegrees();
    }

    /**
     * Shortest separation on a circle. For 359.9 and 0.1 the raw difference is 359.8, and the
     * minimum with 0.2 gives 0.2, so an Ls near the 0/360 seam still passes.
     */
    static double angleBetween(double a, double b) {
        double difference = Math.abs(a - b) % 360.0;
        return Math.min(difference, 360.0 - difference);
    }

    @Test
    public void sunMoonsAndPlanetsOverInSight() throws Exception {
        LocationData insight = insight();
        // Local mean noon at InSight on 2026 December 12, then local midnight half a sol later.
        double solDate = Math.floor(mars24SolDate(2461387.0)) + (12.0 - 135.6234 / 15.0) / 24.0;
        // The floored sol date marks prime-meridian midnight. Adding (12 - 135.6234/15)/24 =
        // 2.958/24, about 0.123 sol, reaches local mean noon 9.04 hours further east, and the
        // Mars24 inverse turns it back into a TT Julian day.
        double noonJulianDay = 2405522.0028779 + solDate * SOL;
        // The same checks run at noon and half a sol later; the Sun assertion flips on which of
        // the two is running.
        for (double julianDay : new double[] {noonJulianDay, noonJulianDay + SOL / 2.0}) {
            JulianTime time = new JulianTime(3, julianDay, null);
            double sunAltitude = degrees(sky(time, insight, BodyType.SUN).second);
            assertTrue("sun altitude " + sunAltitude, julianDay == noonJulianDay ? sunAltitude > 45.0 : sunAltitude < -45.0);

            double ls = degrees(((SolarLongitudeSearcher) ReferenceFrameHelper.createEclipticOfDateFrame(
                    ReferenceFrameHelper.degrees(0.0)).value).getSolarLongitude(time));
            assertEquals(0.0, angleBetween(mars24Ls(julianDay), ls), 0.1);
            CalendarDateTime darian = (CalendarDateTime) SharedState.instance.ephemeris.getCalendar(CalendarType.DARIAN)
                    .toLocalTime(new Epoch(time), TimeZone.getTimeZone("UTC"));
            // The Darian epoch day less 94129 must match the Mars24 sol date within 0.001 sol,
            // about 89 seconds.
            assertEquals(mars24SolDate(julianDay), ((AstroDay) darian.source).epochDay - 94129.0, 0.001);
        }

        // Phobos, faster than the sky turns, rises in the west: the app's search finds its next
        // rise within 0.8 days, stepping by its search step.
        JulianTime start = new JulianTime(3, noonJulianDay, null);
        EventFinder rising = (EventFinder) ReferenceFrameHelper.createRisingSearch(BodyType.PHOBOS, insight,
                ReferenceFrameHelper.degrees(0.0)).value;
        // The loop tests windows one search step long, each starting where the last one ended, so
        // no gaps are left. It stops at status 2 or once the start passes 0.8 days after noon.
        ResultState found = rising.createSeedResult();
        for (JulianTime from = start; found.status != 2 && from.julianDay(3) < noonJulianDay + 0.8;
                from = from.plusDays(3, rising.getTolerance())) {
            found = rising.search(from, from.plusDays(3, rising.getTolerance()));
        }
        assertEquals(2, found.status);
        JulianTime rise = (JulianTime) ((Matrix3) found.value).value;
        HorizontalPosition phobos = sky(rise, insight, BodyType.PHOBOS);
        assertEquals(0.0, degrees(phobos.second), 0.05);
        // A rise must be at zero altitude within 0.05 degrees, with an azimuth above 180 degrees.
        assertTrue("Phobos rises at azimuth " + degrees(phobos.first), degrees(phobos.first) > 180.0);

        // Jupiter from the Sun on 2018 October 27.0 TT, and Venus from the Earth on 1992 December
        // 20.0 TT, against published values (PyMeeus; Meeus, Astronomical Algorithms, example 33.a).
        BasicEphemeris ephemeris = EphemerisHolder.INSTANCE.model;
        SphericalState jupiter = ephemeris.calculateState(2458418.5, CelestialBody.JUPITER, CelestialBody.SUN);
        // Both angles must agree within 2.0/60 degrees, that is two arcminutes.
        assertEquals(241.5873, degrees(jupiter.first), 2.0 / 60.0);
        assertEquals(0.8216, degrees(jupiter.second), 2.0 / 60.0);
        SphericalState venus = ephemeris.calculateState(2448976.5, CelestialBody.VENUS, CelestialBody.EARTH);
        assertEquals(313.08102, degrees(venus.first), 2.0 / 60.0);
        assertEquals(-2.08474, degrees(venus.second), 2.0 / 60.0);
    }

    @Test
    public void aMatrixMovesAPointAndKeepsItAPoint() {
        // The frames shift the origin to Mars or to the site with a translation's fourth column.
        Matrix3 moved = new RotationMatrix(1.0, 2.0, 3.0).multiplyVector(new Matrix3(10.0, 20.0, 30.0));
        // The input point carries a fourth coordinate of 1, so the fourth column adds (1, 2, 3)
        // and the 1 survives, keeping the result a point.
        assertArrayEquals(new double[] {11.0, 22.0, 33.0, 1.0}, (double[]) moved.value, 1e-12);
    }
}
