package app.ui2;

/**
 * A day of the week, numbered from 1.
 */
public interface CalendarWeekday {
    /**
     * Numbered from 1, like months.
     */
    int getNumber();
}
