package androidx.lifecycle;

/**
 * Stands for a library internal: the process lifecycle owner: its started (a) and resumed (b)
 * counts, whether pause (c) and stop (d) were sent, and its lifecycle registry (f).
 */
public final class ProcessLifecycleState implements LifecycleOwner {
    public int a;
    public int b;
    /**
     * Pause and stop count as already sent before anything starts.
     */
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
