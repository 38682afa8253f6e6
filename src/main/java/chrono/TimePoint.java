package chrono;

import java.util.Date;

/**
 * An instant as the events code steps through time: a Julian day on a time scale (1 local,
 * 2 Universal Time, 3 Terrestrial Time). time.JulianTime is the one implementation.
 */
public interface TimePoint {

    /** The Julian day on a scale. */
    double julianDay(int scale);

    /** The instant some days later on a scale. */
    TimePoint plusDays(int scale, double days);

    /** The instant as a java.util.Date. */
    Date toDate();
}
