package time;

/**
 * A number of hours: a time of day, a zone offset or a span.
 */
public final class Hours {
    public final double hours;

    public Hours(double hours) {
        this.hours = hours;
    }

    public double toDays() {
        return hours / 24.0;
    }

    /**
     * The same time of day folded into [0, 24).
     */
    public Hours normalize() {
        // floor keeps negatives right: -3 h gives 21 h and 25 h gives 1 h.
        return new Hours(hours - 24.0 * Math.floor(hours / 24.0));
    }
}
