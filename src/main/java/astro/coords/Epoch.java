/*
 * Wraps a JulianTime as an instant that can be read on several time scales and ordered.
 * getJulianDay maps each scale onto one of the time's Julian-day readings. toTT and compareTo both
 * work from the TT value.
 */
package astro.coords;

import calendar.TimeScale;
import time.JulianTime;
import time.OrientationSource;

public final class Epoch implements Comparable {

    public final JulianTime time;


    public Epoch(JulianTime time) {
        this.time = time;
    }


    /**
     * The orientation of Mars at the epoch.
     */
    public static OrientationSource orientationSourceAt(Epoch epoch) {
        return new OrientationSource(epoch);
    }


    public static JulianTime toTT(Epoch epoch) {
        // Uses scale code 3 and no offset, the same code getJulianDay reads for TT.
        return new JulianTime(3, epoch.getJulianDay(TimeScale.TT), null);
    }


    @Override
    public int compareTo(Object o) {
        Epoch another = (Epoch) o;

        // compared as modified Julian days
        double day = getJulianDay(TimeScale.TT);
        // Subtracting the same origin from both sides leaves the order unchanged, so this compares
        // TT Julian days.
        double mjdOrigin = 2400000.5;

        double thisMjd = (day - mjdOrigin);
        day = another.getJulianDay(TimeScale.TT);
        double otherMjd = (day - mjdOrigin);
        return Double.compare(thisMjd, otherMjd);
    }


    public double getJulianDay(TimeScale scale) {
        // UTC and UT1 share one reading, and TT, TEPH, TDB, TCB and TCG share another. TAI is that
        // second reading minus a fixed offset. Any other scale throws IllegalArgumentException.
        if (scale == TimeScale.UTC || scale == TimeScale.UT1) {
            return this.time.julianDay(2);
        } else if (scale != TimeScale.TT
                && scale != TimeScale.TEPH
                && scale != TimeScale.TDB
                && scale != TimeScale.TCB
                && scale != TimeScale.TCG) {
            if (scale == TimeScale.TAI) {
                return this.time.julianDay(3) - 0.00037249999999999995;
            } else {
                throw new IllegalArgumentException("Invalid time scale: " + scale);
            }
        } else {
            return this.time.julianDay(3);
        }
    }

}
