package shape;

/**
 * A material shape path that can also add an arc by its radius alone: the arc runs on the circle
 * of that radius whose bounding square has its corner at the origin.
 */
public class ShapePath extends com.google.android.material.shape.ShapePath {

    public void addArc(float radius, float startAngle, float sweepAngle) {
        // Bounds (0, 0) to (2r, 2r): radius 5 gives a 10-by-10 square around the centre (5, 5).
        addArc(0.0f, 0.0f, 2.0f * radius, 2.0f * radius, startAngle, sweepAngle);
    }
}
