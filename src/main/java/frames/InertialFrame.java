package frames;

import astro.coords.Epoch;

/**
 * The reference systems that carry no epoch of their own.
 */
public enum InertialFrame implements ReferenceSystem {
    /**
     * ICRS shares its name with ReferenceFrame.ICRS, as ReferenceSystem names require.
     */
    ICRS;

    @Override
    public Epoch epoch() {
        // Frames without an epoch return null, so callers must check it.
        return null;
    }
}
