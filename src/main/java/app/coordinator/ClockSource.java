package app.coordinator;

import astro.coords.Epoch;

/**
 * Tells the current instant.
 */
public interface ClockSource {

    /**
     * The instant of the call.
     */
    Epoch now();
}
