package painter;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A body drawn in one colour, in one of five shapes: SHAPE_DISC a plain disc (Neptune),
 * SHAPE_SPOT a disc with a light spot (Pluto), SHAPE_RING a disc in a tilted ring (Saturn),
 * SHAPE_RAYS a disc with eight rays (the Sun), SHAPE_UPRIGHT_RING a disc in a ring seen nearly
 * edge-on and upright (Uranus).
 */
public final class TintedIconPainter extends IconPainter {
    public static final int SHAPE_DISC = 0;
    public static final int SHAPE_SPOT = 1;
    public static final int SHAPE_RING = 2;
    public static final int SHAPE_RAYS = 3;
    public static final int SHAPE_UPRIGHT_RING = 4;

    public final int color;
    public final int shape;

    public TintedIconPainter(int color, IconStyle style, int shape) {
        super(style);
        this.color = color;
        this.shape = shape;
    }

    @Override
    protected void drawBody(Canvas canvas, float x, float y, float r, boolean alone) {
        switch (shape) {
            case SHAPE_SPOT:
                disc(canvas, x, y, r, color);
                // The spot sits left of and below the centre, since screen y grows downward.
                canvas.drawCircle(x - 0.3f * r, y + 0.2f * r, 0.35f * r, fill(lighter(color, 0.45f)));
                break;
            case SHAPE_RING:
                ringed(canvas, x, y, r, 0.62f, 0.3f, -20f);
                break;
            case SHAPE_RAYS:
                // Rays run from 0.76r to r, leaving a 0.12r gap outside this body.
                float body = 0.64f * r;
                for (int ray = 0; ray < 8; ray++) {
                    // Steps of 45 degrees: ray 0 points right and ray 2 points down.
                    double angle = Math.PI / 4.0 * ray;
                    float sin = (float) Math.sin(angle);
                    float cos = (float) Math.cos(angle);
                    canvas.drawLine(x + 0.76f * r * cos, y + 0.76f * r * sin, x + r * cos, y + r * sin,
                            stroke(color, Math.max(1f, 0.12f * r)));
                }
                disc(canvas, x, y, body, color);
                break;
            case SHAPE_UPRIGHT_RING:
                ringed(canvas, x, y, r, 0.7f, 0.22f, -82f);
                break;
            // SHAPE_DISC and any unknown shape draw a plain disc.
            default:
                disc(canvas, x, y, r, color);
                break;
        }
    }

    /**
     * A disc of radius bodyFraction of r inside a ring of radius r, flattened to ringFraction and
     * turned by tilt degrees: the ring's back half behind the disc, its front half over it.
     */
    private void ringed(Canvas canvas, float x, float y, float r, float bodyFraction, float ringFraction, float tilt) {
        float width = Math.max(1f, 0.1f * r);
        // Inset by half the stroke width so the stroke stays inside radius r.
        RectF ring = new RectF(x - r + width / 2f, y - ringFraction * r, x + r - width / 2f, y + ringFraction * r);
        int save = canvas.save();
        try {
            canvas.rotate(tilt, x, y);
            // Angles run clockwise from +x, so 180 to 360 is the upper half; it is drawn first so
            // the disc covers it.
            canvas.drawArc(ring, 180f, 180f, false, stroke(color, width));
            disc(canvas, x, y, bodyFraction * r, color);
            // The lower half goes over the disc in a lighter colour, as the front of the ring.
            canvas.drawArc(ring, 0f, 180f, false, stroke(lighter(color, 0.25f), width));
        } finally {
            canvas.restoreToCount(save);
        }
    }
}
