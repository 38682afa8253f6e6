package painter;

import android.content.Context;

/**
 * What all icon painters share: the screen density and the colours of the outline round each
 * body and of the shadow behind a map marker.
 */
public final class IconStyle {
    /** Outline colour: translucent black, so a body shows on a light or a dark sky. */
    public static final int OUTLINE_COLOR = 0x80000000;
    /** Colour of the soft shadow a map marker sits on. */
    public static final int HALO_COLOR = 0x2A000000;

    public final float density;
    public final int outlineColor;
    public final int haloColor;

    public IconStyle(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.outlineColor = OUTLINE_COLOR;
        this.haloColor = HALO_COLOR;
    }

    /**
     * Outline width for a body of radius r: a twentieth of it, but no thinner than half a dp.
     */
    public float outlineWidth(float r) {
        // At density 2 the floor is 1 px: a body of radius 30 gets 1.5 px, one of radius 10 keeps
        // 1 px.
        return Math.max(0.5f * density, r / 20f);
    }
}
