package drawer;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * An AccessibilityDelegateCompat that keeps in a the plain View.AccessibilityDelegate it wraps,
 * so a subclass can run the default handling on a node or event of its own.
 */
public class OriginalDelegateCompat extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate a;

    public OriginalDelegateCompat() {
        this(new View.AccessibilityDelegate());
    }

    private OriginalDelegateCompat(View.AccessibilityDelegate original) {
        super(original);
        this.a = original;
    }
}
