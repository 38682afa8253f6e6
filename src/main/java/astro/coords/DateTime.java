package astro.coords;

import calendar.TimeScale;
import calendar.CalendarSource;
import calendar.CalendarType;
import calendar.DayOfWeek;
import time.Hours;
import time.JulianDate;
import time.JulianTime;

import java.util.Date;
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
     * Builds a DateTime whose offset agrees with the zone at that instant. If the stored offset
     * differs from the zone's by more than one second, the date is rebuilt on scale 2 with the
     * zone's offset in hours. For example, a zone offset of 7200000 ms gives 2.0 hours.
     */
    public static DateTime withZone(JulianTime date, TimeZone zone) {
        Date date0 = date.toDate();
        long calendarOffset = zone.getOffset(date0.getTime());
        Hours hours = date.offset;

        // keep the date when its offset is within a second of the zone's offset
        long jul0 = Math.round(hours.hours * 3600000.);
        if (Math.abs(jul0 - calendarOffset) > 1000L) {
            double iso = calendarOffset / 3600000.0;
            date = new JulianTime(2, date.julianDay(2), new Hours(iso));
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

    /**
     * The day of the week is cached in dayOfWeek under the date's lock, and 0 means not yet
     * computed.
     */
    @Override
    public DayOfWeek getDayOfWeek() {
        DayOfWeek dow = null;
        ReentrantLock lock = this.dateValue.lock;

        int days;
        try {
            lock.lock();
            if (this.dateValue.dayOfWeek == 0) {
                // floor(JD + 1.5) mod 7 gives 0 for Sunday, and adding 1 maps that to 1 through 7.
                // For JD 2451545.0 this is 2451546 mod 7 = 6, so day 7, Saturday.
                double jul = Math.floor(this.dateValue.julianDay(1) + 1.5);
                int day = (int) (jul - Math.floor(jul / 7.0) * 7.0) + 1;
                // 1 is Sunday and 7 is Saturday; anything else is cached as 0
                if (day < 1 || day > 7) {
                    day = 0;
                }
                this.dateValue.dayOfWeek = day;
            }
            days = this.dateValue.dayOfWeek;
        } finally {
            lock.unlock();
        }

        if (days == 1) {
            dow = DayOfWeek.SUNDAY;
        } else if (days == 2) {
            dow = DayOfWeek.MONDAY;
        } else if (days == 3) {
            dow = DayOfWeek.TUESDAY;
        } else if (days == 4) {
            dow = DayOfWeek.WEDNESDAY;
        } else if (days == 5) {
            dow = DayOfWeek.THURSDAY;
        } else if (days == 6) {
            dow = DayOfWeek.FRIDAY;
        } else if (days == 7) {
            dow = DayOfWeek.SATURDAY;
        }

        // null only when the cached day is 0, which happens if the range check failed.
        return dow;
    }

    @Override
    public Time getZoneOffset() {
        return new Time(this.dateValue.offset);
    }

    @Override
    public Time getTimeOfDay() {
        return new Time((Hours) this.dateValue.fields().zone);
    }

    @Override
    public CalendarType getCalendarType() {
        // Any date that is not a JulianDate is reported as GREGORIAN.
        return this.dateValue instanceof JulianDate ? CalendarType.JULIAN : CalendarType.GREGORIAN;
    }

    @Override
    public Epoch getEpoch() {
        return this.epoch;
    }

    @Override
    public double getJulianDay(TimeScale field) {
        return this.epoch.getJulianDay(field);
    }

    @Override
    public int compareTo(Object o) {
        CalendarSource another = (CalendarSource) o;
        Epoch anotherEpoch = another.getEpoch();
        return this.epoch.compareTo(anotherEpoch);
    }

}
