/*
 * Holds a BasicEphemeris built in the constructor; INSTANCE offers one shared holder.
 */
package astro.coords;

import ephemeris.BasicEphemeris;

public final class EphemerisHolder {

    public static final EphemerisHolder INSTANCE = new EphemerisHolder();
    public final BasicEphemeris model;

    public EphemerisHolder() {
        this.model = new BasicEphemeris();
    }
}
