package app.transition;

import android.view.View;

/**
 * From API 29 both calls are public.
 */
public class ViewUtilsApi29 extends ViewUtilsApi23 {

    public ViewUtilsApi29(int kind) {
        super(kind);
    }

    /**
     * Overrides the API 22 version without its NoSuchMethodError fallback, so the method must
     * exist on the device.
     */
    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }
}
