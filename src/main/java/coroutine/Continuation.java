package coroutine;

/**
 * The rest of a suspended computation: complete resumes it with a result.
 */
public interface Continuation {
    CoroutineContext getContext();

    /**
     * Resumes the computation with result, which is either a value or a ResultChecks.Failure.
     */
    void complete(Object result);
}
