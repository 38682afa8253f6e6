package androidx.fragment.app;

/**
 * Holds one value in a: the list of details cards, or the widget settings.
 */
public final class l_2 {
    public final Object a;

    public l_2(Object a) {
        this.a = a;
    }
}
