package app.search;

/**
 * The outcome of an event search: status 1 when no event was found, 2 when one was, with value a
 * Matrix3 (tag 4) holding its time.
 */
public final class ResultState {
    /**
     * 1 when no event was found, 2 when one was.
     */
    public final int status;
    /**
     * When status is 2, the Matrix3 that holds the event's time.
     */
    public final Object value;

    public ResultState(int status, Object value) {
        this.status = status;
        this.value = value;
    }
}
