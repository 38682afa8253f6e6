package androidx.emoji2.text;

/**
 * Stands for a library internal: what an emoji scan reports to. handleEmoji is told of each emoji found
 * between start and end and returns false to stop the scan; getResult gives the scan's result.
 */
public interface EmojiProcessCallback {
    /**
     * Returning false stops the scan after this emoji; true goes on.
     */
    boolean handleEmoji(CharSequence text, int start, int end, EmojiRasterizer rasterizer);

    Object getResult();
}
