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
    Time getJulianTime();

    CalendarType getCalendarType();

    Epoch getEpoch();

    double getJulianDay(TimeScale scale);

    // The same values under the names their callers use.

    default Time timeOfDay() {
        return getTimeOfDay();
    }

    default CalendarType calendarType() {
        return getCalendarType();
    }

    default DayOfWeek weekDay() {
        return getDayOfWeek();
    }

    default int day() {
        return getDayOfMonth();
    }

    default int month() {
        return getMonth();
    }

    default int year() {
        return getYear();
    }

    default double julianDay(TimeScale scale) {
        return getJulianDay(scale);
    }

    // The names the event loader reads them under.

    default DayOfWeek weekday() {
        return getDayOfWeek();
    }

    default Time time() {
        return getTimeOfDay();
    }

    /** getJulianTime: how far ahead of the prime meridian's (or Universal) time the zone is. */
    default Time offset() {
        return getJulianTime();
    }

    default CalendarType calendar() {
        return getCalendarType();
    }
}
