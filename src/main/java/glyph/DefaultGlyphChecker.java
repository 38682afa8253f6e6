package glyph;

import android.text.TextPaint;

/**
 * Stands for a library internal: what tells whether the system font can draw an emoji sequence.
 * The check measures the sequence with a 10px paint; a per-thread StringBuilder collects the
 * sequence's characters.
 */
public final class DefaultGlyphChecker {
    /**
     * Static and per-thread, so each thread reuses its own builder without locking.
     */
    public static final ThreadLocal<StringBuilder> b = new ThreadLocal<>();
    public final TextPaint a;

    public DefaultGlyphChecker() {
        a = new TextPaint();
        a.setTextSize(10.0F);
    }
}
