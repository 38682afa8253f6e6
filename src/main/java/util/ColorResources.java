package util;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ThemeUtils;

/**
 * Stands for a library internal: theme colour look-ups and the view state sets that colour state
 * lists are built from.
 */
public final class ColorResources {
    /**
     * A negative attribute matches only when that state is off, so this set matches disabled
     * views.
     */
    public static final int[] DISABLED_STATES = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATES = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATES = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATES = {android.R.attr.state_checked};
    /**
     * The empty set matches every state. In a colour state list it must come last, as the default,
     * or it hides the entries after it.
     */
    public static final int[] EMPTY_STATES = new int[0];

    private ColorResources() {
    }

    /**
     * The colour the theme gives the attribute.
     */
    public static int getThemeColor(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    /**
     * The attribute's colour in the disabled state: the colour list's disabled colour, or the plain
     * colour at the theme's disabled alpha.
     */
    public static int getDisabledThemeColor(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }

    /**
     * The colour state list the theme gives the attribute, or null when it has none.
     */
    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        // Callers must handle null when the theme gives the attribute no state list.
        return ThemeUtils.getThemeAttrColorStateList(context, attr);
    }
}
