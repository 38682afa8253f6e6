package text;

/**
 * Checks on text.
 */
public final class TextUtil {

    /**
     * Whether the text is null, empty or only white space.
     */
    public static boolean isBlank(CharSequence text) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as text.
        return text == null || text.toString().trim().isEmpty();
    }
}
