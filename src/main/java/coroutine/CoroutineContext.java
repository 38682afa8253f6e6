package coroutine;

/**
 * The context a continuation runs in.
 */
public interface CoroutineContext {
}
