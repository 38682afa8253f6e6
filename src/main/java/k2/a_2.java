package k2;

/**
 * Stands for a Kotlin runtime helper: whether text is empty or only white space.
 */
public final class a_2 {
    public static boolean a(CharSequence text) {
        // trim() strips only chars up to U+0020, so other Unicode spaces count as text.
        return text.toString().trim().isEmpty();
    }
}
