package drawer;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * An AccessibilityDelegateCompat that keeps in originalDelegate the plain View.AccessibilityDelegate it wraps,
 * so a subclass can run the default handling on a node or event of its own.
 */
public class OriginalDelegateCompat extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate originalDelegate;

    public OriginalDelegateCompat() {
        // A fresh framework delegate gives the default handling for every call.
        this(new View.AccessibilityDelegate());
    }

    /**
     * Private, so originalDelegate is always the very object the superclass wraps.
     */
    private OriginalDelegateCompat(View.AccessibilityDelegate original) {
        super(original);
        this.originalDelegate = original;
    }
}
