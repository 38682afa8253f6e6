package frames;

import astro.coords.Epoch;

/**
 * A reference system of a position: its name (a ReferenceFrame name) and the epoch it is of.
 */
public interface ReferenceSystem {

    /**
     * An enum's own name() satisfies this, so enums need no override.
     */
    String name();

    Epoch epoch();
}
