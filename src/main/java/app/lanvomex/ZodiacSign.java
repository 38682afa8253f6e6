/*
 * Twenty-four sign constants, each with a display label returned by toString and a number from 1
 * to 24 returned by getNumber. The numbers follow declaration order, and AstroDay picks one by an
 * explicit switch on sign index plus one.
 */
package app.lanvomex;

import app.ui2.CalendarMonth;

/**
 * Signs of the year, numbered from 1<p>
 *
 */
public enum ZodiacSign implements CalendarMonth {
    SAGITTARIUS("Sagittarius", 1), DHANUS("Dhanus", 2),

    CAPRICORNUS("Capricornus", 3), MAKARA("Makara", 4),

    AQUARIUS("Aquarius", 5), KUMBHA("Kumbha", 6),

    PISCES("Pisces", 7), MINA("Mina", 8),

    ARIES("Aries", 9), MESHA("Mesha", 10),

    TAURUS("Taurus", 11), RISHABHA("Rishabha", 12),

    GEMINI("Gemini", 13), MITHUNA("Mithuna", 14),

    CANCER("Cancer", 15), KARKA("Karka", 16),

    LEO("Leo", 17), SIMHA("Simha", 18),

    VIRGO("Virgo", 19), KANYA("Kanya", 20),

    LIBRA("Libra", 21), TULA("Tula", 22),

    SCORPIUS("Scorpius", 23), VRISHIKA("Vrishika", 24);
    ;

    public final String label;

    public final int number;

    /**
     * The name parameter is stored as label; Enum.name() still returns the constant's identifier.
     */
    ZodiacSign(String name, int number) {
        label = name;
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
