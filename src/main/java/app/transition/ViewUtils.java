/*
 * Static helpers that set a view's bounds and transition visibility through one implementation.
 * That implementation is chosen once at class load by SDK level: API 29 and up, 23 and up, 22 and
 * up, or the base class.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import app.ui3.ViewProperty;

public abstract class ViewUtils {

	public static ViewUtilsBase impl;
	public static final ViewProperty translationAlphaProperty;

	static {
		if (Build.VERSION.SDK_INT >= 29) {
			impl = new ViewUtilsApi29(16);
		} else if (Build.VERSION.SDK_INT >= 23) {
			impl = new ViewUtilsApi23(16);
		} else if (Build.VERSION.SDK_INT >= 22) {
			impl = new ViewUtilsApi22(16);
		} else {
			impl = new ViewUtilsBase(16);
		}
		translationAlphaProperty = new ViewProperty(Float.class, "translationAlpha", 6);
		new ViewProperty(Rect.class, "clipBounds", 7);
	}

	public static void setViewBounds(View view, int left, int top, int right, int bottom) {
		// Delegates to the SDK-specific implementation chosen in the static block.
		impl.setLeftTopRightBottom(view, left, top, right, bottom);
	}

	public static void setViewVisibility(View view, int visibility) {
		impl.setTransitionVisibility(view, visibility);
	}
}
