/*
 * Exposes one of two View attributes as an android.util.Property, picked by kind, so an animator
 * can read and write it.
 */
package app.ui3;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

/**
 * A view property picked by kind: 6 is the transition alpha, 7 the clip bounds.
 */
public final class ViewProperty extends Property {
    public final int kind;

    public ViewProperty(Class type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Object get(Object target) {
        View view = (View) target;
        switch (kind) {
            case 6:
                // Below API 29 the view's plain alpha is read instead, and set writes it the same
                // way.
                return Build.VERSION.SDK_INT >= 29 ? view.getTransitionAlpha() : view.getAlpha();
            case 7:
                return view.getClipBounds();
            default:
                // A kind other than 6 or 7 is accepted by the constructor and only fails at the
                // first get or set.
                throw new IllegalStateException("Unknown view property kind " + kind);
        }
    }

    @Override
    public void set(Object target, Object value) {
        View view = (View) target;
        switch (kind) {
            case 6:
                if (Build.VERSION.SDK_INT >= 29) {
                    // The value must be a non-null Float, since it is cast and unboxed.
                    view.setTransitionAlpha((Float) value);
                } else {
                    view.setAlpha((Float) value);
                }
                return;
            case 7:
                view.setClipBounds((Rect) value);
                return;
            default:
                throw new IllegalStateException("Unknown view property kind " + kind);
        }
    }
}
