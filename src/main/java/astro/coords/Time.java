/*
 * Wraps an Hours value and converts it to and from the calendar TimeUnit set. create turns a
 * number in any listed unit into hours. getValue converts back, going through days for Julian
 * centuries and millennia. compareTo compares in hours.
 */
package astro.coords;

import calendar.TimeUnit;
import quantity.Unit;
import time.Hours;

public final class Time implements Comparable {

    public final Hours value;

    public Time(final Hours value) {
        super();
        this.value = value;
    }

    @java.lang.SuppressWarnings("boxing")
    public static Hours create(final double num,
                                 final TimeUnit units) {
        final double hours;
        if (units == TimeUnit.HOURS) {
            hours = num;
        } else if (units == TimeUnit.MINUTES) {
            hours = num / 60.0;
        } else if (units == TimeUnit.SECONDS) {
            hours = num / 3600.0;
        } else if (units == TimeUnit.MILLISECONDS) {
            hours = num / 3.6E06;
        } else if (units == TimeUnit.DAYS) {
            hours = num * 24.0;
        } else if (units == TimeUnit.JULIAN_CENTURIES) {
            hours = num * 876600.0;
        } else if (units == TimeUnit.JULIAN_MILLENNIA) {
            hours = num * 8.766E06;
        } else {
            // A null or unlisted unit reaches this throw.
            throw new IllegalArgumentException(
                    "Invalid time units: " + units);
        }
        return new Hours(hours);
    }

    @SuppressWarnings("boxing")
    @Override
    public final int compareTo(final Object obj) {
        final Time other = (Time) obj;
        // Both sides are read in hours, so ordering does not depend on the unit each was created
        // with.
        return Double.compare(this.value.hours,
                other.getValue(TimeUnit.HOURS));
    }

    @java.lang.SuppressWarnings({
        "boxing", "fallthrough"
    })
    public final double getValue(final Unit units) {
        if ((units == TimeUnit.HOURS)) {
            return this.value.hours;
        }
        if ((units == TimeUnit.DAYS)) {
            return this.value.toDays();
        }
        if (units == TimeUnit.MINUTES) {
            return this.value.hours * 60.0;
        }
        if (units == TimeUnit.SECONDS) {
            return this.value.hours * 3600.0;
        }
        if (units == TimeUnit.MILLISECONDS) {
            return this.value.hours * 3.6E06;
        }
        // create(1, JULIAN_CENTURIES) stores 876600 h; reading it back divides the day count from
        // toDays by 36525.
        if (units == TimeUnit.JULIAN_CENTURIES) {
            return this.value.toDays() / 36525.0;
        }
        // A null unit, or any unit outside the seven listed, throws.
        if (units != TimeUnit.JULIAN_MILLENNIA) {
            throw new IllegalArgumentException(
                    "Invalid time units: " + units);
        }
        return this.value.toDays() / 365250.0;
    }
}
