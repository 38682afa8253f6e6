/*
 * Supplies the Outline the view system uses for shadows and clipping. The source depends on kind:
 * a Chip's content drawable (0), the mask bounds of a RoundRectShapeDelegate (1), or the path of a
 * PathShapeDelegate (any other value). When a source is empty or missing, the outline is left
 * unchanged, except for a chip without a drawable.
 */
package app.chip.view;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import shape.PathShapeDelegate;
import shape.RoundRectShapeDelegate;
import shape.ShapeDelegate;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    // 0: target is a Chip, 1: a RoundRectShapeDelegate, otherwise a PathShapeDelegate
    public final int kind;
    public final Object target;

    public ChipOutlineProvider(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (kind) {
            case 0:
                {
                    ChipContentDrawable drawable = ((Chip) target).e;
                    if (drawable != null) {
                        drawable.getOutline(outline);
                    } else {
                        // With no drawable, the outline is made fully transparent so it casts no
                        // visible shadow.
                        outline.setAlpha(0.0f);
                    }
                    return;
                }
            case 1:
                {
                    RoundRectShapeDelegate delegate = (RoundRectShapeDelegate) target;
                    if (delegate.shapeModel != null && !delegate.maskBounds.isEmpty()) {
                        RectF bounds = delegate.maskBounds;
                        // The int casts truncate toward zero, so bounds of 2.7 to 10.9 become 2 to
                        // 10.
                        outline.setRoundRect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom, delegate.cornerRadius);
                    }
                    return;
                }
            default:
                {
                    // The target must really be a PathShapeDelegate; any other ShapeDelegate
                    // throws ClassCastException.
                    ShapeDelegate delegate = (PathShapeDelegate) target;
                    if (!delegate.path.isEmpty()) {
                        outline.setPath(delegate.path);
                    }
                    return;
                }
        }
    }
}
