package calendar;

import quantity.Unit;

/**
 * The units a time span of the public API can be given and read in.
 */
public enum TimeUnit implements Unit {
    MILLISECONDS,
    SECONDS,
    MINUTES,
    HOURS,
    DAYS,
    /**
     * A Julian century is 36525 days; a Julian millennium is 365250 days.
     */
    JULIAN_CENTURIES,
    JULIAN_MILLENNIA
}
