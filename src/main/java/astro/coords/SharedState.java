/*
 * Holds one MarsEphemeris and two ReferenceFrameHelper caches, created once in the static
 * instance; CoordinateConverter takes its caches from this ephemeris.
 */
package astro.coords;

import shape.ReferenceFrameHelper;

public final class SharedState {

    public static final SharedState instance = new SharedState();

    public final MarsEphemeris ephemeris;
    public final ReferenceFrameHelper dateCache;
    public final ReferenceFrameHelper zoneCache;


    public SharedState() {
        ephemeris = new MarsEphemeris();
        dateCache = new ReferenceFrameHelper(20);
        zoneCache = new ReferenceFrameHelper(13);
    }

}
