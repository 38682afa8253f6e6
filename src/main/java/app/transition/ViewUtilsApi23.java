package app.transition;

import android.view.View;

/**
 * From API 23 a view has a transition visibility of its own, hidden until API 29.
 */
public class ViewUtilsApi23 extends ViewUtilsApi22 {

    public ViewUtilsApi23(int kind) {
        super(kind);
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        try {
            // Not public before API 29; missing, the view's own visibility is set instead.
            view.setTransitionVisibility(visibility);
        } catch (NoSuchMethodError e) {
            super.setTransitionVisibility(view, visibility);
        }
    }
}
