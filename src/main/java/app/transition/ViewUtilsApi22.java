package app.transition;

import android.view.View;

/**
 * From API 22 a view takes its four bounds in one call, hidden until API 29.
 */
public class ViewUtilsApi22 extends ViewUtilsBase {

    public ViewUtilsApi22(int kind) {
        super(kind);
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        try {
            // Not public before API 29; missing, it falls back to setting each side in turn.
            view.setLeftTopRightBottom(left, top, right, bottom);
        } catch (NoSuchMethodError e) {
            super.setLeftTopRightBottom(view, left, top, right, bottom);
        }
    }
}
