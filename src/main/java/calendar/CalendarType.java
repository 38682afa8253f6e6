package calendar;

/**
 * The calendars a date can be given in: the Earth's and two Mars calendars.
 */
public enum CalendarType {
    GREGORIAN,
    JULIAN,
    DARIAN,
    MARS_SIMPLIFIED;

    /**
     * The key of the calendar's name (its constant's name).
     */
    public String key() {
        return name();
    }
}
