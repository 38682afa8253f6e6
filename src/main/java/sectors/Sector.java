package sectors;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The sixteen points of the compass, numbered 1 (north) to 16 (north-north-west) clockwise, each
 * 22.5 degrees of azimuth wide.
 */
public enum Sector {
    N, NNE, NE, ENE, E, ESE, SE, SSE, S, SSW, SW, WSW, W, WNW, NW, NNW;

    /** The points by number. */
    public static final Map<Integer, Sector> SECTORS;

    static {
        HashMap<Integer, Sector> sectors = new HashMap<>();
        for (Sector sector : values()) {
            // Numbers are the ordinal plus one, so reordering the constants renumbers them; N is
            // 1, NNW 16.
            sectors.put(sector.ordinal() + 1, sector);
        }
        // Read-only; a number outside 1 to 16 gets null.
        SECTORS = Collections.unmodifiableMap(sectors);
    }
}
