package measure;

import quantity.Unit;

/**
 * The units a distance of the public API can be given and read in.
 */
public enum DistanceUnit implements Unit {
    /**
     * Implements Unit, so these go wherever the quantity code takes a unit.
     */
    KILOMETRES,
    MILES,
    ASTRONOMICAL_UNITS,
    METRES,
    FEET,
    LIGHT_YEARS,
    PARSECS
}
