package common;

import app.coordinator.Matrix3;

/**
 * A Matrix3 (a tag and the value of that role) as the event loader holds it: its searches
 * (tag 22), where the bodies stand (tag 19), the places factory (tag 25) and positions on Mars
 * (tag 21).
 */
public final class Holder extends Matrix3 {

    public Holder(int tag, Object value) {
        super(tag, value);
    }

    /** The same role and value as the engine's Matrix3; null for null. */
    public static Holder of(Matrix3 matrix) {
        // Copies the tag and the value reference into a new Holder; the value object itself is
        // shared.
        return matrix == null ? null : new Holder(matrix.tag, matrix.value);
    }
}
