package androidx.fragment.app;

/**
 * Holds one value in a: the list of details cards, or the widget settings.
 */
public final class ValueHolder {
    public final Object a;

    public ValueHolder(Object a) {
        this.a = a;
    }
}
