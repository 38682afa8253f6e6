package model;

import common.Holder;
import astro.EventCalculator;
import astro.coords.MarsEphemeris;

/**
 * The engine services (a kind-0 astro.coords.MarsEphemeris: clock, calendars, Mars shape) as
 * the events code uses them, with the EventCalculator over them (calculator); placeFactory() makes
 * places from coordinates.
 */
public final class TimeService extends MarsEphemeris {
    public final EventCalculator calculator;

    public TimeService() {
        super();
        // This is passed while the calculator field is still null, so EventCalculator's
        // constructor must not reach it.
        this.calculator = new EventCalculator(this);
    }

    /**
     * What makes places from coordinates (a tag-25 Holder over the Mars ellipsoid).
     */
    public Holder placeFactory() {
        // Delegates on every call; nothing is cached here.
        return calculator.placeFactory();
    }
}
