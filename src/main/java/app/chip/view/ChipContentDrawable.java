package app.chip.view;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.shape.MaterialShapeDrawable;

import text.TextDelegate;

/**
 * The drawable a Chip draws with: its shape comes from MaterialShapeDrawable and the fields say
 * what it shows. A change of size is passed on to the chip.
 */
public class ChipContentDrawable extends MaterialShapeDrawable implements TextDelegate {
    /**
     * The chip is fixed at construction, so one drawable serves one chip only.
     */
    public final Chip chip;
    public CharSequence text;
    public boolean showText;
    public Drawable closeIcon;
    public boolean closeIconVisible;
    public CharSequence closeIconContentDescription;
    /**
     * Allocated once and updated in place; Chip.a copies from it.
     */
    public final RectF closeIconBounds = new RectF();

    public ChipContentDrawable(Chip chip) {
        this.chip = chip;
    }

    /**
     * Lets the chip measure itself and its outline again.
     */
    public void onSizeChange() {
        chip.requestLayout();
        chip.invalidateOutline();
    }
}
