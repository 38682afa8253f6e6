package time;

import astro.coords.Epoch;
import orientation.MarsOrientation;

/**
 * The orientation of Mars at one instant, with that instant.
 */
public final class OrientationSource {
    public final Epoch epoch;
    public final MarsOrientation orientation;

    public OrientationSource(Epoch epoch) {
        this.epoch = epoch;
        // The orientation is built for the epoch's Terrestrial Time instant, while the epoch field
        // keeps the instant as given.
        this.orientation = new MarsOrientation(Epoch.toTT(epoch));
    }
}
