package events;

/**
 * The events the events screen lists. The order is the one EventLoader's switches follow (its
 * cases are these ordinals), and id, the value stored in ms_events.event_type, is the ordinal.
 * The seasons begin at areocentric solar longitudes (Ls) 0, 90, 180 and 270 degrees, each named
 * after the Darian month it falls in; they and the Mars perihelion and aphelion are the same for
 * every place, the rises and sets are not.
 */
public enum EventType {
    /**
     * Each id must equal the ordinal: stored rows hold ids, and SkyFormatter's EVENT_NAMES array
     * is read by ordinal.
     */
    SUN_RISE(0, true),
    SUN_SET(1, true),
    EARTH_RISE(2, true),
    EARTH_SET(3, true),
    SAGITTARIUS_EQUINOX(4, false),
    PISCES_SOLSTICE(5, false),
    GEMINI_EQUINOX(6, false),
    VIRGO_SOLSTICE(7, false),
    MARS_PERIHELION(8, false),
    MARS_APHELION(9, false),
    MERCURY_RISE(10, true),
    MERCURY_SET(11, true),
    VENUS_RISE(12, true),
    VENUS_SET(13, true),
    JUPITER_RISE(14, true),
    JUPITER_SET(15, true),
    SATURN_RISE(16, true),
    SATURN_SET(17, true),
    URANUS_RISE(18, true),
    URANUS_SET(19, true),
    NEPTUNE_RISE(20, true),
    NEPTUNE_SET(21, true),
    PLUTO_RISE(22, true),
    PLUTO_SET(23, true),
    PHOBOS_RISE(24, true),
    PHOBOS_SET(25, true),
    DEIMOS_RISE(26, true),
    /**
     * A new type goes at the end with the next id, or stored ids and the name array shift.
     */
    DEIMOS_SET(27, true);

    /** The value stored in ms_events.event_type. */
    public final int id;
    /** Whether the event's time depends on the place (rises and sets). */
    public final boolean placeDependent;

    EventType(int id, boolean placeDependent) {
        this.id = id;
        this.placeDependent = placeDependent;
    }

    /**
     * The type stored as id, or null for an id no type has.
     */
    public static EventType ofId(int id) {
        // Linear search over the values; were two types to share an id, the first declared would
        // win.
        for (EventType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // An id read back with no matching type gives null, so callers have to check.
        return null;
    }
}
