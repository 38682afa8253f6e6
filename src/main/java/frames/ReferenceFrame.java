package frames;

/**
 * The reference systems a position can be given in: the Earth's equator or ecliptic (mean or
 * true, of date or of J2000 and the ICRS), or the Mars equator or orbit of date.
 */
public enum ReferenceFrame {
    /**
     * Keep names matching InertialFrame constants; ReferenceSystem.name() returns these names.
     */
    ICRS,
    J2000,
    MEAN_EQUATOR_OF_DATE,
    TRUE_EQUATOR_OF_DATE,
    MEAN_ECLIPTIC_OF_DATE,
    TRUE_ECLIPTIC_OF_DATE,
    MARS_ECLIPTIC_OF_DATE,
    MARS_EQUATOR_OF_DATE
}
