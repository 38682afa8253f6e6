package android.support.v4.media.session;

import shape.ShapePath;

/**
 * Stands for a library internal: material's CornerTreatment, the shape of one corner of a shape
 * drawable. The base draws nothing; subclasses add the corner's path.
 */
public class CornerTreatment {
    /**
     * Fixed at construction; the base class never reads it.
     */
    public final int kind;

    public CornerTreatment(int kind) {
        this.kind = kind;
    }

    /**
     * Adds the corner's path, scaled by interpolation, for a corner of the given radius.
     */
    public void O(ShapePath shapePath, float interpolation, float radius) {
    }
}
