package calendar;

/**
 * The calendars a date can be given in: the Earth's and two Mars calendars.
 */
public enum CalendarType {
    GREGORIAN,
    JULIAN,
    /**
     * DARIAN and MARS_SIMPLIFIED are the Mars calendars; the first two are Earth's.
     */
    DARIAN,
    MARS_SIMPLIFIED
}
