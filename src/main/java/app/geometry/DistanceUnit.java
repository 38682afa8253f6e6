/*
 * Length units that Distance converts between by way of kilometres.
 */
package app.geometry;

public enum DistanceUnit {
    METRES,
    KILOMETRES,
    ASTROUNITS,
    MILES,
    FEET
}
