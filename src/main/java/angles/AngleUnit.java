package angles;

/**
 * The units an angle of the public API can be given in.
 */
public enum AngleUnit {
    /**
     * Reordering these constants changes ordinal() and compareTo.
     */
    RADIANS,
    DEGREES,
    MINUTES,
    SECONDS,
    REVOLUTIONS
}
