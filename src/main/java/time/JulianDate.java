package time;

/**
 * An instant whose date is told in the Julian calendar.
 */
public final class JulianDate extends JulianTime {

    public JulianDate(int scale, double julianDay, Hours offset) {
        super(scale, julianDay, offset);
    }

    @Override
    public Fields fields() {
        // The local-scale day, told in the Julian calendar.
        return new Fields(julianDay(1), false);
    }
}
