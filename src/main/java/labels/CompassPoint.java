package labels;

import sectors.Sector;

import java.util.Map;

/**
 * A point of the compass (the Sector enum).
 */
public interface CompassPoint {
    Map<Integer, Sector> BY_INDEX = Sector.SECTORS;
}
