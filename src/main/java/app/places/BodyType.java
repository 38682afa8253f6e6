package app.places;

/**
 * The bodies the app shows in a place's sky.
 */
public enum BodyType {
    /**
     * Declaration order fixes the ordinals, so adding a body shifts those after it.
     */
    SUN,
    MERCURY,
    VENUS,
    EARTH,
    MOON,
    MARS,
    JUPITER,
    SATURN,
    URANUS,
    NEPTUNE,
    PLUTO,
    PHOBOS,
    DEIMOS
}
