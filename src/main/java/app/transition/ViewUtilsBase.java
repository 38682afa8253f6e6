package app.transition;

import android.view.View;

/**
 * Sets a view's bounds and transition visibility with what every API level offers.
 */
public class ViewUtilsBase {
    public final int kind;

    public ViewUtilsBase(int kind) {
        this.kind = kind;
    }

    /**
     * Sets the view's bounds without a layout pass.
     */
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // Each side is set separately, so the view briefly has mixed old and new bounds.
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    /**
     * Sets the visibility a transition shows the view with; before API 23 only the view's own
     * visibility can be set.
     */
    public void setTransitionVisibility(View view, int visibility) {
        // Changes the view's real visibility, which the caller must restore afterwards.
        view.setVisibility(visibility);
    }
}
