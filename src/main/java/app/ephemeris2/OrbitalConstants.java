/*
 * Holds the mean radii of the Sun, the planets, Pluto, the Moon, Phobos and Deimos as shared
 * static Distance constants. Each value is built in kilometres, so callers get other units through
 * convertTo. The Distance objects have only final fields and no setters, so the shared constants
 * cannot be changed after class loading.
 */
package app.ephemeris2;

import app.geometry.Distance;
import app.geometry.DistanceUnit;

/**
 * Declared abstract and holding only static fields, so it is never instantiated directly and its
 * constants are read through the class name.
 */
public abstract class OrbitalConstants {

    // Sun
    public static final Distance sunRadius = new Distance(696342, DistanceUnit.KILOMETRES);

    // Mercury
    public static final Distance mercuryRadius = new Distance(2439.7, DistanceUnit.KILOMETRES);

    // Venus
    public static final Distance venusRadius = new Distance(6051.8, DistanceUnit.KILOMETRES);

    // Earth
    public static final Distance earthRadius = new Distance(6378.14, DistanceUnit.KILOMETRES);

    // Moon
    public static final Distance moonRadius = new Distance(1737.5, DistanceUnit.KILOMETRES);

    // Mars
    public static final Distance marsRadius = new Distance(3396.2, DistanceUnit.KILOMETRES);

    // Jupiter
    public static final Distance jupiterRadius = new Distance(69911, DistanceUnit.KILOMETRES);

    // Saturn
    public static final Distance saturnRadius = new Distance(58232, DistanceUnit.KILOMETRES);

    // Uranus
    public static final Distance uranusRadius = new Distance(25362, DistanceUnit.KILOMETRES);

    // Neptune
    public static final Distance neptuneRadius = new Distance(24622, DistanceUnit.KILOMETRES);

    // Pluto
    public static final Distance plutoRadius = new Distance(1188.3, DistanceUnit.KILOMETRES);

    // Phobos
    public static final Distance phobosRadius = new Distance(11.2667, DistanceUnit.KILOMETRES);

    // Deimos
    public static final Distance deimosRadius = new Distance(6.2, DistanceUnit.KILOMETRES);
}
