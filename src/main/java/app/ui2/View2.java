package app.ui2;

import time.Hours;
import time.JulianTime;

/**
 * Read-only view state; this interface declares getters but no setters.
 */
public interface View2 {
    Hours getLabel();
    int getSize();
    int getCount();
    Hours getIcon();
    Presenter getDelegate();
    DisplayMode getMode();
    double getRatio();
    Hours getTitle();
    JulianTime getListener();

    // A Mars date under the names its callers use: year getCount, month getMode's number, sol
    // of the month getSize; and the Mars Sol Date and Coordinated Mars Time of its instant.

    default int getYear() {
        return getCount();
    }

    default int getMonth() {
        return getMode().getNumber();
    }

    default int year() {
        return getCount();
    }

    default int sol() {
        return getSize();
    }

    /**
     * The Mars Sol Date: sols since the Mars Sol Date epoch (Julian day 2405522.0028779 TT).
     */
    default double julianSol() {
        return (getListener().julianDay(3) - 2405522.0028779) / 1.0274912517;
    }

    /**
     * Coordinated Mars Time: the mean solar time on the prime meridian.
     */
    default Hours mtc() {
        return new Hours(24.0 * julianSol()).normalize();
    }
}
