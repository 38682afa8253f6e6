/*
 * Paints Jupiter: a filled disc, two darker bands clipped to it, then the outline, each colour
 * passed through shade().
 */
package painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import androidx.core.content.ContextCompat;

import com.dalritix.marsskywheel.R;

/**
 * Jupiter: a disc in its colour crossed by two darker cloud bands.
 */
public final class JupiterIconPainter extends IconPainter {
    public final int color;
    public final int bandColor;

    public JupiterIconPainter(Context context, IconStyle style) {
        super(style);
        this.color = ContextCompat.getColor(context, R.color.body_jupiter);
        this.bandColor = ContextCompat.getColor(context, R.color.body_jupiter_band);
    }

    @Override
    protected void drawBody(Canvas canvas, float x, float y, float r, boolean alone) {
        canvas.drawCircle(x, y, r, fill(color));
        Path clip = new Path();
        clip.addCircle(x, y, r, Path.Direction.CW);
        int save = canvas.save();
        try {
            canvas.clipPath(clip);
            // Screen y grows downward, so with r = 10 this band runs from 4.2 to 2 px above the
            // centre, and the next from 1.2 to 3.6 px below it.
            canvas.drawRect(x - r, y - 0.42f * r, x + r, y - 0.2f * r, fill(bandColor));
            canvas.drawRect(x - r, y + 0.12f * r, x + r, y + 0.36f * r, fill(bandColor));
        } finally {
            canvas.restoreToCount(save);
        }
        // Drawn after the restore, since the stroke straddles the circle and the clip would cut
        // its outer half.
        outline(canvas, x, y, r);
    }
}
