package astro.coords;

import calendar.CalendarField;
import dates.AstroDate;
import dates.Callback;

/**
 * Wraps a time value and orders epochs by their TT Julian day.
 */
public final class Epoch implements Comparable {

    public final Callback time;


    public Epoch(Callback time) {
        this.time = time;
    }


    public static AstroDate toTT(Epoch epoch) {
        return new AstroDate(3, epoch.getJulianDay(CalendarField.TT), null);
    }


    @Override
    public int compareTo(Object o) {
        Epoch another = (Epoch) o;

        // compared as modified Julian days
        double jul = getJulianDay(CalendarField.TT);
        // Subtracting the same constant from both sides leaves the ordering unchanged.
        double jd = 2400000.5;

        double j1 = (jul - jd);
        jul = another.getJulianDay(CalendarField.TT);
        double j2 = (jul - jd);
        return Double.compare(j1, j2);
    }


    /**
     * UTC and UT1 share scale 2, TT and the dynamical and coordinate scales share scale 3, and TAI
     * is scale 3 less a fixed 0.0003725 days, which is 32.184 seconds. Any other scale throws.
     */
    public double getJulianDay(CalendarField scale) {
        if (scale == CalendarField.UTC || scale == CalendarField.UT1) {
            return this.time.julianDay(2);
        } else if (scale != CalendarField.TT
                && scale != CalendarField.TEPH
                && scale != CalendarField.TDB
                && scale != CalendarField.TCB
                && scale != CalendarField.TCG) {
            if (scale == CalendarField.TAI) {
                return this.time.julianDay(3) - 0.00037249999999999995;
            } else {
                throw new IllegalArgumentException("Invalid time scale: " + scale);
            }
        } else {
            return this.time.julianDay(3);
        }
    }

}
