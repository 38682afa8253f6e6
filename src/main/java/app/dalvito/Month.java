/*
 * Twelve month constants that start at March, numbered 1 to 12 in declaration order, so MarsDate's
 * index (sign number + 1) / 2 maps straight onto them.
 */
package app.dalvito;

import app.ui2.CalendarMonth;

public enum Month implements CalendarMonth {
    MARCH("March", 1),
    APRIL("April", 2),
    MAY("May", 3),
    JUNE("June", 4),
    JULY("July", 5),
    AUGUST("August", 6),
    SEPTEMBER("September", 7),
    OCTOBER("October", 8),
    NOVEMBER("November", 9),
    DECEMBER("December", 10),
    JANUARY("January", 11),
    FEBRUARY("February", 12);

    public final String label;
    public final int number;

    Month(String name, int number) {
        this.label = name;
        this.number = number;
    }

    @Override
    public final String toString() {
        // The label, not the constant name, appears in MarsDate.toString.
        return this.label;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
