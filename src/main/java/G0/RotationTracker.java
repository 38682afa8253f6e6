package G0;

import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * The part of a floating action button's helper that follows the button's rotation: s is the
 * button, o the last rotation seen, and p() turns the shape drawable's compat shadow to match.
 */
public class RotationTracker {
    public final View s;
    public float o;
    public MaterialShapeDrawable shapeDrawable;

    public RotationTracker(View view) {
        this.s = view;
        this.o = view.getRotation();
    }

    /**
     * Passes the rotation on to the shape drawable, if there is one.
     */
    public void p() {
        if (shapeDrawable != null) {
            shapeDrawable.setShadowCompatRotation((int) o);
        }
    }
}
