package app.ui2;

/**
 * A month of a calendar, numbered from 1.
 */
public interface CalendarMonth {
    /**
     * Numbered from 1.
     */
    int getNumber();
}
