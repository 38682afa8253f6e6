package app.search;

import app.coordinator.Matrix3;

/**
 * What one step of an event search found in a time window: status 1 when the ends of the window
 * lie on either side of the event, so that it is inside; 2 when there is none; 3 for a hit, whose
 * search outcome is result.
 */
public final class EventResult {
    public final int status;
    public final ResultState result;

    /**
     * result stays null. search reads result only for status 3, so this form suits statuses 1 and
     * 2.
     */
    public EventResult(int status) {
        this.status = status;
        this.result = null;
    }

    /**
     * The form for hits: resultStatus and time become the ResultState that search returns.
     */
    public EventResult(int status, int resultStatus, Matrix3 time) {
        this.status = status;
        this.result = new ResultState(resultStatus, time);
    }
}
