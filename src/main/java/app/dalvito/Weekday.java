package app.dalvito;

import app.ui2.CalendarWeekday;

/**
 * The days of the week of the simplified Mars calendar, with the Earth's names, numbered 1
 * (Sunday) to 7 (Saturday).
 */
public enum Weekday implements CalendarWeekday {
    /**
     * number starts at 1: SUNDAY is 1, while SUNDAY.ordinal() is 0.
     */
    SUNDAY("Sunday", 1),
    MONDAY("Monday", 2),
    TUESDAY("Tuesday", 3),
    WEDNESDAY("Wednesday", 4),
    THURSDAY("Thursday", 5),
    FRIDAY("Friday", 6),
    SATURDAY("Saturday", 7);

    public final String label;
    public final int number;

    Weekday(String label, int number) {
        this.label = label;
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return number;
    }

    /**
     * Concatenation therefore shows "Sunday", not "SUNDAY".
     */
    @Override
    public final String toString() {
        return label;
    }
}
