/*
 * Named constants for the Sun, planets, moons, barycentres, and the nutation and libration
 * entries.
 */
package app.ephemeris2;

public enum CelestialBody {
    SUN,
    MERCURY,
    VENUS,
    EARTH,
    MOON,
    EARTH_MOON_BARYCENTRE,
    MARS,
    JUPITER,
    SATURN,
    URANUS,
    NEPTUNE,
    PLUTO,
    NUTATIONS,
    LIBRATIONS,
    PHOBOS,
    DEIMOS,
    SOLAR_SYSTEM_BARYCENTRE
}
