package androidx.fragment.app;

/**
 * Holds one value: the list of details cards, or the widget settings.
 */
public final class ValueHolder {
    /**
     * Typed as Object, so a reader must cast it back.
     */
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
