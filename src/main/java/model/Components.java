package model;

import astro.coords.MarsEphemeris;
import shape.ReferenceFrameHelper;

/**
 * The parts of an ephemeris that a place's sky is computed with, as the home screen's controller
 * takes them: time is its time, marsTimeScale() its Mars time scale and marscentric its marscentric
 * helper.
 */
public final class Components {
    public final MarsEphemeris ephemeris;
    public final Object time;
    public final Object marscentric;

    public Components(MarsEphemeris ephemeris) {
        this.ephemeris = ephemeris;
        // Both are read once here, so later reassignments of the ephemeris fields are not seen.
        this.time = ephemeris.time;
        this.marscentric = ephemeris.marscentricCache;
    }

    public ReferenceFrameHelper marsTimeScale() {
        // Asked of the ephemeris on each call, unlike the two fields above.
        return ephemeris.getMarsTimeScale();
    }
}
