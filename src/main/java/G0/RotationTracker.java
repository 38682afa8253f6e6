package G0;

import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * The part of a floating action button's helper that follows the button's rotation: view is the
 * button, rotation the last rotation seen, and updateShadowRotation() turns the shape drawable's
 * compat shadow to match.
 */
public class RotationTracker {
    public final View view;
    public float rotation;
    public MaterialShapeDrawable shapeDrawable;

    public RotationTracker(View view) {
        this.view = view;
        // Read once here; the drawable sees a new rotation only after this field is updated and
        // updateShadowRotation runs.
        this.rotation = view.getRotation();
    }

    /**
     * Passes the rotation on to the shape drawable, if there is one.
     */
    public void updateShadowRotation() {
        if (shapeDrawable != null) {
            // The cast truncates toward zero: 44.9 becomes 44, -10.7 becomes -10.
            shapeDrawable.setShadowCompatRotation((int) rotation);
        }
    }
}
