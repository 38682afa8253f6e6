package appsupport;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBarDrawerToggle;

import arrow.ArrowDrawable;

/**
 * What a drawer toggle asks of the bar it sits in (its up indicator, the indicator's description,
 * the themed context and whether navigation shows): appcompat's ActionBarDrawerToggle.Delegate,
 * whose up indicator here is always the toggle's ArrowDrawable.
 */
public interface ToggleDelegate extends ActionBarDrawerToggle.Delegate {
    void setActionBarUpIndicator(ArrowDrawable drawable, int resId);

    @Override
    default void setActionBarUpIndicator(Drawable drawable, int resId) {
        // Forwards to the ArrowDrawable overload; any other drawable fails this cast with a
        // ClassCastException.
        setActionBarUpIndicator((ArrowDrawable) drawable, resId);
    }

    void setActionBarDescription(int resId);

    Drawable getThemeUpIndicator();

    Context getActionBarThemedContext();

    boolean isNavigationVisible();
}
