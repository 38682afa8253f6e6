package model;

import astro.coords.MarsEphemeris;
import shape.ReferenceFrameHelper;

/**
 * The parts of an ephemeris that a place's sky is computed with, as the home screen's controller
 * takes them: base is its time, primary() its Mars time scale and secondary its marscentric
 * helper.
 */
public final class Components {
    public final MarsEphemeris ephemeris;
    public final Object base;
    public final Object secondary;

    public Components(MarsEphemeris ephemeris) {
        this.ephemeris = ephemeris;
        this.base = ephemeris.time;
        this.secondary = ephemeris.marscentricCache;
    }

    public ReferenceFrameHelper primary() {
        return ephemeris.getMarsTimeScale();
    }
}
