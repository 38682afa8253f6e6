package android.support.v4.media.session;

/**
 * Results passed to a continuation: a plain value, or a Failure that carries an exception.
 */
public final class ResultChecks {
    private ResultChecks() {
    }

    /**
     * A result that failed with exception.
     */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /**
     * Rethrows the exception of a failed result; any other result passes.
     */
    public static void throwOnFailure(Object result) {
        // Any result that is not a Failure passes, null included.
        if (result instanceof Failure) {
            Throwable exception = ((Failure) result).exception;
            // Unchecked exceptions and errors are rethrown with their own type. A checked
            // exception is wrapped in a RuntimeException with the original as its cause.
            if (exception instanceof RuntimeException) {
                throw (RuntimeException) exception;
            }
            if (exception instanceof Error) {
                throw (Error) exception;
            }
            // A null exception also ends here, as a RuntimeException without a cause.
            throw new RuntimeException(exception);
        }
    }
}
