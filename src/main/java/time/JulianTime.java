package time;

import chrono.TimePoint;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An instant as a Julian day. Scales: 1 is local time (Universal Time plus the offset), 2 is
 * Universal Time (UTC and UT1 are not told apart) and 3 is Terrestrial Time. TT - UT (delta T)
 * comes from a table of yearly values for 1657-2032 and from polynomial fits outside it, both
 * taken from the deltat module of the astronomia package 4.3.0 (Espenak and Meeus; IERS data).
 */
public class JulianTime implements TimePoint {

    /** Delta T in seconds at the start of each year from 1657 to 2032. */
    public static final double[] DELTA_T = {44, 43, 40, 38, 37, 36, 37, 38, 36, 35, 34, 33, 32,
            31, 30, 29, 29, 28, 27, 26, 25, 25, 26, 26, 25, 24, 24, 24, 24, 24, 23, 23, 22, 22, 22,
            21, 21, 21, 21, 20, 20, 20, 20, 21, 21, 20, 20, 19, 19, 19, 20, 20, 20, 20, 20, 21, 21,
            21, 21, 21, 21, 21, 21, 21.1, 21, 20.9, 20.7, 20.4, 20, 19.4, 18.7, 17.8, 17, 16.6,
            16.1, 15.7, 15.3, 14.7, 14.3, 14.1, 14.1, 13.7, 13.5, 13.5, 13.4, 13.4, 13.3, 13.2,
            13.2, 13.1, 13, 13.3, 13.5, 13.7, 13.9, 14, 14.1, 14.1, 14.3, 14.4, 14.6, 14.7, 14.7,
            14.8, 14.9, 15, 15.2, 15.4, 15.6, 15.6, 15.9, 15.9, 15.7, 15.7, 15.7, 15.9, 16.1, 15.9,
            15.7, 15.3, 15.5, 15.6, 15.6, 15.6, 15.5, 15.4, 15.2, 14.9, 14.6, 14.3, 14.1, 14.2,
            13.7, 13.3, 13, 13.2, 13.1, 13.3, 13.5, 13.2, 13.1, 13, 12.6, 12.6, 12, 11.8, 11.4,
            11.1, 11.1, 11.1, 11.1, 11.2, 11.5, 11.2, 11.7, 11.9, 11.8, 11.8, 11.8, 11.6, 11.5,
            11.4, 11.3, 11.1, 10.9, 10.3, 9.9, 9.9, 9.7, 9.7, 9.5, 9.2, 8.6, 8, 7.6, 7.4, 7.1, 6.9,
            6.7, 6.4, 6.3, 6.3, 6.2, 6.2, 6.3, 6.3, 6.3, 6.3, 6.4, 6.4, 6.5, 6.5, 6.5, 6.5, 6.7,
            6.8, 7, 7.2, 7.3, 7.2, 7.2, 7, 7.2, 7.3, 7.4, 7.4, 7, 6.5, 5.9, 5.2, 4.1, 2.9, 2, 1,
            0.1, -0.8, -1.7, -2.5, -3.2, -3.8, -4.4, -4.8, -5.1, -5.4, -5.4, -5.3, -5.4, -5.6, -5.7,
            -5.7, -5.7, -5.7, -5.8, -5.9, -6, -6.3, -6.5, -6.5, -6.4, -6.1, -5.6, -4.7, -3.7, -2.7,
            -1.5, -0.1, 1.3, 2.6, 3.9, 5.2, 6.3, 7.7, 9.1, 10.4, 11.6, 13.2, 14.7, 16, 17.2, 18.2,
            19.1, 20.1, 20.9, 21.4, 22.1, 22.5, 23, 23.5, 23.6, 23.9, 24.4, 24.3, 24.1, 24, 24,
            23.9, 23.9, 23.9, 23.9, 23.8, 23.9, 24, 24, 24.4, 24.8, 25.3, 25.8, 26.3, 26.8, 27.3,
            27.8, 28.3, 28.7, 29.1, 29.6, 30, 30.4, 30.7, 31.1, 31.3, 31.7, 32.2, 32.7, 33.1, 33.6,
            34, 34.5, 35, 35.7, 36.5, 37.4, 38.3, 39.2, 40.2, 41.2, 42.2, 43.4, 44.5, 45.5, 46.5,
            47.5, 48.5, 49.6, 50.5, 51.4, 52.2, 53, 53.8, 54.3, 54.9, 55.3, 55.8, 56.3, 56.9, 57.6,
            58.3, 59.1, 60, 60.8, 61.6, 62.3, 63, 63.5, 63.8, 64.1, 64.3, 64.5, 64.6, 64.7, 64.8,
            65.1, 65.5, 65.8, 66.1, 66.3, 66.6, 66.9, 67.3, 67.6, 68.1, 68.6, 69, 69.2, 69.4, 69.4,
            69.3, 69.2, 68.4, 68.6, 68.8, 69.1, 69.3, 69.6, 69.9, 70.2};

    /** Julian day of 1970-01-01 00:00 UT, where Java's milliseconds start. */
    public static final double UNIX_EPOCH = 2440587.5;

    /** The instant as a Universal Time Julian day. */
    public final double universalDay;
    /** Hours east of Universal Time for local dates and times; null counts as 0. */
    public final Hours offset;
    public final ReentrantLock lock = new ReentrantLock();
    /** 1 (Sunday) to 7 (Saturday) once computed, 0 before. */
    public int dayOfWeek;

    public JulianTime(int scale, double julianDay, Hours offset) {
        this.offset = offset;
        this.universalDay = toUniversal(scale, julianDay, offset);
    }

    public JulianTime(long millis, TimeZone zone) {
        // Milliseconds since the Unix epoch become UT days, with the zone's offset at that
        // instant, daylight time included. Millis 0 gives 2440587.5.
        this(2, UNIX_EPOCH + millis / 8.64E07, new Hours(zone.getOffset(millis) / 3.6E06));
    }

    /**
     * Delta T = TT - UT in seconds for a decimal year.
     */
    public static double deltaT(double year) {
        // Before 1600, a parabola in centuries from 1820; from 1600 to 1657, a cubic in years from
        // 1600.
        if (year < 1657.0) {
            double u = (year - 1820.0) / 100.0;
            return year < 1600.0 ? -20.0 + 32.0 * u * u : 120.0 + (year - 1600.0) * (-0.9808 + (year - 1600.0) * (-0.01532 + (year - 1600.0) / 7129.0));
        }
        // From 2032, one fit up to 2050, another up to 2150 and then the long-term parabola.
        if (year >= 2032.0) {
            double u = (year - 2000.0) / 100.0;
            double v = (year - 1820.0) / 100.0;
            return year < 2050.0 ? 62.92 + u * (32.217 + u * 55.89) : year < 2150.0 ? -205.72 + v * (56.28 + v * 32.0) : -20.0 + 32.0 * v * v;
        }
        // Linear between yearly values: 2000.5 gives halfway between the entries for 2000 and
        // 2001. A year before 2032 never reads beyond the last entry.
        int index = (int) (year - 1657.0);
        double fraction = year - 1657.0 - index;
        return DELTA_T[index] + fraction * (DELTA_T[index + 1] - DELTA_T[index]);
    }

    public static double toUniversal(int scale, double julianDay, Hours offset) {
        switch (scale) {
            case 1:
                // Local to UT subtracts the offset: +2 h moves the day back by 2/24.
                return julianDay - (offset == null ? 0.0 : offset.toDays());
            case 2:
                return julianDay;
            case 3:
                // Delta T is taken at the TT day's own year, so this is not quite the inverse of
                // julianDay(3); the gap is far below a second.
                return julianDay - deltaT(2000.0 + (julianDay - 2451545.0) / 365.25) / 86400.0;
            default:
                throw new IllegalArgumentException("Invalid time scale: " + scale);
        }
    }

    public double julianDay(int scale) {
        switch (scale) {
            case 1:
                return universalDay + (offset == null ? 0.0 : offset.toDays());
            case 2:
                return universalDay;
            case 3:
                // The year counts Julian years from J2000: day 2451545.0 is year 2000.0.
                return universalDay + deltaT(2000.0 + (universalDay - 2451545.0) / 365.25) / 86400.0;
            default:
                throw new IllegalArgumentException("Invalid time scale: " + scale);
        }
    }

    public JulianTime plusDays(int scale, double days) {
        // Days are added on the given scale; the offset is kept.
        return new JulianTime(scale, julianDay(scale) + days, offset);
    }

    public Date toDate() {
        // Rounded to the nearest millisecond.
        return new Date(Math.round((universalDay - UNIX_EPOCH) * 8.64E07));
    }

    /**
     * The Gregorian date and the time of day at the local offset.
     */
    public Fields fields() {
        // The local scale, so the date is the one at the offset.
        return new Fields(julianDay(1), true);
    }

    /**
     * A Gregorian (or Julian) calendar date with the time of day in zone (Meeus, Astronomical
     * Algorithms, chapter 7).
     */
    public static final class Fields {
        public final int year;
        public final int month;
        public final int day;
        public final Hours timeOfDay;

        public Fields(double julianDay, boolean gregorian) {
            // Julian days begin at noon; adding 0.5 puts the start at midnight. JD 2451545.0 gives
            // 2000-01-01 and 12 h.
            double shifted = julianDay + 0.5;
            double z = Math.floor(shifted);
            double alpha = Math.floor((z - 1867216.25) / 36524.25);
            // The Gregorian leap-day correction is applied whenever gregorian is true, for dates
            // before 1582 too.
            double a = gregorian ? z + 1.0 + alpha - Math.floor(alpha / 4.0) : z;
            double b = a + 1524.0;
            double c = Math.floor((b - 122.1) / 365.25);
            double d = Math.floor(365.25 * c);
            double e = Math.floor((b - d) / 30.6001);
            day = (int) (b - d - Math.floor(30.6001 * e));
            // An e of 14 or 15 is January or February, which the method counts at the end of the
            // year before.
            month = (int) (e < 14.0 ? e - 1.0 : e - 13.0);
            // So January and February get the later year.
            year = (int) (month > 2 ? c - 4716.0 : c - 4715.0);
            // The fraction of the day times 24: .75 gives 18 h.
            timeOfDay = new Hours((shifted - z) * 24.0);
        }
    }
}
