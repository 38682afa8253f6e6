package checks;

/**
 * Null checks that fail fast with a NullPointerException naming what was null.
 */
public final class NullChecks {
    private NullChecks() {
    }

    /**
     * Throws if value is null.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws if the value of the given expression is null.
     */
    public static void checkExpressionValue(Object value, String expression) {
        if (value == null) {
            // The message names the expression, so the failure points at the value that was null.
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Throws if the named parameter is null.
     */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            // Every parameter failure uses this wording with only the name changed.
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
