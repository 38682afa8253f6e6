package core;

/**
 * The single value of a call that has nothing to return, passed on to resume a continuation.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "Unit";
    }
}
