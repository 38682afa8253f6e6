package app.chip.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A chip as its accessibility helper, outline provider and font callback read it: the content
 * drawable it draws with (e), the listener of its close icon (h) and the close icon's bounds.
 * Material's Chip keeps these private.
 */
public class Chip extends AppCompatCheckBox {
    /**
     * The bounds given to the chip body's virtual view, which has none of its own.
     */
    public static final Rect w = new Rect();

    public ChipContentDrawable e;
    public View.OnClickListener h;

    public Chip(Context context) {
        super(context);
    }

    /**
     * Whether the content drawable has a close icon.
     */
    public boolean c() {
        // False when no content drawable is set, so callers can test this before reading e.
        return e != null && e.closeIcon != null;
    }

    public CharSequence getCloseIconContentDescription() {
        // Null when there is no content drawable.
        return e != null ? e.closeIconContentDescription : null;
    }

    /**
     * The close icon's touch bounds truncated to whole pixels; empty unless the chip has a close
     * icon and a listener for it.
     */
    public static Rect a(Chip chip) {
        // A new Rect on each call, so the caller may change it.
        Rect rect = new Rect();
        if (chip.c() && chip.h != null) {
            RectF bounds = chip.e.closeIconBounds;
            // The casts truncate toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
            rect.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        }
        return rect;
    }
}
