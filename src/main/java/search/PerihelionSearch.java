package search;

import app.coordinator.Matrix3;
import app.ephemeris2.CelestialBody;
import app.ephemeris2.EphemerisException;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.search.EventFinder;
import app.search.EventResult;
import app.search.ResultState;
import app.search.SearchException;
import elements.OrbitElements;
import ephemeris.BasicEphemeris;
import time.JulianTime;

/**
 * Finds when Mars is nearest the Sun (perihelion; mode 0) or farthest from it (aphelion; mode 1):
 * when its distance from the Sun, taken from the ephemeris, turns from falling to rising or from
 * rising to falling. A step of a quarter of the orbital period holds one such turn at most.
 */
public class PerihelionSearch extends EventFinder {
    /** Half the span, in days, over which the change of distance is taken: one hour. */
    public static final double HALF_SPAN = 1.0 / 24.0;
    /** A window shorter than this, in days (one minute), is taken as the moment of the turn. */
    public static final double RESOLUTION = 1.0 / 1440.0;

    public final OrbitElements elements;
    public final BasicEphemeris ephemeris;
    public final int mode;

    public PerihelionSearch(OrbitElements elements, BasicEphemeris ephemeris) {
        this(elements, ephemeris, 0);
    }

    protected PerihelionSearch(OrbitElements elements, BasicEphemeris ephemeris, int mode) {
        this.elements = elements;
        this.ephemeris = ephemeris;
        this.mode = mode;
    }

    @Override
    public final ResultState createSeedResult() {
        return new ResultState(1, null);
    }

    /**
     * A quarter of the orbital period (about 172 days for Mars), taken at J2000.
     */
    @Override
    public final double getTolerance() {
        // Period taken at J2000 TT (scale 3, day 2451545.0); a quarter of about 687 days is about
        // 172.
        return elements.period(new JulianTime(3, 2451545.0, null)) / 4.0;
    }

    /**
     * How fast the distance from the Sun changes at an instant, in kilometres over two hours;
     * ephemeris failures become SearchException.
     */
    public final double distanceRate(JulianTime time) {
        // Central difference over two hours; findEvent uses only its sign.
        return distance(time.plusDays(3, HALF_SPAN)) - distance(time.plusDays(3, -HALF_SPAN));
    }

    public final double distance(JulianTime time) {
        try {
            // The third part of the state is the distance from the Sun, converted to kilometres.
            return ((Distance) ephemeris.calculateState(time.julianDay(3), CelestialBody.MARS,
                    CelestialBody.SUN).third).convertTo(DistanceUnit.KILOMETRES);
        } catch (EphemerisException e) {
            throw new SearchException(e.getMessage());
        }
    }

    /**
     * Status 1 when the distance turns the searched way between date1 and date2, a hit at the
     * middle once such a window is shorter than a minute, and status 2 when it does not turn.
     */
    @Override
    public final EventResult findEvent(JulianTime date1, JulianTime date2) {
        double rate1 = distanceRate(date1);
        double rate2 = distanceRate(date2);
        // Perihelion needs falling at date1 and not falling at date2; aphelion is the mirror. A
        // rate of exactly zero at date2 already counts as turned.
        boolean turns = mode == 0 ? rate1 < 0.0 && rate2 >= 0.0 : rate1 > 0.0 && rate2 <= 0.0;
        if (!turns) {
            return new EventResult(2);
        }
        // Taken in TT days; abs keeps a reversed window working.
        double span = date2.julianDay(3) - date1.julianDay(3);
        if (Math.abs(span) < RESOLUTION) {
            // The hit is the midpoint: a 0.0005-day window yields date1 plus 0.00025 days.
            return new EventResult(3, 2, new Matrix3(4, date1.plusDays(3, span / 2.0)));
        }
        // A turn is inside, but the window is still a minute or longer.
        return new EventResult(1);
    }
}
