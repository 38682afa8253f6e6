/*
 * Handles the result of an asynchronous font load for one of two targets, chosen by kind. For kind
 * 0 the target is a Chip: a loaded font re-applies its text and requests layout and redraw, while
 * a failure does nothing. For any other kind the target is a TextLayoutHelper, which is marked
 * dirty; if its delegate still yields an object, that object is recomputed and redrawn as a
 * ChipContentDrawable. This happens on every failure, and on success only when z is false.
 */
package app.chip.view;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import text.TextDelegate;
import text.TextLayoutHelper;

public final class ChipFontCallback extends TextAppearanceFontCallback {
    // 0: target is a Chip, otherwise a TextLayoutHelper
    public final int kind;
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFailure(int reason) {}

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (kind) {
            case 0:
                break;
            default:
                {
                    TextLayoutHelper helper = (TextLayoutHelper) target;
                    helper.dirty = true;
                    TextDelegate delegate = (TextDelegate) helper.delegate.get();
                    if (delegate != null) {
                        // The cast assumes the helper's delegate is a ChipContentDrawable; any
                        // other TextDelegate would throw ClassCastException.
                        ChipContentDrawable drawable = (ChipContentDrawable) delegate;
                        drawable.onSizeChange();
                        drawable.invalidateSelf();
                    }
                    break;
                }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        switch (kind) {
            case 0:
                {
                    Chip chip = (Chip) target;
                    ChipContentDrawable drawable = chip.e;
                    // chip.e is dereferenced without a null check, so it must exist here. The
                    // drawable's text is used when it shows text; otherwise the chip's own current
                    // text is set again.
                    chip.setText(drawable.showText ? drawable.text : chip.getText());
                    chip.requestLayout();
                    chip.invalidate();
                    return;
                }
            default:
                // When z is true the helper is left untouched.
                if (!z) {
                    TextLayoutHelper helper = (TextLayoutHelper) target;
                    helper.dirty = true;
                    TextDelegate delegate = (TextDelegate) helper.delegate.get();
                    if (delegate != null) {
                        ChipContentDrawable drawable = (ChipContentDrawable) delegate;
                        drawable.onSizeChange();
                        drawable.invalidateSelf();
                    }
                }
                return;
        }
    }
}
