package model;

import astro.coords.Epoch;
import calendar.TimeScale;
import chrono.TimePoint;
import time.JulianTime;

/**
 * The moment an event happens: an instant (time). Moments order by their instant.
 */
public final class Moment implements Comparable<Moment> {
    /** The instant. */
    public final JulianTime time;

    /**
     * The moment of an instant (a time.JulianTime, the only TimePoint).
     */
    public Moment(TimePoint time) {
        // Any other TimePoint fails here with ClassCastException.
        this.time = (JulianTime) time;
    }

    /**
     * The instant on the Terrestrial Time scale, the scale the event searches step on.
     */
    public static TimePoint timeOf(Moment moment) {
        // Converted through Epoch to TT, whatever scale the instant was made on.
        return Epoch.toTT(moment.epoch());
    }

    /** The instant as an Epoch. */
    public Epoch epoch() {
        return new Epoch(time);
    }

    /** The Julian day on a time scale. */
    public double julianDay(TimeScale scale) {
        return epoch().getJulianDay(scale);
    }

    @Override
    public int compareTo(Moment other) {
        // Builds two Epochs per comparison. Event ordering by time rests on this.
        return epoch().compareTo(other.epoch());
    }
}
