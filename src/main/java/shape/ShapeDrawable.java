package shape;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * A material shape drawable made from a ShapeDrawableState: it takes the state's shape, colours,
 * tint, alpha, elevation, padding and paint style.
 */
public class ShapeDrawable extends MaterialShapeDrawable {
    /**
     * True when the drawable came from its state's newDrawable rather than from new code.
     */
    public boolean fromConstantState;

    public ShapeDrawable(ShapeDrawableState state) {
        // The shape goes to the superclass first; the setters that follow apply on top of it.
        super(state.shapeAppearance);
        setFillColor(state.fillColor);
        setStrokeColor(state.strokeColor);
        setTintList(state.tint);
        setTintMode(state.tintMode);
        setAlpha(state.alpha);
        setElevation(state.elevation);
        setPaintStyle(state.paintStyle);
        // Without padding in the state, padding is left unset.
        if (state.padding != null) {
            setPadding(state.padding.left, state.padding.top, state.padding.right, state.padding.bottom);
        }
    }
}
