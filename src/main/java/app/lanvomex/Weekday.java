/*
 * Seven weekday constants, each with a display label returned by toString and a number from 1 to 7
 * returned by getNumber. AstroDay picks one from the day within a sign.
 */
package app.lanvomex;

import app.ui2.CalendarWeekday;

/**
 * Planetary days of a week<p>
 *
 */

public enum Weekday implements CalendarWeekday {

    SOL_SOLIS("Sol Solis", 1),

    SOL_LUNAE("Sol Lunae", 2),

    SOL_MARTIS("Sol Martis", 3),

    SOL_MERCURII("Sol Mercurii", 4),

    SOL_JOVIS("Sol Jovis", 5),

    SOL_VENERIS("Sol Veneris", 6),

    SOL_SATURNII("Sol Saturnii", 7);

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


    @Override
    public final String toString() {
        return label;
    }

}
