package androidx.fragment.app;

/**
 * The short name under which TransitionValues joins two pieces of its text.
 */
public final class U_2 {

    /**
     * The short name under which TransitionValues joins two pieces of its text.
     */
    public static String h(String first, String second) {
        return first + second;
    }
}
