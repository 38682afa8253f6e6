package painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.places.BodyType;
import app.widgets.skymap.Body;
import rendering.ScreenPoint;

/**
 * Draws one body as plain shapes in its colours, inside a circle on the screen. A drawable draws
 * the whole icon (LAYER_ICON); the sky wheel draws a marker in two layers, the shadow it sits on
 * (LAYER_BACKDROP) and then the body (LAYER_BODY), the latter turned so that +x points to the
 * Sun. Every colour is first mixed with the tint colour, weighted by the tint's alpha (a
 * transparent tint leaves it as it is), and then drawn at the painter's alpha.
 */
public abstract class IconPainter {
    /**
     * Layer ids for draw(). Only LAYER_BACKDROP differs in kind; the other two set alone.
     */
    public static final int LAYER_ICON = 1;
    public static final int LAYER_BACKDROP = 2;
    public static final int LAYER_BODY = 3;

    public final IconStyle style;
    /**
     * setAlpha keeps this value within 0 to 255.
     */
    public int alpha = 255;
    /**
     * TRANSPARENT has alpha 0, so by default shade() leaves colours unmixed.
     */
    public int tint = Color.TRANSPARENT;

    protected IconPainter(IconStyle style) {
        this.style = style;
    }

    /**
     * The painter of any body the app draws: the phased ones (Moon, Mercury, Venus, Earth) fully
     * lit, the others as the factory makes them.
     */
    public static IconPainter forPlace(Body factory, BodyType place) {
        switch (place) {
            case MOON:
            case MERCURY:
            case VENUS:
            case EARTH:
                // 1.0 is fully lit, so these bodies show as a full disc.
                return factory.createPhasedIconPainter(place, 1.0);
            default:
                return factory.createIconPainter(place);
        }
    }

    public void setAlpha(int alpha) {
        // Clamped, so 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public void setTint(int tint) {
        // Not clamped. The tint's alpha is the mixing weight in shade().
        this.tint = tint;
    }

    /**
     * Draws the given layer in the circle at.
     */
    public final void draw(Canvas canvas, ScreenPoint at, int layer) {
        // Any other layer id draws the body. An unknown id draws like LAYER_BODY.
        if (layer == LAYER_BACKDROP) {
            drawBackdrop(canvas, at.x, at.y, at.radius);
        } else {
            drawBody(canvas, at.x, at.y, at.radius, layer == LAYER_ICON);
        }
    }

    /**
     * Draws the body centred on (x, y) within radius r; alone is true for a standalone icon, false
     * for a map marker turned toward the Sun.
     */
    protected abstract void drawBody(Canvas canvas, float x, float y, float r, boolean alone);

    /**
     * A soft round shadow a little larger than the body, so it stands out from the sky.
     */
    protected void drawBackdrop(Canvas canvas, float x, float y, float r) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.haloColor);
        // Must follow setColor, which also sets alpha. A halo alpha of 128 at painter alpha 128
        // becomes 64.
        paint.setAlpha(Color.alpha(style.haloColor) * alpha / 255);
        // Drawn 15% wider so a rim shows round the body.
        canvas.drawCircle(x, y, r * 1.15f, paint);
    }

    /**
     * The colour mixed with the tint by the tint's alpha, at the painter's alpha times the
     * colour's own.
     */
    public final int shade(int color) {
        // The weight runs from 0 to 1. Red (255,0,0) with white tint at alpha 128 gives
        // (255,128,128); an opaque tint gives white.
        float weight = Color.alpha(tint) / 255f;
        int red = Math.round(Color.red(color) * (1f - weight) + Color.red(tint) * weight);
        int green = Math.round(Color.green(color) * (1f - weight) + Color.green(tint) * weight);
        int blue = Math.round(Color.blue(color) * (1f - weight) + Color.blue(tint) * weight);
        // Integer product: colour alpha 255 at painter alpha 100 gives 100. The tint's alpha never
        // reaches the result.
        return Color.argb(Color.alpha(color) * alpha / 255, red, green, blue);
    }

    /** A fill paint of the shaded colour. */
    protected final Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shade(color));
        return paint;
    }

    /** A stroke paint of the shaded colour and the given width. */
    protected final Paint stroke(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(shade(color));
        return paint;
    }

    /** A filled disc of the colour with the style's outline. */
    protected final void disc(Canvas canvas, float x, float y, float r, int color) {
        canvas.drawCircle(x, y, r, fill(color));
        // The outline is drawn after the fill so it sits on top.
        outline(canvas, x, y, r);
    }

    /** The style's outline round a disc. */
    protected final void outline(Canvas canvas, float x, float y, float r) {
        // Goes through shade() too, so tint and alpha apply to the outline.
        canvas.drawCircle(x, y, r, stroke(style.outlineColor, style.outlineWidth(r)));
    }

    /** The colour mixed toward white by the fraction. */
    protected static int lighter(int color, float fraction) {
        // Fraction 0 keeps the colour and 1 gives white. (100,0,0) at 0.5 becomes (178,128,128).
        // Alpha is kept and not shaded.
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) + (255 - Color.red(color)) * fraction),
                Math.round(Color.green(color) + (255 - Color.green(color)) * fraction),
                Math.round(Color.blue(color) + (255 - Color.blue(color)) * fraction));
    }
}
