package astro.coords;

import static org.junit.Assert.assertEquals;

import app.alvirio.FixedOffsetTimeZone;
import calendar.CalendarSource;
import calendar.CalendarType;
import calendar.DayOfWeek;
import calendar.TimeUnit;
import time.JulianTime;

import java.util.TimeZone;

import org.junit.Test;

/**
 * Dates and times in the two Mars calendars and on Earth, as the app's converters give them.
 */
public class MarsCalendarTest {

    static CalendarSource date(CalendarType calendar, double universalJulianDay, TimeZone zone) {
        // The Julian day is taken as UT.
        Epoch epoch = new Epoch(new JulianTime(2, universalJulianDay, null));
        return SharedState.instance.ephemeris.getCalendar(calendar).toLocalTime(epoch, zone);
    }

    /** A Mars zone keeps the local mean time of a longitude: four minutes of offset a degree. */
    static TimeZone longitude(double degreesEast) {
        // 24 hours over 360 degrees is 4 minutes, or 240,000 ms, per degree. 15 degrees east gives
        // +3,600,000 ms, one hour.
        return new FixedOffsetTimeZone((int) Math.round(degreesEast * 240000.0));
    }

    static double hours(CalendarSource date) {
        return date.getTimeOfDay().getValue(TimeUnit.HOURS);
    }

    @Test
    public void marsAndEarthDatesOfTwoInstants() {
        // 2000 January 6, 00:00 UTC: Mars Sol Date 44795.9998, a few seconds before midnight on
        // the prime meridian; Darian sol 138924 (Mars Sol Date + 94129) is sol 26 of month 19 of
        // year 207, 334296 sols making 500 years and 28 (or 27) sols a month.
        double first = 2451549.5;
        CalendarSource darian = date(CalendarType.DARIAN, first, longitude(0.0));
        assertEquals(207, darian.getYear());
        assertEquals(19, darian.getMonth());
        assertEquals(26, darian.getDayOfMonth());
        assertEquals(DayOfWeek.THURSDAY, darian.getDayOfWeek());
        // The time of day is the fractional sol times 24: 0.9998 gives about 23.995 hours.
        assertEquals(24.0 * 44795.9998 % 24.0, hours(darian), 0.01);
        CalendarSource simplified = date(CalendarType.MARS_SIMPLIFIED, first, longitude(0.0));
        assertEquals(CalendarType.MARS_SIMPLIFIED, simplified.getCalendarType());
        assertEquals(207, simplified.getYear());
        assertEquals(10, simplified.getMonth());
        assertEquals(26, simplified.getDayOfMonth());
        // Fifteen degrees east the local time is an hour later, which there is already the next sol.
        CalendarSource east = date(CalendarType.DARIAN, first, longitude(15.0));
        // The remainder wraps past midnight, so 23.995 + 1 becomes 0.995.
        assertEquals((hours(darian) + 1.0) % 24.0, hours(east), 1E-6);
        // Crossing midnight moves the date to the next sol, 27.
        assertEquals(27, east.getDayOfMonth());
        CalendarSource tokyo = date(CalendarType.GREGORIAN, first, TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(2000, tokyo.getYear());
        assertEquals(1, tokyo.getMonth());
        assertEquals(6, tokyo.getDayOfMonth());
        assertEquals(DayOfWeek.THURSDAY, tokyo.getDayOfWeek());
        // Tokyo is UTC+9, so 00:00 UTC is 09:00 on the same date.
        assertEquals(9.0, hours(tokyo), 1E-6);

        // 2026 December 12, 00:00 UTC: at 135.6 degrees east it is 04:20 local mean time of sol
        // 148499 (Mars Sol Date 54370.18), sol 16 of month 3 of year 222.
        double second = 2461386.5;
        CalendarSource insight = date(CalendarType.DARIAN, second, longitude(135.6234));
        assertEquals(222, insight.getYear());
        assertEquals(3, insight.getMonth());
        assertEquals(16, insight.getDayOfMonth());
        // 135.6234 / 15 = 9.0416 hours ahead of the prime meridian, wrapped at 24.
        assertEquals((hours(date(CalendarType.DARIAN, second, longitude(0.0))) + 135.6234 / 15.0) % 24.0, hours(insight), 1E-6);
        // 4.34 hours is 04:20.
        assertEquals(4.34, hours(insight), 0.01);
        CalendarSource newYork = date(CalendarType.GREGORIAN, second, TimeZone.getTimeZone("America/New_York"));
        assertEquals(2026, newYork.getYear());
        assertEquals(12, newYork.getMonth());
        assertEquals(11, newYork.getDayOfMonth());
        // In December New York is UTC-5, so 00:00 UTC on the 12th is 19:00 on the 11th.
        assertEquals(19.0, hours(newYork), 1E-6);
    }
}
