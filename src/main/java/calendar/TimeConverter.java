package calendar;

import astro.coords.Epoch;

import java.util.Date;
import java.util.TimeZone;

/**
 * Gives the date and time of an instant in one calendar, in a time zone (on Mars, a zone's offset
 * stands for the longitude whose local time it is).
 */
public interface TimeConverter {

    CalendarSource toLocalTime(Epoch epoch, TimeZone zone);

    /**
     * Reads the Date's instant in the zone, as toLocalTime reads an epoch.
     */
    CalendarSource fromDate(Date date, TimeZone zone);
}
