package ephemeris;

import common.Triple;

import androidx.fragment.app.SeriesTerms;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.ephemeris2.CelestialBody;
import app.ephemeris2.EphemerisException;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.SphericalState;
import app.geometry.UnitConversion;
import app.ui3.Illumination;

/**
 * A basic analytical ephemeris providing positions for the Sun, the Moon and the planets.
 */
public final class BasicEphemeris {

    /** The bodies supported by this ephemeris */
    public final static CelestialBody[] BODIES = { CelestialBody.SUN, CelestialBody.MERCURY, CelestialBody.VENUS, CelestialBody.EARTH,
            CelestialBody.MOON, CelestialBody.MARS, CelestialBody.JUPITER, CelestialBody.SATURN, CelestialBody.URANUS, CelestialBody.NEPTUNE,
            CelestialBody.PLUTO };

    /** The bodies for which quantities are computed by this ephemeris */
    public final HashSet<CelestialBody> supportedBodies = new HashSet<>();

    /** The functions to calculate the position of each body */
    public final HashMap<CelestialBody, BodyEphemeris> bodyCalculators = new HashMap<>();

    /** Name of the data. */
    public List<String> description = Collections.singletonList("Basic Analytical Ephemeris with VSOP87");

    /**
     * Simple constructor.
     */
    public BasicEphemeris() {
        final List<CelestialBody> bodySet = Arrays.asList(BODIES);

        synchronized (supportedBodies) {
            supportedBodies.clear();
            supportedBodies.addAll(bodySet);
        }

        // position calculators; the Moon and the Sun are handled in calculateState
        bodyCalculators.put(CelestialBody.MERCURY, new PlanetCalculator(3));
        bodyCalculators.put(CelestialBody.VENUS, new PlanetCalculator(7));
        bodyCalculators.put(CelestialBody.EARTH, new PlanetCalculator(0));
        bodyCalculators.put(CelestialBody.MARS, new PlanetCalculator(2));
        bodyCalculators.put(CelestialBody.JUPITER, new PlanetCalculator(1));
        bodyCalculators.put(CelestialBody.SATURN, new PlanetCalculator(5));
        bodyCalculators.put(CelestialBody.URANUS, new PlanetCalculator(6));
        bodyCalculators.put(CelestialBody.NEPTUNE, new PlanetCalculator(4));
        bodyCalculators.put(CelestialBody.PLUTO, new PlutoCalculator());
    }

    /**
     * Checks if the given item is supported.
     * @param body The item to check for
     * @throws EphemerisException Thrown in case the item is not supported
     */
    public final void checkSupported(final CelestialBody body) throws EphemerisException {
        synchronized (supportedBodies) {
            if (!supportedBodies.contains(body)) {
                throw new EphemerisException("Item is not calculated by this ephemeris: " + body);
            }
        }
    }

    /**
     * Calculates the position of a body relative to the given centre.
     * <p>
     * The Moon and the Sun are calculated geocentric, all other bodies heliocentric. If the centre differs from
     * that origin, both positions are converted to rectangular coordinates and subtracted.
     * </p>
     * @param jde The Julian Ephemeris Day at which the position is requested
     * @param body The item to compute the position for
     * @param centre The centre of the coordinate system
     * @return Spherical coordinates (longitude, latitude, distance) relative to the centre; when the centre is not the
     *         origin of the calculation, from the rectangular difference of the two positions
     * @throws EphemerisException in case an item is not supported or body and centre are the same
     */
    public final SphericalState calculateState(final double jde, final CelestialBody body, final CelestialBody centre)
            throws EphemerisException {
        // Both the body and the centre must be supported before anything is computed, so an
        // unsupported centre fails here and never reaches the recursive call further down.
        checkSupported(body);
        checkSupported(centre);
        // Equal body and centre are rejected, which also keeps the recursive call below from
        // asking for a body relative to itself.
        if (body == centre) {
            throw new EphemerisException("Triple and centre cannot be the same");
        }

        // origin of the calculated coordinates
        CelestialBody origin = CelestialBody.EARTH;
        SphericalState state;

        // special case: MOON
        if (body == CelestialBody.MOON) {
            // Time is counted in Julian centuries from JDE 2451545.0; for example, JDE 2488070.0
            // gives centuries = 36525 / 36525 = 1.0.
            final double centuries = (jde - 2451545.0) / 36525.0; // Julian centuries

            // fundamental arguments, in radians
            final double meanLongitude = Illumination.evaluatePolynomial(centuries, new double[]{218.3164477, 481267.88123421, -0.0015786, 1 / 538841.0, -1 / 65194000.0}).radians;
            final double dm = Illumination.evaluatePolynomial(centuries, new double[]{297.8501921, 445267.1114034, -0.0018819, 1 / 545868.0, -1 / 113065300.0}).radians;
            final double ms = Illumination.evaluatePolynomial(centuries, new double[]{357.5291092, 35999.0502909, -0.0001536, 1 / 24490000.0}).radians;
            final double mp = Illumination.evaluatePolynomial(centuries, new double[]{134.9633964, 477198.8675055, 0.0087414, 1 / 69699.0, -1 / 14712000.0}).radians;
            final double fm = Illumination.evaluatePolynomial(centuries, new double[]{93.2720950, 483202.0175233, -0.0036539, -1 / 3526000.0, 1 / 863310000.0}).radians;

            final double a1 = new Angle(119.75 + 131.849 * centuries, true).normalize().radians;
            final double a2 = new Angle(53.09 + 479264.290 * centuries, true).normalize().radians;
            final double a3 = new Angle(313.45 + 481266.484 * centuries, true).normalize().radians;

            // This factor multiplies every term that contains ms once, and its square multiplies
            // terms that contain 2 * ms. At centuries = 1 it is 1 - 0.002516 - 0.0000074 = 0.9974766.
            final double el = 1 - 0.002516 * centuries - 0.0000074 * centuries * centuries;

            // longitude terms, in millionths of a degree; each SeriesTerms call accumulates one periodic term
            double lon = Math.sin(mp) * 6288774.0;
            lon = SeriesTerms.addSinTerm(2 * dm - mp, 1274027.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm, 658314.0, lon);
            lon = SeriesTerms.addSinTerm(2 * mp, 213618.0, lon);
            lon = SeriesTerms.subtractSinTerm(ms, el * 185116.0, lon);
            lon = SeriesTerms.subtractSinTerm(2 * fm, 114332.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - 2 * mp, 58793.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - ms - mp, el * 57066.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm + mp, 53322.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - ms, el * 45758.0, lon);
            lon = SeriesTerms.subtractSinTerm(ms - mp, el * 40923.0, lon);
            lon = SeriesTerms.subtractSinTerm(dm, 34720.0, lon);
            lon = SeriesTerms.subtractSinTerm(ms + mp, el * 30383.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - 2 * fm, 15327.0, lon);
            lon = SeriesTerms.subtractSinOfSumTerm(mp, 2 * fm, 12528.0, lon);
            lon = SeriesTerms.addSinTerm(mp - 2 * fm, 10980.0, lon);
            lon = SeriesTerms.addSinTerm(4 * dm - mp, 10675.0, lon);
            lon = SeriesTerms.addSinTerm(3 * mp, 10034.0, lon);
            lon = SeriesTerms.addSinTerm(4 * dm - 2 * mp, 8548.0, lon);
            lon = SeriesTerms.subtractSinTerm(2 * dm + ms - mp, el * 7888.0, lon);
            lon = SeriesTerms.subtractSinTerm(2 * dm + ms, el * 6766.0, lon);
            lon = SeriesTerms.subtractSinTerm(dm - mp, 5163.0, lon);
            lon = SeriesTerms.addSinTerm(dm + ms, el * 4987.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - ms + mp, el * 4036.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm + 2 * mp, 3994.0, lon);
            lon = SeriesTerms.addSinTerm(4 * dm, 3861.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - 3 * mp, 3665.0, lon);
            lon = SeriesTerms.subtractSinTerm(ms - 2 * mp, el * 2689.0, lon);
            lon = SeriesTerms.subtractSinOfSumTerm(2 * dm - mp, 2 * fm, 2602.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - ms - 2 * mp, el * 2390.0, lon);
            lon = SeriesTerms.subtractSinTerm(dm + mp, 2348.0, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - 2 * ms, 2236.0 * el * el, lon);
            lon = SeriesTerms.subtractSinTerm(ms + 2 * mp, el * 2120.0, lon);
            lon = SeriesTerms.subtractSinTerm(2 * ms, 2069.0 * el * el, lon);
            lon = SeriesTerms.addSinTerm(2 * dm - 2 * ms - mp, 2048.0 * el * el, lon);
            lon = SeriesTerms.subtractSinTerm(2 * dm + mp - 2 * fm, 1773.0, lon);
            lon = SeriesTerms.subtractSinOfSumTerm(2 * dm, 2 * fm, 1595.0, lon);
            lon = SeriesTerms.addSinTerm(4 * dm - ms - mp, el * 1215.0, lon);
            lon = SeriesTerms.subtractSinOfSumTerm(2 * mp, 2 * fm, 1110.0, lon);
            lon = SeriesTerms.subtractSinTerm(3 * dm - mp, 892.0, lon);
            lon = SeriesTerms.subtractSinTerm(2 * dm + ms + mp, el * 810.0, lon);
            lon = SeriesTerms.addSinTerm(4 * dm - ms - 2 * mp, el * 759.0, lon);
            lon = SeriesTerms.subtractSinTerm(2 * ms - mp, 713.0 * el * el, lon);
            lon = SeriesTerms.subtractSinTerm(2 * dm + 2 * ms - mp, 700.0 * el * el, lon);
            lon = SeriesTerms.addSinOfDifferenceTerm(2 * dm + ms, 2 * mp, el * 691.0, lon);
            lon = SeriesTerms.addSinOfDifferenceTerm(2 * dm - ms, 2 * fm, el * 596.0, lon);
            lon = SeriesTerms.addSinTerm(4 * dm + mp, 549.0, lon);
            lon = SeriesTerms.addSinTerm(4 * mp, 537.0, lon);
            lon = SeriesTerms.addSinTerm(4 * dm - ms, el * 520.0, lon);
            // Where the call chain has no matching step, a negative term is subtracted directly.
            // Its sign is carried by the minus operator, so the coefficient written is positive.
            lon = SeriesTerms.subtractSinTerm(dm - 2 * mp, 487.0, lon) - Math.sin(2 * dm + ms - 2 * fm) * (399.0 * el);
            lon = SeriesTerms.subtractSinTerm(2 * mp - 2 * fm, 381.0, lon);
            lon = SeriesTerms.addSinOfSumTerm(dm + ms, mp, el * 351.0, lon) - Math.sin(3 * dm - 2 * mp) * 340.0;
            lon = SeriesTerms.addSinOfDifferenceTerm(4 * dm, 3 * mp, 330.0, lon);
            lon = SeriesTerms.addSinOfSumTerm(2 * dm - ms, 2 * mp, el * 327.0, lon);
            lon = SeriesTerms.subtractSinTerm(2 * ms + mp, 323.0 * el * el, lon);
            lon = SeriesTerms.addSinOfDifferenceTerm(dm + ms, mp, el * 299.0, lon);
            lon = SeriesTerms.addSinOfSumTerm(2 * dm, 3 * mp, 294.0, lon);
            // These three terms use a1 and a2 instead of the fundamental arguments. They are
            // summed apart from the main series and added in the final division below.
            double lonExtra = Math.sin(a1) * 3958.0;
            lonExtra = SeriesTerms.addSinOfDifferenceTerm(meanLongitude, fm, 1962.0, lonExtra);
            lon = (Math.sin(a2) * 318.0 + lonExtra + lon) / 1E06;
            // The correction is converted from degrees to radians before the mean longitude meanLongitude is
            // added, because meanLongitude is already in radians.
            final Angle longitude = new Angle(Math.toRadians(lon) + meanLongitude, false).normalize();

            // latitude terms, in millionths of a degree
            double lat = Math.sin(fm) * 5128122.0;
            lat = SeriesTerms.addSinOfSumTerm(mp, fm, 280602.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(mp, fm, 277693.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm, fm, 173237.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm - mp, fm, 55413.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - mp, fm, 46271.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm, fm, 32573.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * mp, fm, 17198.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm + mp, fm, 9266.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * mp, fm, 8822.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - ms, fm, el * 8216.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - 2 * mp, fm, 4324.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm + mp, fm, 4200.0, lat) - Math.sin(2 * dm + ms - fm) * (3359.0 * el);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm - ms - mp, fm, el * 2463.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm - ms, fm, el * 2211.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - ms - mp, fm, el * 2065.0, lat) - Math.sin(ms - mp - fm) * (1870.0 * el);
            lat = SeriesTerms.addSinOfDifferenceTerm(4 * dm - mp, fm, 1828.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(ms, fm, el * 1794.0, lat);
            lat = SeriesTerms.subtractSinTerm(3 * fm, 1749.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(ms - mp, fm, el * 1565.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(dm, fm, 1491.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(ms + mp, fm, el * 1475.0, lat) - Math.sin(ms + mp - fm) * (1410.0 * el)
                    - Math.sin(ms - fm) * (1344.0 * el) - Math.sin(dm - fm) * 1335.0;
            lat = SeriesTerms.addSinOfSumTerm(3 * mp, fm, 1107.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(4 * dm, fm, 1021.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(4 * dm - mp, fm, 833.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(mp, 3 * fm, 777.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(4 * dm - 2 * mp, fm, 671.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm, 3 * fm, 607.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm + 2 * mp, fm, 596.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - ms + mp, fm, el * 491.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(2 * dm - 2 * mp, fm, 451.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(3 * mp, fm, 439.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm + 2 * mp, fm, 422.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - 3 * mp, fm, 421.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(2 * dm + ms - mp, fm, el * 366.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(2 * dm + ms, fm, el * 351.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(4 * dm, fm, 331.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm - ms + mp, fm, el * 315.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - 2 * ms, fm, 302.0 * el * el, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(mp, 3 * fm, 283.0, lat) - Math.sin(2 * dm + ms + mp - fm) * (229.0 * el);
            lat = SeriesTerms.addSinOfDifferenceTerm(dm + ms, fm, 223.0 * el, lat);
            lat = SeriesTerms.addSinOfSumTerm(dm + ms, fm, 223.0 * el, lat) - Math.sin(ms - 2 * mp - fm) * (220.0 * el)
                    - Math.sin(2 * dm + ms - mp - fm) * (220.0 * el);
            lat = SeriesTerms.subtractSinOfSumTerm(dm + mp, fm, 185.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(2 * dm - ms - 2 * mp, fm, el * 181.0, lat);
            lat = SeriesTerms.subtractSinOfSumTerm(ms + 2 * mp, fm, el * 177.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(4 * dm - 2 * mp, fm, 176.0, lat);
            lat = SeriesTerms.addSinOfDifferenceTerm(4 * dm - ms - mp, fm, el * 166.0, lat) - Math.sin(dm + mp - fm) * 164.0;
            lat = SeriesTerms.addSinOfDifferenceTerm(4 * dm + mp, fm, 132.0, lat) - Math.sin(dm - mp - fm) * 119.0;
            lat = SeriesTerms.addSinOfDifferenceTerm(4 * dm - ms, fm, el * 115.0, lat);
            lat = SeriesTerms.addSinOfSumTerm(2 * dm - 2 * ms, fm, 107.0 * el * el, lat);
            // These terms use meanLongitude, a3 and a1. They are accumulated separately and added to the main
            // latitude sum before the final scaling.
            double latExtra = Math.sin(meanLongitude) * -2235.0;
            latExtra = SeriesTerms.addSinTerm(a3, 382.0, latExtra);
            latExtra = SeriesTerms.addSinOfDifferenceTerm(a1, fm, 175.0, latExtra);
            latExtra = SeriesTerms.addSinOfSumTerm(a1, fm, 175.0, latExtra);
            latExtra = SeriesTerms.addSinOfDifferenceTerm(meanLongitude, mp, 127.0, latExtra);
            latExtra = SeriesTerms.subtractSinOfSumTerm(meanLongitude, mp, 115.0, latExtra);
            lat = (lat + latExtra) / 1E06;
            final Angle latitude = new Angle(lat, true);

            // distance terms, in metres
            double dist = Math.cos(mp) * -20905355.0 - Math.cos(2 * dm - mp) * 3699111.0 - Math.cos(2 * dm) * 2955968.0
                    - Math.cos(2 * mp) * 569925.0;
            dist = Math.cos(ms) * (48888.0 * el) + dist - Math.cos(2 * fm) * 3149.0;
            dist = Math.cos(2 * dm - 2 * mp) * 246158.0 + dist - Math.cos(2 * dm - ms - mp) * (152138.0 * el)
                    - Math.cos(2 * dm + mp) * 170733.0 - Math.cos(2 * dm - ms) * (204586.0 * el) - Math.cos(ms - mp) * (129620.0 * el);
            dist = Math.cos(dm) * 108743.0 + dist;
            dist = Math.cos(ms + mp) * (104755.0 * el) + dist;
            dist = Math.cos(2 * dm - 2 * fm) * 10321.0 + dist;
            dist = Math.cos(mp - 2 * fm) * 79661.0 + dist - Math.cos(4 * dm - mp) * 34782.0 - Math.cos(3 * mp) * 23210.0
                    - Math.cos(4 * dm - 2 * mp) * 21636.0;
            dist = Math.cos(2 * dm + ms - mp) * (24208.0 * el) + dist;
            dist = Math.cos(2 * dm + ms) * (30824.0 * el) + dist - Math.cos(dm - mp) * 8379.0 - Math.cos(dm + ms) * (16675.0 * el)
                    - Math.cos(2 * dm - ms + mp) * (12831.0 * el) - Math.cos(2 * dm + 2 * mp) * 10445.0 - Math.cos(4 * dm) * 11650.0;
            dist = Math.cos(2 * dm - 3 * mp) * 14403.0 + dist - Math.cos(ms - 2 * mp) * (7003.0 * el);
            dist = Math.cos(2 * dm - ms - 2 * mp) * (10056.0 * el) + dist;
            dist = Math.cos(dm + mp) * 6322.0 + dist - Math.cos(2 * dm - 2 * ms) * (9884.0 * el * el);
            dist = Math.cos(ms + 2 * mp) * (5751.0 * el) + dist - Math.cos(2 * dm - 2 * ms - mp) * (4950.0 * el * el);
            dist = Math.cos(2 * dm + mp - 2 * fm) * 4130.0 + dist - Math.cos(4 * dm - ms - mp) * (3958.0 * el);
            dist = Math.cos(3 * dm - mp) * 3258.0 + dist;
            dist = Math.cos(2 * dm + ms + mp) * (2616.0 * el) + dist - Math.cos(4 * dm - ms - 2 * mp) * (1897.0 * el)
                    - Math.cos(2 * ms - mp) * (2117.0 * el * el);
            dist = Math.cos(2 * dm + 2 * ms - mp) * (2354.0 * el * el) + dist - Math.cos(4 * dm + mp) * 1423.0
                    - Math.cos(4 * mp) * 1117.0 - Math.cos(4 * dm - ms) * (1571.0 * el) - Math.cos(dm - 2 * mp) * 1739.0
                    - Math.cos(2 * mp - 2 * fm) * 4421.0;
            dist = Math.cos(2 * ms + mp) * (1165.0 * el * el) + dist;
            dist = Math.cos(2 * dm - mp - 2 * fm) * 8752.0 + dist;
            // The mean distance is divided by the conversion factor for metres before the periodic
            // offset in dist is added, and the result is labelled as metres.
            final Distance distance = new Distance(
                    385000.56 / UnitConversion.INSTANCE.factors.get(DistanceUnit.METRES) + dist, DistanceUnit.METRES);

            state = new SphericalState(longitude, latitude, distance);

        } else if (body == CelestialBody.SUN) {
            // special case: SUN

            // derived from the earth's heliocentric position
            final Triple earthPos = bodyCalculators.get(CelestialBody.EARTH).positionAt(jde);

            // Reversing the heliocentric Earth vector gives the geocentric Sun: longitude plus 180
            // degrees, latitude negated, and the same distance.
            final Angle l = ((Angle) earthPos.first).addDegrees(180.0).normalize();
            final Angle b = ((Angle) earthPos.second).negate();
            final Distance distance = (Distance) earthPos.third;
            state = new SphericalState(l, b, distance);

        } else {
            // common: all other planets, heliocentric

            state = bodyCalculators.get(body).positionAt(jde);
            // Only the planet branch changes the origin. The Moon and Sun branches keep Earth,
            // which gives the geocentric result.
            origin = CelestialBody.SUN;
        }

        // When the centre equals the origin, the spherical state is returned unchanged. Every
        // other path subtracts rectangular x, y, z, which the Distance form of SphericalState
        // turns back into longitude, latitude and distance.
        if (centre == origin) {
            return state;
        }

        // rectangular coordinates of the body
        final Angle b = (Angle) state.second;
        final Angle l = (Angle) state.first;
        final Distance distance = (Distance) state.third;
        final Distance x = distance.multiply(l.cos() * b.cos());
        final Distance y = distance.multiply(l.sin() * b.cos());
        final Distance z = distance.multiply(b.sin());

        // rectangular coordinates of the centre, relative to the same origin
        final Triple centrePos = calculateState(jde, centre, origin);
        final Angle centreLongitude = (Angle) centrePos.first;
        final Angle centreLatitude = (Angle) centrePos.second;
        final Distance centreDistance = (Distance) centrePos.third;
        final Distance cx = centreDistance.multiply(centreLongitude.cos() * centreLatitude.cos());
        final Distance cy = centreDistance.multiply(centreLongitude.sin() * centreLatitude.cos());
        final Distance cz = centreDistance.multiply(centreLatitude.sin());

        // Subtracting the two vectors, which share the same origin, gives the body relative to the
        // centre.
        return new SphericalState(x.subtract(cx), y.subtract(cy), z.subtract(cz));
    }

    /**
     * Describes this ephemeris.
     * @return The class name followed by the description.
     */
    @Override
    public String toString() {

        // With no description available, the default Object representation is used instead of the
        // class name.
        if (description == null || description.isEmpty()) {
            return super.toString();
        }

        final StringBuilder sb = new StringBuilder();

        sb.append(getClass().getName());

        for (final String desc : description) {
            sb.append(" ").append(desc);
        }

        return sb.toString();
    }
}
