package glyph;

import pairs.Pair;

/**
 * Stands for a library internal: per-thread scratch space for glyph checks on a Paint, a pair of
 * Rects reused for comparing text bounds.
 */
public final class PaintHelper {
    /**
     * Per-thread, so concurrent checks on different threads never share the Rects.
     */
    public static final ThreadLocal<Pair> rectPairs = new ThreadLocal<>();

    private PaintHelper() {
    }
}
