package app.search;

import chrono.TimePoint;
import time.JulianTime;

/**
 * Finds the time of an event (a body crossing an altitude, the Sun reaching an areocentric
 * longitude) by halving a time window until a subclass reports a hit.
 */
public abstract class EventFinder {

    /** The outcome of a search that found nothing. */
    public abstract ResultState createSeedResult();

    /** The longest window, in days, that can hold one event at most: the step of a search. */
    public abstract double getTolerance();

    public abstract EventResult findEvent(JulianTime date1, JulianTime date2);

    /**
     * Looks for the event between from and to, which should be no more than getTolerance() days
     * apart.
     */
    public final ResultState search(TimePoint from, TimePoint to) {
        return search((JulianTime) from, (JulianTime) to);
    }

    public ResultState search(JulianTime from, JulianTime to) {
        EventResult result = findEvent(from, to);
        switch (result.status) {
            // A hit: its outcome is final.
            case 3:
                return result.result;
            // The earlier half is searched first, so the earliest event wins. The later half is
            // searched only when the earlier one returns a status other than 2.
            case 1:
                // Splits at the midpoint by day count: JD 100.0 to 100.5 splits at 100.25.
                JulianTime middle = from.plusDays(3, (to.julianDay(3) - from.julianDay(3)) / 2.0);
                ResultState first = search(from, middle);
                return first.status == 2 ? first : search(middle, to);
            // Status 2, or any other value, ends this branch with no event.
            default:
                return createSeedResult();
        }
    }
}
