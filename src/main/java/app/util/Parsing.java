package app.util;

/**
 * Checks on text read from the preferences.
 */
public final class Parsing {

    /**
     * Whether the text is a number that Double.valueOf reads; false for null or blank text.
     */
    public static boolean isNumber(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
