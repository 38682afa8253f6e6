package colors;

import androidx.core.graphics.ColorUtils;

/**
 * Stands for a library internal: colour arithmetic for tint lists.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * The foreground drawn over the background, by the foreground's alpha.
     */
    public static int blend(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
