package app.search;

/**
 * Thrown when a search cannot compute a position it needs.
 */
public class SearchException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public SearchException(String message) {
        super(message);
    }
}
