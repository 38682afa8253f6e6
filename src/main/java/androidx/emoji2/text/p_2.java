package androidx.emoji2.text;

/**
 * Stands for a library internal: what an emoji scan reports to. b is told of each emoji found
 * between start and end and returns false to stop the scan; g gives the scan's result.
 */
public interface p_2 {
    boolean b(CharSequence text, int start, int end, w_2 rasterizer);

    Object g();
}
