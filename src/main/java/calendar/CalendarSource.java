package calendar;

import astro.coords.Epoch;
import astro.coords.Time;

/**
 * A date and time in some calendar, ordered by the instant it stands for.
 */
public interface CalendarSource extends Comparable {

    int getYear();

    int getMonth();

    int getDayOfMonth();

    DayOfWeek getDayOfWeek();

    /** The time of day where the date is kept. */
    Time getTimeOfDay();

    /** How far ahead of the prime meridian's time (on Earth, of Universal Time) the zone is. */
    Time getZoneOffset();

    CalendarType getCalendarType();

    Epoch getEpoch();

    /**
     * The scale is an argument, so one date gives a different Julian day on each scale.
     */
    double getJulianDay(TimeScale scale);
}
