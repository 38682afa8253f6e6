package pairs;

import android.graphics.Rect;

/**
 * Stands for a library internal: a pair of Rects, as the glyph check keeps one per thread.
 */
public final class Pair {
    public final Rect first;
    public final Rect second;

    /**
     * Keeps the two Rects as given; nothing is copied.
     */
    public Pair(Rect first, Rect second) {
        this.first = first;
        this.second = second;
    }
}
