/*
 * Adapts an AstroDay, built once from a SkyContext, to the MarsCalendarDate interface. Sol and
 * month come from the sign number: each consecutive pair of signs forms one month, and the even
 * sign of a pair continues its day count from 28. The weekday comes from the epoch day, shifted by
 * the zone offset and reduced modulo 7. The other getters pass values through unchanged.
 */
package app.dalvito;

import sky.SkyContext;

import app.lanvomex.AstroDay;
import app.ui2.MarsCalendarDate;

import time.Hours;
import time.JulianTime;

public final class MarsDate implements MarsCalendarDate {
    /**
     * Set once in the constructor and read by every getter, so all values of one MarsDate come
     * from the same AstroDay.
     */
    public final AstroDay calendar;

    public MarsDate(SkyContext src) {
        calendar = new AstroDay(src);
    }

    /**
     * Apart from getSol, getYear, getSolNumber and getMonth, these values are passed straight through
     * from calendar or its source.
     */
    @Override
    public final Hours getZoneOffset() {
        return calendar.getZoneOffset();
    }

    @Override
    public final int getSol() {
        // An odd sign is the first half of a month and keeps its day; an even sign is the second
        // half and is shifted by 28. For example, sign 4 with dayInSign 3 gives sol 31, and sign 3
        // with dayInSign 3 gives sol 3.
        return calendar.sign.number % 2 == 0 ? calendar.dayInSign + 28 : calendar.dayInSign;
    }

    @Override
    public final int getYear() {
        return calendar.year;
    }

    @Override
    public final Hours getLocalTime() {
        return calendar.getLocalTime();
    }

    @Override
    public final double getSolNumber() {
        return calendar.epochDay;
    }

    @Override
    public final Hours getCoordinatedMarsTime() {
        return calendar.source.getTime();
    }

    @Override
    public final JulianTime getInstant() {
        return calendar.source.date;
    }

    @Override
    public final Month getMonth() {
        Month month;
        // Integer division pairs the signs: 1 and 2 give 1 (MARCH), 23 and 24 give 12 (FEBRUARY).
        // A sign number outside 1..24 gives null.
        switch ((calendar.sign.number + 1) / 2) {
            case 1:
                month = Month.MARCH;
                break;
            case 2:
                month = Month.APRIL;
                break;
            case 3:
                month = Month.MAY;
                break;
            case 4:
                month = Month.JUNE;
                break;
            case 5:
                month = Month.JULY;
                break;
            case 6:
                month = Month.AUGUST;
                break;
            case 7:
                month = Month.SEPTEMBER;
                break;
            case 8:
                month = Month.OCTOBER;
                break;
            case 9:
                month = Month.NOVEMBER;
                break;
            case 10:
                month = Month.DECEMBER;
                break;
            case 11:
                month = Month.JANUARY;
                break;
            case 12:
                month = Month.FEBRUARY;
                break;
            default:
                month = null;
                break;
        }
        return month;
    }

    @Override
    public final Weekday getWeekday() {
        Weekday weekday;
        double jd = calendar.epochDay + calendar.getZoneOffset().hours / 24.0;
        // jd minus floor(jd/7)*7 lies in [0, 7) even for negative jd, so adding 1 and truncating
        // gives 1..7. For example, jd 15.5 gives 15.5 - 14 = 1.5, then 2.5, which truncates to 2
        // (MONDAY).
        int weekdayNumber = (int) (jd - Math.floor(jd / 7.0d) * 7.0d + 1.0d);
        switch (weekdayNumber) {
            case 1:
                weekday = Weekday.SUNDAY;
                break;
            case 2:
                weekday = Weekday.MONDAY;
                break;
            case 3:
                weekday = Weekday.TUESDAY;
                break;
            case 4:
                weekday = Weekday.WEDNESDAY;
                break;
            case 5:
                weekday = Weekday.THURSDAY;
                break;
            case 6:
                weekday = Weekday.FRIDAY;
                break;
            case 7:
                weekday = Weekday.SATURDAY;
                break;
            default:
                weekday = null;
                break;
        }
        return weekday;
    }

    @Override
    public final String toString() {
        // String.valueOf prints "null" instead of throwing when the weekday or month switch falls
        // to its default.
        return String.valueOf(getWeekday()) + ", " + getSol() + " " + String.valueOf(getMonth()) + " " + calendar.year + "  " + calendar.getLocalTime();
    }
}
