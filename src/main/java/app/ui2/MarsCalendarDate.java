package app.ui2;

import sky.SkyContext;

import time.Hours;
import time.JulianTime;

/**
 * A date and time of a Mars calendar, at a place whose zone offset stands for its longitude.
 */
public interface MarsCalendarDate {
    Hours getZoneOffset();
    int getSol();
    int getYear();
    Hours getLocalTime();
    CalendarWeekday getWeekday();
    CalendarMonth getMonth();
    double getSolNumber();
    Hours getCoordinatedMarsTime();
    JulianTime getInstant();

    /**
     * The Mars Sol Date: sols since the Mars Sol Date epoch (Julian day 2405522.0028779 TT).
     */
    default double julianSol() {
        // At the epoch this is 0; one sol later it is 1.
        return (getInstant().julianDay(3) - SkyContext.MARS_SOL_DATE_EPOCH) / SkyContext.SOL_IN_DAYS;
    }
}
