package util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.appcompat.widget.AppCompatDrawableManager;

/**
 * Stands for a library internal: the default tint mode and the shared cache of tint colour
 * filters.
 */
public final class TintHelper {
    /**
     * SRC_IN keeps the drawable's alpha and replaces its colour with the tint.
     */
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private TintHelper() {
    }

    /**
     * A filter for the colour and mode, shared with other users of the same pair.
     */
    public static PorterDuffColorFilter colorFilter(int color, PorterDuff.Mode mode) {
        // Filters come from a shared cache, so the returned filter must not be altered.
        return AppCompatDrawableManager.getPorterDuffColorFilter(color, mode);
    }
}
