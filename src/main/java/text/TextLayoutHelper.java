package text;

import java.lang.ref.WeakReference;

/**
 * Measures text for a delegate. dirty is set when the measures are stale, for instance after a
 * font has loaded; the delegate is held weakly.
 */
public class TextLayoutHelper {
    /**
     * Starts dirty so that the first use measures.
     */
    public boolean dirty = true;
    /**
     * Held weakly so the helper does not keep the delegate alive; get may return null.
     */
    public final WeakReference delegate;

    public TextLayoutHelper(TextDelegate delegate) {
        this.delegate = new WeakReference(delegate);
    }
}
