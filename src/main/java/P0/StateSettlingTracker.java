package P0;

/**
 * Stands for a library internal: the side sheet's settling tracker. It keeps the state to settle
 * to (b), whether a settle step is pending (c) and its behaviour (e).
 */
public final class StateSettlingTracker {
    public int b;
    public boolean c;
    public Object e;

    /**
     * Asks for another settle step towards the state.
     */
    public void a(int state) {
        // A later call replaces the target state; c is only ever set here, never cleared.
        b = state;
        c = true;
    }
}
