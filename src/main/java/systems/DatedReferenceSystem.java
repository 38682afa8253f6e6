/*
 * Holds a name and an epoch and returns both unchanged through the ReferenceSystem accessors, with
 * no other behaviour.
 */
package systems;

import astro.coords.Epoch;
import frames.ReferenceSystem;

/**
 * A named reference system at one epoch.
 */
public final class DatedReferenceSystem implements ReferenceSystem {
    public final String name;
    public final Epoch epoch;

    public DatedReferenceSystem(String name, Epoch epoch) {
        this.name = name;
        this.epoch = epoch;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Epoch epoch() {
        return epoch;
    }
}
