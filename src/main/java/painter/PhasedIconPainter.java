package painter;

import alvirio.ValueDetail;
import app.location.Lighting;
import shape.ReferenceFrameHelper;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A body that shows phases (Moon, Mercury, Venus, Earth): a disc in its shadow colour with the lit
 * part in its lit colour, bounded by the terminator, an ellipse whose half-width is |1 - 2k| of the
 * radius for a lit fraction k. The lit side is +x (the side the map turns toward the Sun), or, for
 * a standalone icon of a waning body, -x.
 */
public class PhasedIconPainter extends IconPainter {
    public final int litColor;
    public final int shadowColor;
    /** The lit fraction, 0 (new) to 1 (full). */
    public final double phase;
    /** Whether a standalone icon is lit on its right (waxing) rather than its left. */
    public final boolean litOnRight;
    /** The engine's frame helper this painter was made with. */
    public final ReferenceFrameHelper frames;

    public PhasedIconPainter(int litColor, int shadowColor, double phase, IconStyle style, ReferenceFrameHelper frames) {
        super(style);
        this.litColor = litColor;
        this.shadowColor = shadowColor;
        this.phase = phase;
        this.litOnRight = true;
        this.frames = frames;
    }

    /**
     * From how a body is lit (an alvirio.ValueDetail): its lit fraction and whether it is waxing;
     * a body that shows no phase is drawn full.
     */
    public PhasedIconPainter(int litColor, int shadowColor, Lighting location, IconStyle style, ReferenceFrameHelper frames) {
        super(style);
        // Throws ClassCastException unless the Lighting is a ValueDetail.
        ValueDetail detail = (ValueDetail) location;
        this.litColor = litColor;
        this.shadowColor = shadowColor;
        this.phase = detail.phased ? detail.illumination : 1.0;
        this.litOnRight = detail.waxing;
        this.frames = frames;
    }

    @Override
    protected void drawBody(Canvas canvas, float x, float y, float r, boolean alone) {
        // NaN counts as full; other values are clamped to 0..1.
        double k = Double.isNaN(phase) ? 1.0 : Math.max(0.0, Math.min(1.0, phase));
        // On the map the lit side is always +x; the renderer turns that side toward the Sun.
        boolean right = !alone || litOnRight;
        canvas.drawCircle(x, y, r, fill(shadowColor));
        RectF disc = new RectF(x - r, y - r, x + r, y + r);
        Path litHalf = new Path();
        // From -90 (the top) a clockwise half turn covers the right half; from 90, the left half.
        litHalf.addArc(disc, right ? -90f : 90f, 180f);
        litHalf.close();
        canvas.drawPath(litHalf, fill(litColor));
        float halfWidth = (float) Math.abs(1.0 - 2.0 * k) * r;
        // At k 0.25 a shadow oval 0.5r wide each side leaves a crescent; at k 0.75 a lit oval of
        // the same size gives a gibbous disc.
        canvas.drawOval(new RectF(x - halfWidth, y - r, x + halfWidth, y + r), fill(k > 0.5 ? litColor : shadowColor));
        outline(canvas, x, y, r);
    }
}
