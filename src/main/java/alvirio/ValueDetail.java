package alvirio;

import app.location.Lighting;

/**
 * How a body is lit: its lit fraction, whether it is waxing, and whether it shows phases at all.
 */
public final class ValueDetail implements Lighting {
    public final double illumination;
    public final boolean waxing;
    public final boolean phased;

    /**
     * Stored as given; illumination is not range-checked.
     */
    public ValueDetail(double illumination, boolean waxing, boolean phased) {
        this.illumination = illumination;
        this.waxing = waxing;
        this.phased = phased;
    }
}
