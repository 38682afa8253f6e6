package app.ephemeris2;

/**
 * Thrown when the ephemeris cannot give a quantity for a body, such as the Mars-centred position
 * of Mars itself.
 */
public class EphemerisException extends Exception {

    /**
     * This is a checked exception. SolarLongitudeSearcher rethrows it as a SearchException with
     * this message.
     */
    public EphemerisException(String message) {
        super(message);
    }
}
