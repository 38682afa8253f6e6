package core;

import android.text.TextUtils;

import androidx.emoji2.text.EmojiProcessCallback;
import androidx.emoji2.text.EmojiRasterizer;

/**
 * One class plays several roles, chosen by the kind given to the constructor; first holds the
 * role's value.
 * <p>
 * Kind 29 (first: an emoji sequence) is an emoji scan callback that marks the emoji spelled by
 * exactly that sequence as excluded from the default emoji style, and stops the scan there.
 */
public class MarkExclusionCallback implements EmojiProcessCallback {
    public int kind;
    public Object first;

    public MarkExclusionCallback(int kind, Object first) {
        this.kind = kind;
        this.first = first;
    }

    /**
     * Kind 29: an emoji equal to the sequence is marked excluded and ends the scan (false); any
     * other emoji lets the scan go on.
     */
    @Override
    public boolean handleEmoji(CharSequence text, int start, int end, EmojiRasterizer rasterizer) {
        switch (kind) {
            case 29:
                // Compares the text, so an emoji that only contains the sequence does not match.
                if (TextUtils.equals(text.subSequence(start, end), (String) first)) {
                    rasterizer.setExclusion(true);
                    // Returning false stops the scan, so only the first matching emoji is marked.
                    return false;
                }
                return true;
            default:
                // Any other kind fails here instead of acting as a callback.
                throw new UnsupportedOperationException("MarkExclusionCallback kind " + kind + " is no emoji callback");
        }
    }

    /**
     * Kind 29: the callback itself.
     */
    @Override
    public Object getResult() {
        switch (kind) {
            case 29:
                return this;
            default:
                throw new UnsupportedOperationException("MarkExclusionCallback kind " + kind + " is no emoji callback");
        }
    }
}
