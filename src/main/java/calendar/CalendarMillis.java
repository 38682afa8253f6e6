package calendar;

/**
 * A time of day in milliseconds.
 */
public final class CalendarMillis {
    public int millis;
}
