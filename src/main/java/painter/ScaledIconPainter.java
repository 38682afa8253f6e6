package painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

/**
 * A small irregular moon (Phobos, Deimos): an oval in its colour, scale times the icon's radius
 * wide and a little less high.
 */
public final class ScaledIconPainter extends IconPainter {
    public final int color;
    public final float scale;

    public ScaledIconPainter(Context context, int colorRes, float scale, IconStyle style) {
        super(style);
        this.color = ContextCompat.getColor(context, colorRes);
        this.scale = scale;
    }

    @Override
    protected void drawBody(Canvas canvas, float x, float y, float r, boolean alone) {
        float halfWidth = r * scale;
        // A scale of 0.5 on r 20 gives half-axes of 10 by 7.8.
        float halfHeight = 0.78f * halfWidth;
        RectF oval = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        canvas.drawOval(oval, fill(color));
        // The outline width follows the oval's half-width, not r, so it matches the drawn size.
        canvas.drawOval(oval, stroke(style.outlineColor, style.outlineWidth(halfWidth)));
    }
}
