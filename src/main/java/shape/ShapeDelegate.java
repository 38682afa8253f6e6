package shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Clips a view to a shape: shapeModel is the shape, maskBounds where it lies in the view and
 * path its outline.
 */
public abstract class ShapeDelegate {
    public ShapeAppearanceModel shapeModel;
    /**
     * Final and reused: callers reset the bounds and the path instead of replacing them.
     */
    public final RectF maskBounds = new RectF();
    public final Path path = new Path();
}
