package bodies;

import app.places.PlaceType;

/**
 * The bodies under the name the event loader uses: each constant is the app.places.PlaceType of
 * the same name.
 */
public final class Body {
    public static final PlaceType SUN = PlaceType.SUN;
    public static final PlaceType MERCURY = PlaceType.MERCURY;
    public static final PlaceType VENUS = PlaceType.VENUS;
    public static final PlaceType EARTH = PlaceType.EARTH;
    public static final PlaceType MARS = PlaceType.MARS;
    public static final PlaceType JUPITER = PlaceType.JUPITER;
    public static final PlaceType SATURN = PlaceType.SATURN;
    public static final PlaceType URANUS = PlaceType.URANUS;
    public static final PlaceType NEPTUNE = PlaceType.NEPTUNE;
    public static final PlaceType PLUTO = PlaceType.PLUTO;
    public static final PlaceType PHOBOS = PlaceType.PHOBOS;
    public static final PlaceType DEIMOS = PlaceType.DEIMOS;

    private Body() {
    }
}
