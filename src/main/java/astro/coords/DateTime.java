/*
 * Presents a JulianTime as a CalendarSource. Calendar fields, weekday, zone offset and time of day
 * come from the wrapped date. Julian days and ordering go through the Epoch built from that date
 * in the constructor. withZone adjusts a date's offset to a TimeZone before wrapping it.
 */
package astro.coords;

import calendar.TimeScale;
import calendar.CalendarSource;
import calendar.CalendarType;
import calendar.DayOfWeek;
import time.Hours;
import time.JulianDate;
import time.JulianTime;

import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

public final class DateTime implements CalendarSource {

    public final JulianTime dateValue;
    public final Epoch epoch;


    public DateTime(JulianTime dateValue) {
        this.dateValue = dateValue;
        this.epoch = new Epoch(dateValue);
    }


    /**
     * Reads the zone's offset at the date's own instant, so daylight saving is included. If the
     * date's offset differs from it by more than a second, the date is rebuilt from julianDay(2)
     * with the zone's offset: a zone offset of 3,600,000 ms gives 1.0 hours.
     */
    public static DateTime withZone(JulianTime date, TimeZone zone) {
        long zoneOffsetMillis = zone.getOffset(date.toDate().getTime());
        Hours hours = date.offset;

        // keep the date when its offset is within a second of the zone's offset
        long offsetMillis = Math.round(hours.hours * 3600000.);
        if (Math.abs(offsetMillis - zoneOffsetMillis) > 1000L) {
            double zoneHours = zoneOffsetMillis / 3600000.0;
            date = new JulianTime(2, date.julianDay(2), new Hours(zoneHours));
        }

        return new DateTime(date);
    }


    @Override
    public int getYear() {
        return this.dateValue.fields().year;
    }

    @Override
    public int getMonth() {
        return this.dateValue.fields().month;
    }

    @Override
    public int getDayOfMonth() {
        return this.dateValue.fields().day;
    }

    @Override
    public DayOfWeek getDayOfWeek() {
        DayOfWeek weekDay = null;
        // The date's own lock guards its cached dayOfWeek field, so the check, computation and
        // write happen as one step.
        ReentrantLock lock = this.dateValue.lock;

        int dayNumber;
        try {
            lock.lock();
            // Zero means not yet computed. For example, if julianDay(1) returns 2451545.0,
            // floor(2451546.5) = 2451546 leaves remainder 6 after dividing by 7, giving day 7,
            // Saturday.
            if (this.dateValue.dayOfWeek == 0) {
                double shiftedDay = Math.floor(this.dateValue.julianDay(1) + 1.5);
                int day = (int) (shiftedDay - Math.floor(shiftedDay / 7.0) * 7.0) + 1;
                // 1 is Sunday and 7 is Saturday; anything else is cached as 0
                if (day < 1 || day > 7) {
                    // A cached 0 is recomputed on the next call, and it maps to no weekday, so
                    // null is returned.
                    day = 0;
                }
                this.dateValue.dayOfWeek = day;
            }
            dayNumber = this.dateValue.dayOfWeek;
        } finally {
            lock.unlock();
        }

        if (dayNumber == 1) {
            weekDay = DayOfWeek.SUNDAY;
        } else if (dayNumber == 2) {
            weekDay = DayOfWeek.MONDAY;
        } else if (dayNumber == 3) {
            weekDay = DayOfWeek.TUESDAY;
        } else if (dayNumber == 4) {
            weekDay = DayOfWeek.WEDNESDAY;
        } else if (dayNumber == 5) {
            weekDay = DayOfWeek.THURSDAY;
        } else if (dayNumber == 6) {
            weekDay = DayOfWeek.FRIDAY;
        } else if (dayNumber == 7) {
            weekDay = DayOfWeek.SATURDAY;
        }

        return weekDay;
    }

    @Override
    public Time getZoneOffset() {
        return new Time(this.dateValue.offset);
    }

    @Override
    public Time getTimeOfDay() {
        return new Time(this.dateValue.fields().timeOfDay);
    }

    @Override
    public CalendarType getCalendarType() {
        // JulianDate instances read as the Julian calendar; every other JulianTime reads as
        // Gregorian.
        return this.dateValue instanceof JulianDate ? CalendarType.JULIAN : CalendarType.GREGORIAN;
    }

    @Override
    public Epoch getEpoch() {
        return this.epoch;
    }

    @Override
    public double getJulianDay(TimeScale scale) {
        return this.epoch.getJulianDay(scale);
    }

    @Override
    public int compareTo(Object o) {
        // Orders by epoch, so a DateTime can be compared with any CalendarSource.
        CalendarSource another = (CalendarSource) o;
        Epoch anotherEpoch = another.getEpoch();
        return this.epoch.compareTo(anotherEpoch);
    }

}
