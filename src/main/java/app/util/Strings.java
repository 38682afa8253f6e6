package app.util;

/**
 * Small text helpers.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * True for a null or zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        // Null counts as empty, so callers need no separate null check.
        return text == null || text.length() == 0;
    }

    /**
     * True for a text of at least one character.
     */
    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
