package glyph;

import android.graphics.Paint;

/**
 * Stands for a library internal: the glyph check that the platform offers from API 23.
 */
public final class PaintApi23 {
    private PaintApi23() {
    }

    public static boolean hasGlyph(Paint paint, String string) {
        return paint.hasGlyph(string);
    }
}
