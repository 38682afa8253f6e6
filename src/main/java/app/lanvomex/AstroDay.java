/*
 * Turns the Julian date of a SkyContext into a sol count and a calendar date. The date is a year,
 * one of 24 signs, a day within that sign, and a seven-day weekday. The constructor does all the
 * work once and stores it in final fields. Most getters return those fields; getZoneOffset and
 * getLocalTime recompute from the context's longitude on each call. The year is split into
 * 500-year groups, then 100-, 10-, 2- and 1-year units. In each unit the first block holds one day
 * more or less than later ones.
 */
package app.lanvomex;

import app.ui2.CalendarMonth;
import app.ui2.CalendarWeekday;
import app.ui2.MarsCalendarDate;

import app.geometry.Angle;

import sky.SkyContext;

import time.Hours;
import time.JulianTime;

/**
 * Calendar day derived from the date and longitude of a sky context.<p>
 *
 * @see #toString()
 */
public final class AstroDay implements MarsCalendarDate {
    public final SkyContext source;

    public final double epochDay;

    public final int year;

    public final ZodiacSign sign;

    public final int dayInSign;

    public final Weekday weekday;

    public AstroDay(SkyContext context) {
        source = context;

        // Stored unshifted by longitude and returned by getSolNumber.
        epochDay = (context.date.julianDay(3) - SkyContext.MARS_SOL_DATE_EPOCH) / SkyContext.SOL_IN_DAYS + 94129.0;

        // The longitude, converted to a fraction of a sol, is added to the day count before it is
        // split into years.
        double days = getZoneOffset().hours / 24.0 + epochDay;

        // 334296 days make a group of 500 years
        long yr5hun = (long) Math.floor(days / 334296.0);
        // Floor division keeps D non-negative for negative day counts: days = -10 gives yr5hun =
        // -1 and D = 334286.
        long D = (long) Math.floor(days - 334296L * yr5hun);

        long hundreds;
        if (D != 0L) {
            // The D == 0 guard avoids -1/66859 flooring to -1. The first hundred-year block holds
            // one extra day: D = 66859 stays in block 0, and D = 66860 gives hundreds = 1 and D =
            // 0.
            hundreds = (long) Math.floor((D - 1L) / 66859.0);
        } else {
            hundreds = 0L;
        }
        if (hundreds != 0L) {
            D -= 66859L * hundreds + 1L;
        }

        long tens;
        if (hundreds != 0L) {
            // Inside a later hundred-year block the first decade is one day shorter: D = 6685
            // gives tens = 1 and D = 0.
            tens = (long) Math.floor((D + 1L) / 6686.0);
            if (tens != 0L) {
                D -= 6686L * tens - 1L;
            }
        } else {
            tens = (long) Math.floor(D / 6686.0);
            if (tens != 0L) {
                D -= 6686L * tens;
            }
        }

        long pairs;
        // Each 1337-day unit counts as two years in the year sum.
        if (hundreds != 0L && tens == 0L) {
            pairs = (long) Math.floor(D / 1337.0);
            if (pairs != 0L) {
                D -= 1337L * pairs;
            }
        } else {
            if (D != 0L) {
                pairs = (long) Math.floor((D - 1L) / 1337.0);
            } else {
                pairs = 0L;
            }
            if (pairs != 0L) {
                D -= 1337L * pairs + 1L;
            }
        }

        long ones;
        // The condition reduces to pairs == 0 and (tens != 0 or hundreds == 0). It picks whether a
        // final year takes 669 days (D = 669 gives ones = 1, D = 0) or 668 days (D = 668 gives
        // ones = 1, D = 0).
        if (pairs == 0L && (tens != 0L || tens == 0L && hundreds == 0L)) {
            ones = (long) Math.floor(D / 669.0);
            if (ones != 0L) {
                D -= 669L;
            }
        } else {
            ones = (long) Math.floor((D + 1L) / 669.0);
            if (ones != 0L) {
                D -= 668L;
            }
        }

        year = (int) (500L * yr5hun + 100L * hundreds + 10L * tens + 2L * pairs + ones);

        // The day of the year falls into one of four quarters of six signs each
        int season;
        // Each quarter spans 167 days and holds six 28-day signs, so its sixth sign has only 27
        // days (offsets 140 to 166).
        if (D < 167L) {
            season = 0;
        } else if (D < 334L) {
            season = 1;
        } else if (D < 501L) {
            season = 2;
        } else {
            season = 3;
        }

        int signIndex = season * 6;
        signIndex += (int) Math.floor((int) (D - season * 167) / 28.0);

        sign = switch (signIndex + 1) {
            case 1 -> ZodiacSign.SAGITTARIUS;
            case 2 -> ZodiacSign.DHANUS;
            case 3 -> ZodiacSign.CAPRICORNUS;
            case 4 -> ZodiacSign.MAKARA;
            case 5 -> ZodiacSign.AQUARIUS;
            case 6 -> ZodiacSign.KUMBHA;
            case 7 -> ZodiacSign.PISCES;
            case 8 -> ZodiacSign.MINA;
            case 9 -> ZodiacSign.ARIES;
            case 10 -> ZodiacSign.MESHA;
            case 11 -> ZodiacSign.TAURUS;
            case 12 -> ZodiacSign.RISHABHA;
            case 13 -> ZodiacSign.GEMINI;
            case 14 -> ZodiacSign.MITHUNA;
            case 15 -> ZodiacSign.CANCER;
            case 16 -> ZodiacSign.KARKA;
            case 17 -> ZodiacSign.LEO;
            case 18 -> ZodiacSign.SIMHA;
            case 19 -> ZodiacSign.VIRGO;
            case 20 -> ZodiacSign.KANYA;
            case 21 -> ZodiacSign.LIBRA;
            case 22 -> ZodiacSign.TULA;
            case 23 -> ZodiacSign.SCORPIUS;
            case 24 -> ZodiacSign.VRISHIKA;
            default -> null;
        };

        // This undoes the quarter offset. For example, D = 167 gives season 1, signIndex 6 and
        // dayInSign 167 - 167 + 1 = 1.
        dayInSign = (int) (D - (signIndex * 28 - season) + 1L);

        int dayIndex = dayInSign - 1;
        // The week restarts with each sign. Day 1 and day 8 are SOL_SOLIS, and day 28 is
        // SOL_SATURNII.
        dayIndex = dayIndex % 7;
        int dayOfWeek = (dayIndex + 1);
        weekday = switch (dayOfWeek) {
            case 1 -> Weekday.SOL_SOLIS;
            case 2 -> Weekday.SOL_LUNAE;
            case 3 -> Weekday.SOL_MARTIS;
            case 4 -> Weekday.SOL_MERCURII;
            case 5 -> Weekday.SOL_JOVIS;
            case 6 -> Weekday.SOL_VENERIS;
            case 7 -> Weekday.SOL_SATURNII;
            default -> null;
        };
    }

    @Override
    public Hours getZoneOffset() {
        final double signedDegrees;
        {
            // Longitudes above 180 degrees count as negative
            double degrees = ((Angle) source.longitude).getDegrees();
            // For example, 270 degrees becomes -90 degrees, which at 15 degrees per hour gives -6
            // hours.
            signedDegrees = degrees > 180.0 ? degrees - 360.0 : degrees;
        }
        return new Hours(signedDegrees / 15.0);
    }

    @Override
    public int getSol() {
        return dayInSign;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public Hours getLocalTime() {
        final Hours date = this.source.getTime();
        // Here longitude is not folded into -180 to 180; normalize() brings the sum back into
        // range.
        double offset = ((Angle) source.longitude).getDegrees() / 15.0;
        return new Hours(date.hours + offset).normalize();
    }

    @Override
    public CalendarWeekday getWeekday() {
        return weekday;
    }

    @Override
    public CalendarMonth getMonth() {
        return sign;
    }

    @Override
    public double getSolNumber() {
        return epochDay;
    }

    @Override
    public Hours getCoordinatedMarsTime() {
        return source.getTime();
    }

    @Override
    public JulianTime getInstant() {
        return this.source.date;
    }

    @Override
    public String toString() {
        // Produces text such as "Sol Lunae, 9 Aries 215" followed by two spaces and the local
        // time.
        return weekday + ", " + dayInSign + " " + sign + " " + year + "  " + getLocalTime();
    }
}
