package androidx.emoji2.text;

/**
 * A helper whose role the kind selects.
 */
public final class NumberFieldFormat {
    public final int kind;

    public NumberFieldFormat(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 7, the number fields of the place editor and the widget's place: whether the text is
     * a finite number (a comma is read as the decimal point).
     */
    public static boolean isNumber(String text) {
        // Null, empty or blank text is rejected before parsing.
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            // parseDouble also accepts "NaN" and "Infinity"; the finiteness check rejects them.
            // "1,000" reads as 1.0, not one thousand.
            return Double.isFinite(parse(text));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Kind 7: the number a text holds; throws NumberFormatException when it holds none. */
    public static double parse(String text) {
        // Trims, then turns every comma into a point. "1,5" gives 1.5, while "1,2,3" becomes
        // "1.2.3" and throws.
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** Kind 7: a number as field text that parse reads back, at most six decimals, no trailing zeros. */
    public static String format(double value) {
        // Rounds half up to six places: 1.23456789 gives "1.234568", 2.0 gives "2", and 1e20 gives
        // its plain digits with no exponent. 0.0000004 gives "0". BigDecimal.valueOf throws
        // NumberFormatException for NaN or infinity.
        return java.math.BigDecimal.valueOf(value).setScale(6, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** Kind 7: a whole number as field text. */
    public static String formatWhole(int value) {
        return Integer.toString(value);
    }
}
